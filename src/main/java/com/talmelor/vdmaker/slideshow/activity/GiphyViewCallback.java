package com.talmelor.vdmaker.slideshow.activity;

import app.edit.panel.GiphyView;

/**
 * The editor's GIF panel listener (VideoMakerActivity.showGiphyPanel): GiphyView calls it when
 * the panel closes and when the keyboard should go away.
 */
public abstract class GiphyViewCallback implements GiphyView.GiphyViewListener {
    public abstract void onClose();

    public abstract void onHideKeyboard();
}
