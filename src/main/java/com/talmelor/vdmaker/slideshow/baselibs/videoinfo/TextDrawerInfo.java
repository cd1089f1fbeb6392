/*
 * Carries the drawing settings for one piece of text, such as its string, fill and outline colors,
 * outline width, gradient, background, alpha, size and bounding RectF, as a mutable holder read
 * and written through getters and setters. clone makes an independent copy by writing the object
 * to JSON with Gson and reading it back, then giving the copy its own RectF. The setters for the
 * solid background color and the background image position clear each other, so whichever of the
 * two was called last is the one in effect. toString prints the fields on one line.
 */
package com.talmelor.vdmaker.slideshow.baselibs.videoinfo;

import android.graphics.RectF;

import com.google.gson.Gson;

import java.util.Arrays;

public class TextDrawerInfo {
    private final int typefaceIndex;
    private final String typefacename;
    /**
     * textAlign starts at 2 and shadowAlign at 0; no method here checks either value against a
     * range, so any int is stored as given.
     */
    private int textAlign = 2;

    /**
     * 阴影的方向
     */
    private int shadowAlign = 0;

    private int underlinesStyle;
    private int paint2color = 0;
    /**
     * The default of -1 is, as an ARGB int, opaque white (0xFFFFFFFF), the same value Color.WHITE
     * has.
     */
    private int color = -1;

    /**
     * 文字
     */
    private String text;
    /**
     * 原始文字
     */
    private String olds;
    /**
     * 描边宽度
     */
    private float outw = 10;

    private int directionStatus;
    private String[] gradient;

    /**
     * This field is public and is also exposed through getRectf and setRectf, and both paths reach
     * the same object. setRectf keeps the caller's instance rather than a copy, so later edits to
     * that RectF move this text's bounds too.
     */
    public RectF rectf;

    /**
     * 是否渐变
     */
    private boolean isGradient = false;


    /**
     * 是否有描边
     */
    private boolean drawout = false;


    private int paintColorIndex = -1;


    /**
     * 纹理描边的图片资源，默认是-1，没有
     */
    private int shaderBMPpos = -1;

    /**
     * 背景颜色，默认是-1，没有
     */
    private int bgColorIndex = -1;

    private int outcolor = -1;

    /**
     * 背景的纯色,默认是不显示
     */
    private int bccolor = -1;
    /**
     * 背景的图片资源，默认是-1，没有
     */
    private int bcitpos = -1;
    /**
     * 背景色透明度
     */
    private int bcalpha = 255;


    private float showwidth = 1080;
    /**
     * 字体透明度
     */
    private int alpha = 255;

    /**
     * 字体大小
     */
    private float textsize = -1;

    public TextDrawerInfo() {
        typefaceIndex = 0;
        typefacename = "";
        underlinesStyle = 0;
    }

    @Override
    public TextDrawerInfo clone() {

        // deep copy through a JSON round trip; RectF is copied by hand
        Gson gson = new Gson();
        // Gson writes each non-transient field under its field name and by default drops null
        // fields, so a null text or gradient stays null in the copy; the gradient array comes back
        // as a new array, not shared with this object.
        TextDrawerInfo textDrawerInfo = gson.fromJson(gson.toJson(this), TextDrawerInfo.class);
        // The RectF from the JSON round trip is replaced with new RectF(getRectf()), so resizing
        // the clone's bounds leaves this object's bounds unchanged; when rectf is null, the copy's
        // rectf stays null as well.
        if (getRectf() != null) {
            textDrawerInfo.rectf = new RectF(getRectf());
        }
        return textDrawerInfo;
    }

    public int getBcalpha() {
        return bcalpha;
    }


    public int getBccolor() {
        return bccolor;
    }


    public int getBcitpos() {
        return bcitpos;
    }


    public int getBgColorIndex() {
        return bgColorIndex;
    }


    public int getColor() {
        return color;
    }


    public int getDirectionStatus() {
        return directionStatus;
    }


    public String[] getGradient() {
        return gradient;
    }


    public String getOlds() {
        return olds;
    }


    public int getOutcolor() {
        return outcolor;
    }


    public float getOutw() {
        return outw;
    }


    public int getPaint2color() {
        return paint2color;
    }


    public int getPaintColorIndex() {
        return paintColorIndex;
    }


    public RectF getRectf() {
        return rectf;
    }


    public int getShaderBMPpos() {
        return shaderBMPpos;
    }


    public int getShadowAlign() {
        return shadowAlign;
    }


    public float getShowwidth() {
        return showwidth;
    }


    public String getText() {
        return text;
    }


    public int getTextAlign() {
        return textAlign;
    }


    public float getTextsize() {
        return textsize;
    }


    public int getTypefaceIndex() {
        return 0;
    }


    public String getTypefacename() {
        return "";
    }


    public int getUnderlinesStyle() {
        return underlinesStyle;
    }


    public int getalpha() {
        return alpha;
    }


    public boolean isDrawout() {
        return drawout;
    }


    public boolean isGradient() {
        return isGradient;
    }


    public void setBcalpha(int bcalpha) {
        this.bcalpha = bcalpha;
    }

    /**
     * Choosing a solid background color drops any background image position; for example, after
     * setBcitpos(3) then setBccolor(0xFF000000), bcitpos is -1 and bccolor is 0xFF000000.
     */
    public void setBccolor(int bccolor) {
        this.bccolor = bccolor;
        this.bcitpos = -1;
    }


    /**
     * Mirror of setBccolor: choosing an image position resets bccolor to -1.
     */
    public void setBcitpos(int bcitpos) {
        this.bcitpos = bcitpos;
        this.bccolor = -1;
    }


    public void setBgColorIndex(int bgColorIndex) {
        this.bgColorIndex = bgColorIndex;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDirectionStatus(int directionStatus) {
        this.directionStatus = directionStatus;
    }

    public void setDrawout(boolean drawout) {
        this.drawout = drawout;
    }

    /**
     * Stores only the color array; the isGradient flag is separate and is changed only by the
     * boolean overload, so calling this alone leaves isGradient as it was.
     */
    public void setGradient(String[] gradient) {
        this.gradient = gradient;
    }


    /**
     * Overload that sets the flag read by isGradient(); the color array from setGradient(String[])
     * is left untouched.
     */
    public void setGradient(boolean isGradient) {
        this.isGradient = isGradient;
    }

    public void setOlds(String olds) {
        this.olds = olds;
    }


    public void setOutcolor(int outcolor) {
        this.outcolor = outcolor;
    }

    public void setOutw(float outw) {
        this.outw = outw;
    }

    public void setPaint2color(int paint2color) {
        this.paint2color = paint2color;
    }

    public void setPaintColorIndex(int paintColorIndex) {
        this.paintColorIndex = paintColorIndex;
    }

    public void setRectf(RectF rectF) {
        this.rectf = rectF;
    }

    public void setShaderBMPpos(int shaderBMPpos) {
        this.shaderBMPpos = shaderBMPpos;
    }


    public void setShadowAlign(int shadowAlign) {
        this.shadowAlign = shadowAlign;
    }

    public void setShowwidth(float showwidth) {
        this.showwidth = showwidth;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextAlign(int textAlign) {
        this.textAlign = textAlign;
    }

    public void setTextsize(float textsize) {
        this.textsize = textsize;
    }

    public void setTypefaceIndex(int typefaceIndex) {
    }

    public void setTypefacename(String typefacename) {
    }

    public void setUnderlinesStyle(int underlinesStyle) {
        this.underlinesStyle = underlinesStyle;
    }

    public void setalpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public String toString() {
        // Arrays.toString is used for gradient so that its contents print rather than the array's
        // identity; a null rectf or text prints as the word null.
        StringBuilder builder = new StringBuilder("TextDrawerInfo{textAlign=");
        builder.append(this.textAlign);
        builder.append(", shadowAlign=");
        builder.append(this.shadowAlign);
        builder.append(", underlinesStyle=");
        builder.append(this.underlinesStyle);
        builder.append(", paint2color=");
        builder.append(this.paint2color);
        builder.append(", color=");
        builder.append(this.color);
        builder.append(", text='");
        builder.append(this.text);
        builder.append('\'');
        builder.append(", olds='");
        builder.append(this.olds);
        builder.append('\'');
        builder.append(", outw=");
        builder.append(this.outw);
        builder.append(", directionStatus=");
        builder.append(this.directionStatus);
        builder.append(", gradient=");
        builder.append(Arrays.toString(this.gradient));
        builder.append(", rectf=");
        builder.append(this.rectf);
        builder.append(", isGradient=");
        builder.append(this.isGradient);
        builder.append(", drawout=");
        builder.append(this.drawout);
        builder.append(", paintColorIndex=");
        builder.append(this.paintColorIndex);
        builder.append(", typefaceIndex=");
        builder.append(0);
        builder.append(", typefacename='");
        builder.append("");
        builder.append('\'');
        builder.append(", shaderBMPpos=");
        builder.append(this.shaderBMPpos);
        builder.append(", bgColorIndex=");
        builder.append(this.bgColorIndex);
        builder.append(", outcolor=");
        builder.append(this.outcolor);
        builder.append(", bccolor=");
        builder.append(this.bccolor);
        builder.append(", bcitpos=");
        builder.append(this.bcitpos);
        builder.append(", bcalpha=");
        builder.append(this.bcalpha);
        builder.append(", showwidth=");
        builder.append(this.showwidth);
        builder.append(", alpha=");
        builder.append(this.alpha);
        builder.append(", textsize=");
        builder.append(this.textsize);
        builder.append('}');
        return builder.toString();
    }
}
