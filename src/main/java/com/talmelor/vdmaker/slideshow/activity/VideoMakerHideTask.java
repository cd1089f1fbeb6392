package com.talmelor.vdmaker.slideshow.activity;

/**
 * Holds the editor for VideoMakerHideRunnable, which hides its preview view.
 */
public class VideoMakerHideTask {
    public final VideoMakerActivity activity;

    public VideoMakerHideTask(VideoMakerActivity activity) {
        this.activity = activity;
    }
}
