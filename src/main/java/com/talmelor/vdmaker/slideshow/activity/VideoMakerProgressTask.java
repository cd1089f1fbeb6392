package com.talmelor.vdmaker.slideshow.activity;

/**
 * Holds the editor for VideoMakerProgressHideRunnable, which hides its preview view.
 */
public class VideoMakerProgressTask {
    public final VideoMakerActivity activity;

    public VideoMakerProgressTask(VideoMakerActivity activity) {
        this.activity = activity;
    }
}
