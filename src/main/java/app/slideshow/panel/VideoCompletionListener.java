/*
 * Handles the end of playback on a TextureVideoView by writing playState code 5 into the view and
 * logging the end. It then forwards onCompletion to the view's playbackListener, but only when one
 * is set.
 */
package app.slideshow.panel;

import android.media.MediaPlayer;
import android.util.Log;

import com.talmelor.vdmaker.slideshow.baselibs.view.TextureVideoView;

/**
 * Updates playback state when the video finishes.
 */
public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    public final TextureVideoView view;

    public VideoCompletionListener(TextureVideoView view) {
        this.view = view;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        view.playState = 5;
        Log.d(TextureVideoView.TAG, "Video has ended.");
        if (view.playbackListener != null) {
            view.playbackListener.onCompletion();
        }
    }
}
