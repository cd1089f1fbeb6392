/*
 * When full-screen playback completes, marks the activity as not playing and copies the total
 * duration text into the current-time label.
 */
package app.core.listeners;

import android.media.MediaPlayer;

import com.talmelor.vdmaker.slideshow.activity.FullScreenActivity;

public final class FullScreenCompletionListener implements MediaPlayer.OnCompletionListener {
    public final FullScreenActivity activity;

    public FullScreenCompletionListener(final FullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        FullScreenActivity activity = this.activity;
        try {
            // setPlaying is skipped when the activity has no player, but the time label is still
            // updated. An IllegalStateException from either step is printed and ignored.
            if (activity.mediaPlayer != null) {
                activity.setPlaying(false);
            }

            activity.currentTimeView.setText(activity.durationView.getText());
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
