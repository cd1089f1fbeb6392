package app.core.listeners;

import android.view.View;

import app.log.Logger;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

/**
 * Toggles editor playback on click by passing the negation of isPlaying to updatePlayState. When
 * isLocked is false, the click only logs.
 */
public final class VideoMakerToggleClickListener implements View.OnClickListener {
    public final VideoMakerActivity activity;

    public VideoMakerToggleClickListener(final VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        VideoMakerActivity activity = this.activity;
        Logger.logExecute();
        if (activity.isLocked) {
            activity.updatePlayState(!activity.isPlaying);
        }
    }
}
