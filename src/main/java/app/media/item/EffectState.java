/*
 * Holds a start index, an end index, a current index and a selected flag.
 */
package app.media.item;

public class EffectState {
    public int currentIndex;
    public int endIndex;
    public int startIndex;
    public boolean selected = false;

    public EffectState() {
    }

    /**
     * Both constructors start currentIndex at startIndex.
     */
    public EffectState(int i, int i2, String str) {
        this.startIndex = i;
        this.currentIndex = i;
        this.endIndex = i2;
    }

    public EffectState(int i, int i2, boolean z, String str) {
        this.startIndex = i;
        this.currentIndex = i;
        this.selected = z;
        this.endIndex = i2;
    }
}
