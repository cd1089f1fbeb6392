/*
 * On MediaPlayer preparation, marks the TextureVideoView as prepared. It starts playback right
 * away only if both playCalled and playRequested are already true.
 */
package app.slideshow.panel;

import android.media.MediaPlayer;
import android.util.Log;

import com.talmelor.vdmaker.slideshow.baselibs.view.TextureVideoView;

/**
 * Starts playback once the video is prepared (and a play was requested).
 */
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final TextureVideoView view;

    public VideoPreparedListener(TextureVideoView view) {
        this.view = view;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        view.prepared = true;
        if (view.playCalled && view.playRequested) {
            Log.d(TextureVideoView.TAG, "Player is prepared and play() was called.");
            view.startPlayback();
        }
        // The listener hears onPrepared after any startPlayback call, and it hears it even when
        // playback was not started.
        if (view.playbackListener != null) {
            view.playbackListener.onPrepared();
        }
    }
}
