/*
 * Click listener that flips full-screen playback by passing the inverse of playbackWanted to
 * setPlaying, like the play button but without logging.
 */
package app.core.listeners;

import android.view.View;

import com.talmelor.vdmaker.slideshow.activity.FullScreenActivity;

public final class FullScreenToggleListener implements View.OnClickListener {
    public final FullScreenActivity activity;

    public FullScreenToggleListener(FullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        FullScreenActivity activity = this.activity;
        activity.setPlaying(!activity.playbackWanted);
    }
}
