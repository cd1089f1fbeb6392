/*
 * Rewinds the full-screen player to its start and resets the seek bar, time label and play state
 * to match.
 */
package app.core.listeners;

import android.media.MediaPlayer;

import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.slideshow.activity.FullScreenActivity;

public class FullScreenResetRunnable implements Runnable {
    public final FullScreenActivity activity;
    public final MediaPlayer player;

    public FullScreenResetRunnable(final FullScreenActivity activity, final MediaPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void run() {
        // The player seeks to 1 rather than 0 and the seek bar is set to 1 as well, while the
        // label shows the formatted value of 0.
        this.player.seekTo(1);
        this.activity.seekBar.setProgress(1);
        this.activity.currentTimeView.setText(AppUtils.formatMillis(0));
        this.activity.setPlaying(false);
    }
}
