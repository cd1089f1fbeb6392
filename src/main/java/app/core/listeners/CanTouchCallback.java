package app.core.listeners;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.baselibs.view.CanTouchView;

/**
 * {@link CanTouchView} callback that holds a reference to the editor activity.
 */
public final class CanTouchCallback implements CanTouchView.TouchGuard {
    public final VideoMakerActivity activity;

    /**
     * Only stores the activity. This class overrides no TouchGuard method.
     */
    public CanTouchCallback(VideoMakerActivity activity) {
        this.activity = activity;
    }

}
