/*
 * Describes how one sticker is placed on a frame. It stores a corner position code, offsets from
 * each edge, a centering flag for each edge, a left-right mirror flag, a display size, an image
 * source, a width value named bitw and a set of image paths. Each edge offset has an int setter
 * and a float setter; the float setter truncates to int.
 */
package com.talmelor.vdmaker.slideshow.baselibs.videoinfo;

public class FrameStickerBean {
    /**
     * Corner codes are numbered clockwise from top-left (1 to 4), and 0 means all four.
     */
    public static final int all = 0;//全部
    public static final int bottom_left = 4;
    public static final int bottom_right = 3;
    public static final int top_left = 1;
    public static final int top_right = 2;
    /**
     * Starts true, so a new sticker counts as online until setOnline(false) is called.
     */
    private boolean isOnline = true;

    //是否是左右镜像
    private boolean mirror = false;

    /**
     * The default of 5 matches none of the position codes declared in this class.
     */
    private int postion = 5;

    private boolean bottomcenter = false;

    private boolean leftcenter = false;
    private boolean topcenter = false;

    private boolean rightcenter = false;
    private int left;
    private int right;
    private int bottom;


    private String imgsrc;//显示的内容

    private int showw;

    private int showh;

    private int top;
    private String[] paths;
    private int bitw;


    /**
     * Returns "" and reads no field.
     */
    public String getVideosrc() {
        return "";
    }

    /**
     * Paired with ismirror for reading; the flag defaults to false.
     */
    public void setIsmirror(boolean mirror) {
        this.mirror = mirror;
    }


    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }


    /**
     * The cast truncates toward zero: 12.9 stores 12 and -3.7 stores -3. The same rounding applies
     * to the left, right and bottom float setters.
     */
    public void setTop(float top) {
        this.top = (int) top;
    }

    public void setLeft(float left) {
        this.left = (int) left;
    }

    public void setRight(float right) {
        this.right = (int) right;
    }

    public void setBottom(float bottom) {
        this.bottom = (int) bottom;
    }

    public String[] getPaths() {
        return paths;
    }

    /**
     * Stores the caller's array reference, and getPaths returns that same array.
     */
    public void setPaths(String[] paths) {
        this.paths = paths;
    }


    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public boolean isBottomcenter() {
        return bottomcenter;
    }

    public void setBottomcenter(boolean bottomcenter) {
        this.bottomcenter = bottomcenter;
    }

    public boolean isLeftcenter() {
        return leftcenter;
    }

    public void setLeftcenter(boolean leftcenter) {
        this.leftcenter = leftcenter;
    }

    public boolean isTopcenter() {
        return topcenter;
    }

    public void setTopcenter(boolean topcenter) {
        this.topcenter = topcenter;
    }

    public boolean isRightcenter() {
        return rightcenter;
    }

    public void setRightcenter(boolean rightcenter) {
        this.rightcenter = rightcenter;
    }


    public String getImgsrc() {
        return imgsrc;
    }

    public void setImgsrc(String imgsrc) {
        this.imgsrc = imgsrc;
    }


    public int getShoww() {
        return showw;
    }

    public void setShoww(int showw) {
        this.showw = showw;
    }

    public int getShowh() {
        return showh;
    }

    public void setShowh(int showh) {
        this.showh = showh;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public int getBitw() {
        return bitw;
    }

    public void setBitw(int bitw) {
        this.bitw = bitw;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }


    public boolean isOnline() {
        return isOnline;
    }

    public boolean ismirror() {
        return mirror;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }
}
