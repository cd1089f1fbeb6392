package com.talmelor.vdmaker.slideshow.activity;

/**
 * The export step of VideoMakerActivity.save that wires the cancel button; SaveStopClickListener
 * reaches the editor through it.
 */
public abstract class VideoMakerSaveStopTask implements Runnable {
    public final VideoMakerActivity activity;

    public VideoMakerSaveStopTask(VideoMakerActivity activity) {
        this.activity = activity;
    }
}
