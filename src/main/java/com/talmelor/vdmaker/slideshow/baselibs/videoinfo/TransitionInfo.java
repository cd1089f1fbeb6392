package com.talmelor.vdmaker.slideshow.baselibs.videoinfo;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import com.talmelor.vdmaker.slideshow.VDMakerApplication;

/**
 * 转场bean
 */
public class TransitionInfo {

    private int src;
    private int type;
    private Drawable drawable;
    private int tag;
    private boolean isPro;
    public boolean copyright = false;
    private int id = 0;
    private String path;

    /**
     * Returns true only for an item flagged pro while the app config is not pro; for example, a
     * pro item reads false once VDMakerApplication.config.isPro is true, and a non-pro item always
     * reads false.
     */
    public boolean isPro() {
        return isPro && !VDMakerApplication.config.isPro;
    }

    /**
     * The drawable is resolved from drawableId right away, and id is set equal to tag; path stays
     * null.
     */
    public TransitionInfo(Context context,int type, int drawableId, int src, boolean pro, int tag) {
        this.src = src;
        this.type = type;
        this.drawable = AppCompatResources.getDrawable(context,drawableId);
        this.isPro = pro;
        this.tag = tag;
        id = tag;
    }
    /**
     * The only constructor that takes an explicit id and path; here id is independent of tag.
     */
    public TransitionInfo(Context context,int type, int drawableId, int src, boolean pro, int tag,int id,String path) {
        this.type = type;
        this.src = src;
        this.drawable = AppCompatResources.getDrawable(context,drawableId);
        this.isPro = pro;
        this.tag = tag;
        this.path=path;
        this.id = id;
    }

    public TransitionInfo(Context context,int type, int drawableId, int src, boolean pro, int tag, boolean copy) {
        this.type = type;
        this.src = src;
        this.drawable = AppCompatResources.getDrawable(context,drawableId);
        this.isPro = pro;
        this.tag = tag;
        this.copyright = copy;
        id = tag;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public int getSrc() {
        return src;
    }

    public int getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public boolean isCopyright() {
        return copyright;
    }

    public void setCopyright(boolean copyright) {
        this.copyright = copyright;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Sets the item's own flag only; isPro() still returns false whenever the app config is pro.
     */
    public void setPro(boolean pro) {
        isPro = pro;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setType(int type) {
        this.type = type;
    }


}
