/*
 * Creates preconfigured TextBean styles. The styles array lists the preview drawables in array
 * order, with tt_2 first and then tt_1.
 */
package app.textsticker;

import android.graphics.Color;

import com.talmelor.vdmaker.R;

public class TextStyleFactory {
    public static TextStyleFactory instance;

    public int[] styles = {
            R.drawable.tt_2,
            R.drawable.tt_1,
            R.drawable.tt_3,
            R.drawable.tt_4,
            R.drawable.tt_5,
            R.drawable.tt_6,
            R.drawable.tt_7,
            R.drawable.tt_8,
            R.drawable.tt_9,
            R.drawable.tt_10,
            R.drawable.tt_11,
            R.drawable.tt_12,
            R.drawable.tt_13,
            R.drawable.tt_14,
            R.drawable.tt_15,
    };

    /**
     * The shadowColor argument is stored in bgColor, so the shadow fields and hasShadow keep their
     * TextBean defaults. hasStroke is set only for a non-white stroke.
     */
    public TextBean createStyle(int resId,
                                  int textColor, int strokeColor, int shadowColor, boolean isRound) {
        TextBean textBean = new TextBean();
        textBean.iconRes = resId;
        textBean.textColor = textColor;
        textBean.strokeColor = strokeColor;
        textBean.bgColor = shadowColor;
        textBean.isRound = isRound;
        if (strokeColor != Color.WHITE) {
            textBean.hasStroke = true;
        }

        return textBean;
    }
}
