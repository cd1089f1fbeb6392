/*
 * Data holder for one frame entry: its preview and effect URLs, its list position, selection and
 * load flags, and the sticker list attached from a network response. The constructor argument
 * named downloaded is stored into checked.
 */
package app.cache.frame;

import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.FrameStickerBean;

import java.util.ArrayList;

public class FrameItem {

    public String previewUrl;
    public boolean checked = false;
    public String effectUrl;
    public boolean loaded =  false;
    public  int index;

    public  ArrayList<FrameStickerBean> stickers;
    public boolean fromNetwork = false;

    public FrameItem(String path, int index, boolean downloaded, String urlEffect) {
        this.previewUrl=path;
        this.checked =downloaded;
        this.effectUrl=urlEffect;
        this.index =index;
    }
    /**
     * Same as the first constructor, but also sets fromNetwork, which the first leaves false.
     */
    public FrameItem(String path, int index,boolean downloaded, boolean fromNetwork, String urlEffect) {
        this.fromNetwork=fromNetwork;
        this.previewUrl=path;
        this.checked =downloaded;
        this.effectUrl=urlEffect;
        this.index =index;
    }
}
