/*
 * A plain holder for the settings of one text effect, filled through one of two constructors.
 */
package app.textsticker;

import android.graphics.Bitmap;
import android.graphics.LinearGradient;

public class TextEffect {
    public int effectType;
    public boolean enabled;
    public boolean shadowed;
    public boolean bold;
    public String[] styleNames;
    public LinearGradient gradient;
    public int level;
    public Bitmap shaderBitmap;

    /**
     * Sets the style options only; effectType stays 0, and gradient and shaderBitmap stay null.
     */
    public  TextEffect(boolean enabled, boolean shadowed, boolean bold, String[] styles, int level) {
        this.enabled = enabled;
        this.shadowed = shadowed;
        this.styleNames = styles;
        this.bold = bold;
        this.level = level;
    }

    /**
     * Sets only the type and the enabled flag.
     */
    public TextEffect(int effectType, boolean enabled) {
        this.effectType = effectType;
        this.enabled = enabled;
    }
}
