/*
 * Holds a count next to an array of names, exactly as the constructor received them.
 */
package app.edit.panel;

public class IndexedNames {
    public int count;
    public String [] names;

    public IndexedNames(int count, String [] names) {
        this.count = count;
        this.names = names;
    }


}
