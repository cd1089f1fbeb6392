/*
 * Keeps a static typeface list shared by every caller through getTfList and setTfList; the two
 * size setters do nothing.
 */
package app.edit.panel;

import android.graphics.RectF;
import android.graphics.Typeface;
import android.widget.FrameLayout;

import java.util.List;

public class TextStyleView extends FrameLayout {

    /**
     * Null until setTfList is called.
     */
    public static List<Typeface> typefaces = null;

    public void setShowSize(RectF rectf) {

    }

    public void setTextSize(RectF rectf) {
    }


    public static List<Typeface> getTfList() {
        return typefaces;
    }

    public static void setTfList(List<Typeface> mFonts2) {
        typefaces = mFonts2;
    }

    protected TextStyleView() {
        super(null);
    }

}
