/*
 * Describes one frame choice: a numeric id, local and pro flags, a list of Frambean entries and
 * the path to its sample image. initFrameSample derives that path from the id and the local flag,
 * so it must run after setId and setLocal.
 */
package com.talmelor.vdmaker.slideshow.baselibs.videoinfo;

import java.util.ArrayList;

public class NewFrameItemBean {
    private ArrayList<Frambean> drawbeans;
    private int frameId;
    private boolean local;
    private boolean pro;
    private String sample;

    public ArrayList<Frambean> getDrawbeans() {
        return this.drawbeans;
    }

    public int getId() {
        return this.frameId;
    }

    public String getSample() {
        return this.sample;
    }

    /**
     * Id 12 gives "framer/sample/12.png" when local, which is a relative path, and
     * "/newFramer_2/frame_sample/12.png" otherwise; until this method or setSample runs, sample is
     * null.
     */
    public void initFrameSample() {
        StringBuilder stringBuilder;
        String str;
        // Local frames are bundled as assets; others live in the downloaded frame folder
        if (isLocal()) {
            stringBuilder = new StringBuilder();
            str = "framer/sample/";
        } else {
            stringBuilder = new StringBuilder();
            str = "/newFramer_2/frame_sample/";
        }
        stringBuilder.append(str);
        stringBuilder.append(this.frameId);
        stringBuilder.append(".png");
        this.sample = stringBuilder.toString();
    }

    public boolean isLocal() {
        return this.local;
    }

    public boolean isPro() {
        return this.pro;
    }

    public void setDrawbeans(ArrayList<Frambean> drawbeans) {
        this.drawbeans = drawbeans;
    }

    /**
     * Does not refresh sample; call initFrameSample again after changing the id.
     */
    public void setId(int id) {
        this.frameId = id;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setPro(boolean pro) {
        this.pro = pro;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }

    @Override
    public String toString() {
        return "NewFrameItemBean{" +
                "id=" + this.frameId +
                ", local=" + this.local +
                ", pro=" + this.pro +
                ", sample='" + this.sample + '\'' +
                ", drawbeans=" + this.drawbeans +
                '}';
    }
}
