package app.core.listeners;

import app.activity.BaseActivity;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

/**
 * Callback that holds a reference to the editor activity.
 */
public final class ActivityRefListener implements BaseActivity.ActivityCallback {
    private final VideoMakerActivity activity;

    /**
     * Only stores the activity. This class overrides no callback method.
     */
    public ActivityRefListener(VideoMakerActivity host) {
        this.activity = host;
    }
}
