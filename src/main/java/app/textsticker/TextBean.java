/*
 * Holds the editable appearance of one text sticker as public fields: text, color, alpha, stroke,
 * background, shadow, gradient, layout and rotation. The factories fill these fields directly.
 * Every index field defaults to -1, and every boolean flag except isRound starts false.
 */
package app.textsticker;

import android.graphics.Color;

import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.R;

import java.util.Arrays;

public class TextBean {
    public int iconRes;
    public boolean isRound = true;

    /**
     * This default is a color resource id, unlike strokeColor and bgColor, which default to the
     * ARGB value Color.WHITE.
     */
    public int textColor = R.color.white;
    public int textAlpha = 255;
    public int textColorIndex = -1;

    public int textGradientIndex = -1;

    public String[] colorRes;

    public boolean isSpan;
    public String[] jumpColors;
    public String[] curColorRes;

    /**
     * While the stroke color is left at Color.WHITE, the factories leave hasStroke false.
     */
    public int strokeColor = Color.WHITE;
    public float strokeWidth = 125.0F;

    public boolean hasStroke;
    public int textStrokeIndex = -1;

    public int bgColor = Color.WHITE;
    public int bgAlpha = 255;
    public int bgColorIndex = -1;

    /**
     * The four channel defaults match shadowColor below, argb(250, 0, 0, 0). The factories that
     * change one of these fields also set the other.
     */
    public int shadowColorAlpha = 250;
    public int shadowColorRed = 0;
    public int shadowColorGreen = 0;
    public int shadowColorBlue = 0;
    public float mShadowRadius = 10.0F;
    /**
     * Computed once per instance as 40 dp converted to pixels, divided by 10.
     */
    public float shadowRadius = AppUtils.dpToPx(40.0F) / 10;
    public float shadowAngle = 40;
    public int shadowColor = Color.argb(250, 0, 0, 0);
    public boolean hasShadow;

    public boolean isFlower;
    public int layoutIndex;
    public float rotation;
    public float gradientStart;
    public float gradientEnd;
    public String  text;

    /**
     * Prints most fields, but some labels differ from the field names. isGradient, gradientState,
     * gradientColors, mShadowDx, mShadowDy and shadowColorIndex appear as fixed text. layoutIndex,
     * rotation, gradientStart, gradientEnd and text are not printed.
     */
    @Override
    public String toString() {
        return "TextTTTBean{" +
                "iconRes=" + iconRes +
                ", isRound=" + isRound +
                ", textColor=" + textColor +
                ", textAlpha=" + textAlpha +
                ", text_color_index=" + textColorIndex +
                ", isGradient=false" +
                ", gradientState=0" +
                ", gradientColors=null" +
                ", text_gradient_index=" + textGradientIndex +
                ", colorRess=" + Arrays.toString(colorRes) +
                ", isSpan=" + isSpan +
                ", jumpColos=" + Arrays.toString(jumpColors) +
                ", curColorRes=" + Arrays.toString(curColorRes) +
                ", strokeColor=" + strokeColor +
                ", strokeWidth=" + strokeWidth +
                ", hasStroke=" + hasStroke +
                ", text_stroke_index=" + textStrokeIndex +
                ", bgColor=" + bgColor +
                ", bgAlpha=" + bgAlpha +
                ", shadowColor=" + shadowColor +
                ", bg_color_index=" + bgColorIndex +
                ", shadowColorAlpha=" + shadowColorAlpha +
                ", shadowColorRed=" + shadowColorRed +
                ", shadowColorGreen=" + shadowColorGreen +
                ", shadowColorBlue=" + shadowColorBlue +
                ", mShadowDx=0.0" +
                ", mShadowDy=0.0" +
                ", mShadowRadius=" + mShadowRadius +
                ", shadowRadius=" + shadowRadius +
                ", shadowAngle=" + shadowAngle +
                ", shadowColorIndex=0" +
                ", hasShadow=" + hasShadow +
                ", isFlower=" + isFlower +
                '}';
    }
}
