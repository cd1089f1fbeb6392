/*
 * Holds one font choice: display name, Typeface (transient, so serializers skip it) and selection
 * state.
 */
package app.textsticker;

import android.graphics.Typeface;

public class FontItem {
    public String name;
    public transient Typeface typeface;
    public boolean selected;
    public FontItem(Typeface typeface, String name,boolean flag) {
        this.typeface = typeface;
        this.name = name;
        this.selected=flag;
    }
}
