package com.talmelor.vdmaker.slideshow.activity;

import com.talmelor.vdmaker.slideshow.baselibs.view.music.MusicWavesView;

/**
 * Set on MusicWavesView by VideoMakerActivity.showMusicPanel; a drag on the wave seeks the editor's
 * music preview player.
 */
public class MusicTouchListener implements MusicWavesView.OnTouchListener {
    public final VideoMakerActivity activity;

    public MusicTouchListener(VideoMakerActivity activity) {
        this.activity = activity;
    }
}
