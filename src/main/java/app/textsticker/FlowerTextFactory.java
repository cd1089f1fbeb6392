/*
 * Creates preconfigured TextBean text styles, and flowerTextResIds lists the preview drawables for
 * those styles. Each factory method fills a fresh TextBean from its arguments and leaves every
 * other field at its TextBean default. In all three methods, Color.WHITE as the stroke color means
 * no stroke. Color resource ids passed in for a shadow or background are resolved through the
 * application context.
 */
package app.textsticker;

import android.graphics.Color;

import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.R;

public class FlowerTextFactory {
    public static FlowerTextFactory instance;

    public int[] flowerTextResIds = {
            R.drawable.flower_text_1,
            R.drawable.flower_text_2,
            R.drawable.flower_text_3,
            R.drawable.flower_text_4,
            R.drawable.flower_text_5,
            R.drawable.flower_text_6,
            R.drawable.flower_text_7,
            R.drawable.flower_text_8,
            R.drawable.flower_text_9,
            R.drawable.flower_text_10,
            R.drawable.flower_text_11,
            R.drawable.flower_text_12,
            R.drawable.flower_text_13,
            R.drawable.flower_text_14,
            R.drawable.flower_text_15,
            R.drawable.flower_text_16,
            R.drawable.flower_text_17,
            R.drawable.flower_text_18,
            R.drawable.flower_text_19,
            R.drawable.flower_text_20,
            R.drawable.flower_text_21,
    };

    /**
     * Returns a non-flower style that always has a shadow. shadowColor is a color resource id
     * whose RGB is resolved and combined with alpha 250, and mShadowRadius is set to 60.
     */
    public TextBean createPlainTextStyle(int resId,
                                         int textColor, int strokeColor, int shadowColor, int strokeWidth) {
        TextBean textBean = new TextBean();
        textBean.iconRes = resId;
        textBean.textColor = textColor;
        textBean.strokeColor = strokeColor;
        textBean.strokeWidth = strokeWidth;

        int sc = AppUtils.appContext.getResources().getColor(shadowColor);
        textBean.shadowColorBlue = Color.blue(sc);
        textBean.shadowColorGreen = Color.green(sc);
        textBean.shadowColorRed = Color.red(sc);
        textBean.shadowColorAlpha = 250;
        // Only the resource's RGB is kept: a resolved color of 0x80FF0000 becomes a shadow of
        // argb(250, 255, 0, 0), because its own alpha is replaced.
        textBean.shadowColor = Color.argb(textBean.shadowColorAlpha, Color.red(sc), Color.green(sc), Color.blue(sc));
        textBean.hasShadow = true;
        textBean.mShadowRadius = 60;

        // Color.WHITE serves as the no-stroke marker, so a white stroke leaves hasStroke false.
        if (strokeColor != Color.WHITE) {
            textBean.hasStroke = true;
        }
        textBean.isFlower = false;
        return textBean;
    }

    /**
     * Returns a flower style with a gradient and a rotation but no shadow. The int gradient bounds
     * are widened into the float fields gradientStart and gradientEnd.
     */
    public TextBean createGradientTextStyle(int resId, int textColor,
                                            int layoutIndex,
                                            int strokeColor, int strokeWidth,
                                            int startGradient, int endGradient, float rotation) {
        TextBean textBean = new TextBean();
        textBean.iconRes = resId;
        textBean.textColor = textColor;
        textBean.strokeColor = strokeColor;
        textBean.strokeWidth = strokeWidth;
        textBean.layoutIndex = layoutIndex;
        textBean.rotation = rotation;

        if (strokeColor != Color.WHITE) {
            textBean.hasStroke = true;
        }

        textBean.isFlower = true;
        textBean.gradientStart = startGradient;
        textBean.gradientEnd = endGradient;
        return textBean;
    }

    /**
     * Returns a style with preset text and a fixed stroke width of 60. A value of -1 in textColor
     * or bgColor means that part is left unset.
     */
    public TextBean createStickerTextStyle(int resId,String text, int strokeColor,
                                           boolean isFlower,
                                           float rotation, int layoutIndex,
                                           float startGradient, float endGradient,
                                           int bgColor, int textColor) {
        TextBean textBean = new TextBean();
        textBean.iconRes = resId;
        textBean.text = text;
        textBean.strokeColor = strokeColor;
        textBean.strokeWidth = 60;
        // Color.WHITE is also -1 as an int, so passing it here keeps the TextBean default of
        // R.color.white.
        if (textColor != -1) {
            textBean.textColor = textColor;
        }

        textBean.layoutIndex = layoutIndex;
        textBean.rotation = rotation;
        textBean.gradientStart = startGradient;
        textBean.gradientEnd = endGradient;

        if (strokeColor != Color.WHITE) {
            textBean.hasStroke = true;
        }
        textBean.isFlower = isFlower;
        // bgColor is a color resource id. When it is given, it becomes the shadow color with alpha
        // 250 and a radius of 125; otherwise hasShadow stays false.
        if (bgColor != -1) {
            int sc = AppUtils.appContext.getResources().getColor(bgColor);
            textBean.shadowColorBlue = Color.blue(sc);
            textBean.shadowColorGreen = Color.green(sc);
            textBean.shadowColorRed = Color.red(sc);
            textBean.shadowColorAlpha = 250;
            textBean.shadowColor = Color.argb(textBean.shadowColorAlpha, Color.red(sc), Color.green(sc), Color.blue(sc));
            textBean.hasShadow = true;
            textBean.mShadowRadius = 125;
        }
        return textBean;
    }
}
