/*
 * Runs once the media player is prepared. It records the duration of the activity's mediaPlayer in
 * currentFrame, sets dirty2, and starts playback either when asked to or when MusicWavesView
 * reports waves.
 */
package app.core.listeners;

import android.media.MediaPlayer;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.baselibs.view.music.MusicWavesView;

public final class MusicPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoMakerActivity activity;
    public final boolean startPlayback;

    public MusicPreparedListener(VideoMakerActivity activity, boolean startPlayback1) {
        this.activity = activity;
        this.startPlayback = startPlayback1;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        VideoMakerActivity activity = this.activity;
        boolean skipTouchCheck = this.startPlayback;
        activity.currentFrame = activity.mediaPlayer.getDuration();
        activity.dirty2 = true;
        // With startPlayback false, the player starts only if hasNoWaves() returns false;
        // otherwise it stays prepared but not started.
        if (skipTouchCheck || !MusicWavesView.hasNoWaves()) {
            activity.mediaPlayer.start();
        }
    }
}
