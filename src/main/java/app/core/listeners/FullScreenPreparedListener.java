/*
 * Runs once the full-screen MediaPlayer has prepared. It shows the total duration, sizes the seek
 * bar and starts the progress handler and playback. It also schedules a FullScreenResetRunnable
 * 100 ms later. If any step throws, the exception is printed and the later steps are skipped.
 */
package app.core.listeners;

import android.media.MediaPlayer;

import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.slideshow.activity.FullScreenActivity;

import java.util.Objects;

public final class FullScreenPreparedListener implements MediaPlayer.OnPreparedListener {
    public final FullScreenActivity activity;

    public FullScreenPreparedListener(FullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        FullScreenActivity activity = this.activity;
        Objects.requireNonNull(activity);
        try {
            activity.durationView.setText(AppUtils.formatMillis(mp.getDuration()));
            // The seek bar's maximum equals the duration, so its progress values are positions in
            // milliseconds; for example, progress 65000 is 65 s into the video.
            activity.seekBar.setMax(mp.getDuration());
            activity.progressHandler.sendEmptyMessage(0);
            mp.start();
            activity.progressHandler.postDelayed(new FullScreenResetRunnable(activity, mp), 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
