package com.talmelor.vdmaker.slideshow.activity;

import app.edit.panel.StickerTabView;

/**
 * The editor's sticker-pack listener (VideoMakerActivity.showStickerPanel): StickerTabView
 * reports the chosen group and item, and reaches the editor through it.
 */
public abstract class StickerPanelListener implements StickerTabView.StickerSelectListener {
    public final VideoMakerActivity activity;

    public StickerPanelListener(VideoMakerActivity activity) {
        this.activity = activity;
    }

    public abstract void onSelected(int groupIndex, int itemIndex);
}
