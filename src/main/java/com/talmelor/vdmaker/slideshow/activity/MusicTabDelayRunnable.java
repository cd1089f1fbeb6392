package com.talmelor.vdmaker.slideshow.activity;

/**
 * Posted 200 ms after a song is chosen in the music chooser (library or own music): closes the
 * "music loading" dialog that the choice opened.
 */
public class MusicTabDelayRunnable implements Runnable {
    public final VideoMakerActivity activity;

    public MusicTabDelayRunnable(VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissProgressDialog();
    }
}
