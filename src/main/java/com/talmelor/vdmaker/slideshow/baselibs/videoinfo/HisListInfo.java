/*
 * Holds one saved history entry. It keeps string fields for effect, sticker, audio, data, the
 * first and shown uris, name and update time, plus integer settings. Some integers start at set
 * defaults: framepos, frametag and code start at -1, videotag at 0 and watermarkpos at 2. An
 * isChecked flag tracks selection, and toString gives a one-line summary of the stored values.
 */
package com.talmelor.vdmaker.slideshow.baselibs.videoinfo;

public class HisListInfo {
    private String effect;
    private String sticker;
    private String histag;
    private String audio;
    private String firsturi;
    private String data;
    private String name;
    private String showuri;
    private String updateTime;
    /**
     * Stays 0 until setToltime receives a nonzero value.
     */
    private int toltime;
    private int picnum;
    private int scale;
    /**
     * Framepos and frametag both start at -1 and keep it until their setters run.
     */
    private int framepos = -1;
    private int frametag = -1;
    /**
     * A per-entry selection flag, defaulting to false and left out of toString.
     */
    private boolean isChecked;
    /**
     * Starts at 2 rather than 0 when no watermark position has been set.
     */
    private int watermarkpos = 2;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }


    /**
     * Starts at -1 until setCode is called; videotag below starts at 0.
     */
    private int code = -1;
    private int videotag = 0;

    public int getCode() {
        return code;
    }

    public int getVideotag() {
        return videotag;
    }

    public void setVideotag(int videotag) {
        this.videotag = videotag;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public String getEffect() {
        return effect;
    }


    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAudio() {
        return audio;
    }

    public void setSticker(String sticker) {
        this.sticker = sticker;
    }

    public String getSticker() {
        return sticker;
    }

    public void setPicnum(int picnum) {
        this.picnum = picnum;
    }

    public int getPicnum() {
        return picnum;
    }


    public String getFirsturi() {
        return firsturi;
    }

    public void setFirsturi(String firsturi) {
        this.firsturi = firsturi;
    }

    public String getShowuri() {
        return showuri;
    }

    public void setShowuri(String showuri) {
        this.showuri = showuri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getToltime() {
        return toltime;
    }

    public void setToltime(int toltime) {
        // Zero is ignored, so a nonzero time cannot be set back to 0 here: setToltime(5000)
        // followed by setToltime(0) leaves 5000. Negative values are stored.
        if (toltime != 0) {
            this.toltime = toltime;
        }
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getFramepos() {
        return framepos;
    }

    public void setFramepos(int framepos) {
        this.framepos = framepos;
    }

    public int getFrametag() {
        return frametag;
    }

    public void setFrametag(int frametag) {
        this.frametag = frametag;
    }

    public int getWatermarkpos() {
        return watermarkpos;
    }

    public void setWatermarkpos(int watermarkpos) {
        this.watermarkpos = watermarkpos;
    }

    public void setHistag(String histag) {
        this.histag = histag;
    }

    public String getHistag() {
        return histag;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    @Override
    public String toString() {
        // Strings print in single quotes, integers do not, and nulls print as null. The isChecked
        // flag is left out.
        final StringBuilder builder = new StringBuilder("HisListInfo{" +
                "histag='");
        builder.append(this.histag).append('\'').append(", firsturi='");
        builder.append(this.firsturi).append('\'').append(", showuri='");
        builder.append(this.showuri).append('\'').append(", name='");
        // The printed label for updateTime is spelled updataTime, so anything that matches on this
        // text must use that spelling.
        builder.append(this.name).append('\'').append(", updataTime='");
        builder.append(this.updateTime).append('\'').append(", toltime=");
        builder.append(this.toltime);
        builder.append(", picnum=");
        builder.append(this.picnum);
        builder.append(", data='");
        builder.append(this.data).append('\'').append(", audio='");
        builder.append(this.audio).append('\'').append(", sticker='");
        builder.append(this.sticker).append('\'').append(", effect='");
        builder.append(this.effect).append('\'').append(", scale=");
        builder.append(this.scale);
        builder.append(", framepos=");
        builder.append(this.framepos);
        builder.append(", frametag=");
        builder.append(this.frametag);
        builder.append(", watermarkpos=");
        builder.append(this.watermarkpos);
        builder.append(", code=");
        builder.append(this.code);
        builder.append(", videotag=");
        builder.append(this.videotag);
        builder.append('}');
        return builder.toString();
    }
}
