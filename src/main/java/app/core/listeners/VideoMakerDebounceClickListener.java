/*
 * Steps the editor history with stepHistory(false), but only when the activity's
 * tryAcquireDelayed(500) returns true; otherwise the click is ignored.
 */
package app.core.listeners;

import android.view.View;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

public class VideoMakerDebounceClickListener implements View.OnClickListener {
    public final VideoMakerActivity activity;

    public VideoMakerDebounceClickListener(final VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        if (this.activity.tryAcquireDelayed(500)) {
            this.activity.stepHistory(false);
        }
    }
}
