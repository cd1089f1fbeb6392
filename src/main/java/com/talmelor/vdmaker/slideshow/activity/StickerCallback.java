package com.talmelor.vdmaker.slideshow.activity;

import app.sticker.anim.BaseSticker;

import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViData;

/**
 * The editor's sticker listener (VideoMakerActivity.stickerCallback): told when a sticker is
 * centred on either axis, so the centre guides can be shown.
 */
public abstract class StickerCallback implements BaseSticker.StickerListener {
    public final VideoMakerActivity activity;

    public StickerCallback(VideoMakerActivity activity) {
        this.activity = activity;
    }

    public abstract void onStickerChanged(ViData currentSticker, boolean canSetUp, boolean canSetLeft, boolean isLocked);
}
