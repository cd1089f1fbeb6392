/*
 * Starts playback once the media player is prepared. It calls start on the activity's mediaPlayer
 * field, not on the player passed to the callback.
 */
package app.core.listeners;

import android.media.MediaPlayer;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

public final class VideoMakerPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoMakerActivity activity;

    public VideoMakerPreparedListener(final VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(final MediaPlayer player) {
        this.activity.mediaPlayer.start();
    }
}
