/*
 * Holds the placement settings for a frame overlay: a position code from the constants below, a
 * size, left and top margins, three centering flags and a set of image paths. getFrameBitmap
 * separately draws a plain border of a given colour and thickness into a new transparent bitmap.
 * The fields are plain state and none of them affect that drawing.
 */
package com.talmelor.vdmaker.slideshow.baselibs.videoinfo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Arrays;

public class Frambean {
    /**
     * Position codes kept in postion. Corners are numbered clockwise from top-left (1 to 4), 0
     * means all and 5 means random.
     */
    public static final int all = 0;//全部
    public static final int bottom_left = 4;
    public static final int bottom_right = 3;
    public static final int random = 5;
    public static final int top_left = 1;
    public static final int top_right = 2;

    private String[] paths;

    private boolean isOnline;
    private boolean frame;
    /**
     * Defaults to 0, the all code, until setPostion is called.
     */
    private int postion;

    private int width;
    private int height;
    private int marginleft = 0;
    private int margintop = 0;
    private boolean bottomcenter = false;
    private boolean topcenter = false;
    private boolean hcenter = false;


    public boolean isFrame() {
        return frame;
    }

    public void setFrame(boolean frame) {
        this.frame = frame;
    }

    public String[] getPaths() {
        return paths;
    }

    /**
     * Stores the array reference itself, and getPaths returns that same array.
     */
    public void setPath(String[] paths) {
        this.paths = paths;
    }

    /**
     * Draws four filled bands, each border_width thick, along the edges of a new ARGB_8888 bitmap;
     * the middle stays transparent. For 100 by 50 with border 4, the top band covers rows 0 to 4,
     * the bottom rows 46 to 50, the left columns 0 to 4 and the right columns 96 to 100.
     */
    public Bitmap getFrameBitmap(int width, int height, String color, int border_width) {

        // Bitmap.createBitmap throws if width or height is zero or negative.
        Bitmap bgBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas bgCanvas = new Canvas(bgBitmap);
        Paint paint = new Paint();
        // Color.parseColor throws IllegalArgumentException when the string is not a colour format
        // it understands.
        paint.setColor(Color.parseColor(color));
        bgCanvas.drawRect(0, 0, width, border_width, paint);
        bgCanvas.drawRect(0, 0, border_width, height, paint);
        bgCanvas.drawRect(0, height - border_width, width, height, paint);
        bgCanvas.drawRect(width - border_width, 0, width, height, paint);

        return bgBitmap;


    }

    public Bitmap getBitmap(){
        return null;
    }
    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }
    public int getPostion() {
        return postion;
    }

    public void setPostion(int position) {
        this.postion = position;
    }

    /**
     * getW, setW, getH and setH read and write the width and height fields.
     */
    public int getW() {
        return width;
    }

    public void setW(int w) {
        this.width = w;
    }

    public int getH() {
        return height;
    }

    public void setH(int h) {
        this.height = h;
    }

    public int getMarginleft() {
        return marginleft;
    }

    public void setMarginleft(int marginleft) {
        this.marginleft = marginleft;
    }

    public int getMargintop() {
        return margintop;
    }

    public void setMargintop(int margintop) {
        this.margintop = margintop;
    }

    public boolean isIsbottomcenter() {
        return bottomcenter;
    }

    public void setisbottomcenter(boolean bottomcenter) {
        this.bottomcenter = bottomcenter;
    }

    public boolean isTopcenter() {
        return topcenter;
    }

    public void setTopcenter(boolean topcenter) {
        this.topcenter = topcenter;
    }

    public boolean isHcenter() {
        return hcenter;
    }

    public void setHcenter(boolean hcenter) {
        this.hcenter = hcenter;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder("Frambean{" +
                "postion=");
        builder.append(postion);
        builder.append(", path='");
        // Arrays.toString prints the elements of the array, or null when no paths were set. The
        // isOnline and frame flags are left out of this text.
        builder.append(Arrays.toString(this.paths)).append('\'').append(", w=");
        builder.append(this.width);
        builder.append(", h=");
        builder.append(this.height);
        builder.append(", marginleft=");
        builder.append(this.marginleft);
        builder.append(", margintop=");
        builder.append(this.margintop);
        builder.append(", bottomcenter=");
        builder.append(this.bottomcenter);
        builder.append(", topcenter=");
        builder.append(this.topcenter);
        builder.append(", hcenter=");
        builder.append(this.hcenter);
        builder.append('}');
        return builder.toString();
    }
}
