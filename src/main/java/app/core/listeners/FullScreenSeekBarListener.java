/*
 * Lets the user scrub the full-screen video. Touching the seek bar sets the activity's paused flag
 * and stops playback. Dragging then seeks the player and updates the time label. Releasing the bar
 * clears the flag but does not restart playback.
 */
package app.core.listeners;

import android.widget.SeekBar;

import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.slideshow.activity.FullScreenActivity;

public class FullScreenSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final FullScreenActivity activity;

    public FullScreenSeekBarListener(FullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        FullScreenActivity activity = this.activity;
        // Only changes made while the flag is set move the player, so progress updates pushed
        // during normal playback do not cause seeks.
        if (activity.paused) {
            try {
                activity.mediaPlayer.seekTo(progress);
                activity.currentTimeView.setText(AppUtils.formatMillis(progress));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        FullScreenActivity activity = this.activity;
        activity.paused = true;
        activity.setPlaying(false);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.paused = false;
    }
}
