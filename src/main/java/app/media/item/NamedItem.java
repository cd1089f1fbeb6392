/*
 * Orders items by name alone, so rank and label play no part. A null name throws, and an argument
 * that is not a NamedItem fails the cast.
 */
package app.media.item;

public class NamedItem implements Comparable {
    public String label;
    public String name;
    public int rank = 0;

    @Override
    public int compareTo(Object obj) {
        return name.compareTo(((NamedItem) obj).name);
    }

    public NamedItem(String right, int left, String tag) {
        name = right;
        rank = left;
        label = tag;
    }
}
