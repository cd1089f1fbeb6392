/*
 * Holds the editable state of one text item, including its string, colors, stroke, shadow,
 * gradient, background, spacing, gravity and on-screen transform, mostly as public fields with
 * defaults plus a few getters and setters over the same fields. copy builds a new instance that
 * carries over every field value but gets a fresh textName taken from the current time in
 * milliseconds; its array fields are shared by reference. reset builds a new instance that keeps
 * the text, layout, transform and identity fields but returns most styling fields to their
 * declared defaults.
 */
package com.talmelor.vdmaker.slideshow.baselibs.videoinfo;

import android.graphics.Color;

import com.talmelor.vdmaker.R;

/**
 * 文字bean
 */
public class TextInfoBean {
    public int bgAlpha = 255;
    /**
     * bgColor starts as an ARGB int (opaque white), whereas textColor further down starts as a
     * color resource id, so by default the two are not the same kind of value.
     */
    public int bgColor = Color.WHITE;
    public int bg_color_index = -1;
    public int bottomTextColor;
    public float bottomTextStrokeWidth;
    public String[] colorRess;
    public String[] curColorRes;
    public int curGravity = 0x00000013;
    public String[] gradientColors;
    public int gradientState;
    public boolean hasShadow;
    public boolean hasStroke;
    public int height;
    public String initText;
    public boolean isAlreadDrag;
    public boolean isEdit;
    public boolean isFlower;
    public boolean isGradient = false;
    public boolean isOldVersion;
    public boolean isRound = true;
    public boolean isSpan;
    public String[] jumpColos;
    public int mCaseIndex = 1;
    public boolean mGoCenter = true;
    public float mShadowDx = 0.0f;
    public float mShadowDy = 0.0f;
    public float mShadowRadius = 10.0f;
    public float mSpcaing = 0.0f;
    public String normalText;
    public int old_bg_bit_index = -1;
    public int old_bg_color_index = -1;
    public int old_text_color_index = -1;
    public float offsetX;
    public float offsetY;
    public float rotate;
    public String saveLocalPath;
    public float scale;
    public float shadowAngle = 40.0f;
    /**
     * shadowColor and the four channel fields start consistent (alpha 250, red 0, green 0, blue
     * 0). Nothing in this class recombines the channels into shadowColor or splits it back, so
     * they stay in step only if callers update both.
     */
    public int shadowColor = Color.argb(250, 0, 0, 0);
    public int shadowColorAlpha = 250;
    public int shadowColorBlue = 0;
    public int shadowColorGreen = 0;
    public int shadowColorIndex = 0;
    public int shadowColorRed = 0;
    public float shadowRadius = 4.0f;
    public String shaderpath;
    public boolean sizeChange;
    public float spcaingMult = 1.0f;
    public int strokeColor = -1;
    public float strokeWidth = 125.0f;
    public String textName;
    public int textAlpha = 255;
    /**
     * The default is an R.color resource id, not a packed color; setTextColor stores whatever int
     * it is given, so readers must know which kind is held.
     */
    public int textColor = R.color.text_bg_color_9;
    public int text_color_index = -1;
    public int text_gradient_index = -1;
    public int text_stroke_index = -1;
    public float textSize;
    public String typeFaceName = "";
    public float translationX;
    public float translationY;
    public int width;

    public int gravityType = 3;

    public TextInfoBean copy() {
        TextInfoBean copy = new TextInfoBean();
        copy.normalText = this.normalText;
        copy.shaderpath = this.shaderpath;
        copy.textColor = this.textColor;
        copy.isGradient = this.isGradient;
        copy.isSpan = this.isSpan;
        // Shared with the source, as are curColorRes, gradientColors and jumpColos below: writing
        // an element through either bean changes both.
        copy.colorRess = this.colorRess;
        copy.textAlpha = this.textAlpha;
        copy.strokeColor = this.strokeColor;
        copy.strokeWidth = this.strokeWidth;
        copy.hasStroke = this.hasStroke;
        copy.bgColor = this.bgColor;
        copy.bgAlpha = this.bgAlpha;
        copy.shadowColor = this.shadowColor;
        copy.shadowColorAlpha = this.shadowColorAlpha;
        copy.shadowColorRed = this.shadowColorRed;
        copy.shadowColorGreen = this.shadowColorGreen;
        copy.shadowColorBlue = this.shadowColorBlue;
        copy.mShadowDx = this.mShadowDx;
        copy.mShadowDy = this.mShadowDy;
        copy.mShadowRadius = this.mShadowRadius;
        copy.spcaingMult = this.spcaingMult;
        copy.curGravity = this.curGravity;
        copy.mSpcaing = this.mSpcaing;
        copy.textSize = this.textSize;
        copy.text_color_index = this.text_color_index;
        copy.text_gradient_index = this.text_gradient_index;
        copy.text_stroke_index = this.text_stroke_index;
        copy.bg_color_index = this.bg_color_index;
        copy.mCaseIndex = this.mCaseIndex;
        copy.mGoCenter = this.mGoCenter;
        copy.curColorRes = this.curColorRes;
        copy.isAlreadDrag = this.isAlreadDrag;
        copy.gradientState = this.gradientState;
        copy.gradientColors = this.gradientColors;
        copy.gravityType = this.gravityType;
        copy.jumpColos = this.jumpColos;
        copy.sizeChange = this.sizeChange;
        copy.height = this.height;
        copy.width = this.width;
        copy.scale = this.scale;
        copy.translationX = this.translationX;
        copy.translationY = this.translationY;
        copy.rotate = this.rotate;
        copy.saveLocalPath = this.saveLocalPath;
        copy.initText = this.initText;
        copy.isEdit = this.isEdit;
        copy.shadowAngle = this.shadowAngle;
        copy.shadowRadius = this.shadowRadius;
        copy.hasShadow = this.hasShadow;
        copy.shadowColorIndex = this.shadowColorIndex;
        copy.old_bg_color_index = this.old_bg_color_index;
        copy.old_bg_bit_index = this.old_bg_bit_index;
        copy.old_text_color_index = this.old_text_color_index;
        copy.typeFaceName = this.typeFaceName;
        copy.isOldVersion = this.isOldVersion;
        copy.isRound = this.isRound;
        // The only field not taken from the source: textName becomes the current time in
        // milliseconds as a string, so two copies made within the same millisecond get equal
        // names.
        copy.textName = System.currentTimeMillis() + "";
        copy.isFlower = this.isFlower;
        copy.offsetX = this.offsetX;
        copy.offsetY = this.offsetY;
        copy.bottomTextColor = this.bottomTextColor;
        copy.bottomTextStrokeWidth = this.bottomTextStrokeWidth;
        return copy;
    }

    public int getHeight() {
        return height;
    }

    public String getNormalText() {
        return normalText;
    }

    public float getRotate() {
        return rotate;
    }

    public float getScale() {
        return scale;
    }

    public String getShaderpath() {
        return shaderpath;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getTextName() {
        return textName;
    }

    public int getWidth() {
        return width;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public boolean isGradient() {
        return isGradient;
    }

    /**
     * Acts as the setter for height, the value read by getHeight.
     */
    public void mHeight(int height) {
        this.height = height;
    }

    /**
     * Keeps this bean's text, spacing, gravity, size, transform, path, edit state, textName and
     * shadowColor, and leaves every other field at its declared default. For example, with
     * strokeWidth 40 and hasStroke true here, the result has strokeWidth 125 and hasStroke false.
     */
    public TextInfoBean reset() {
        TextInfoBean bean = new TextInfoBean();
        bean.normalText = normalText;
        bean.spcaingMult = spcaingMult;
        bean.curGravity = curGravity;
        bean.mSpcaing = mSpcaing;
        bean.typeFaceName = typeFaceName;
        bean.mCaseIndex = mCaseIndex;
        bean.mGoCenter = mGoCenter;
        bean.isAlreadDrag = isAlreadDrag;
        bean.gravityType = gravityType;
        bean.sizeChange = sizeChange;
        bean.width = width;
        bean.height = height;
        bean.scale = scale;
        bean.translationX = translationX;
        bean.translationY = translationY;
        bean.rotate = rotate;
        bean.saveLocalPath = saveLocalPath;
        bean.initText = initText;
        bean.isEdit = isEdit;
        // Unlike copy, reset keeps the existing textName, so the result is named like the
        // original.
        bean.textName = textName;
        // shadowColor is carried over, but shadowColorAlpha, Red, Green and Blue fall back to 250,
        // 0, 0 and 0, so the packed and split shadow colors can disagree in the result.
        bean.shadowColor = shadowColor;
        bean.textSize = textSize;
        return bean;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public void setGradient(boolean isGradient) {
        this.isGradient = isGradient;
    }

    public void setNormalText(String normalText) {
        this.normalText = normalText;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setShaderpath(String shaderpath) {
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
