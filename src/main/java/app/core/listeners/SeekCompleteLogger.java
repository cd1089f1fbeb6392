/*
 * Stateless seek-complete listener shared through one static instance; its callback changes no
 * state.
 */
package app.core.listeners;

import android.media.MediaPlayer;

import com.talmelor.vdmaker.slideshow.activity.FullScreenActivity;

public final class SeekCompleteLogger implements MediaPlayer.OnSeekCompleteListener {
    public static final SeekCompleteLogger instance = new SeekCompleteLogger();

    @Override
    public final void onSeekComplete(MediaPlayer mp) {
        int i = FullScreenActivity.DEFAULT_STATE;
    }
}
