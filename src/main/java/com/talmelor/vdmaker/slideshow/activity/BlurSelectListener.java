package com.talmelor.vdmaker.slideshow.activity;

import app.edit.panel.BackgroundPickView;

/**
 * Set on the background picker by VideoMakerActivity.initBackgroundPanel; BlurOptionClickListener
 * reads the editor from it to apply a blur level.
 */
public class BlurSelectListener implements BackgroundPickView.BlurClickListener {
    public final VideoMakerActivity activity;

    public BlurSelectListener(VideoMakerActivity activity) {
        this.activity = activity;
    }
}
