/*
 * Handles the end of music playback. It logs the call, resets MusicWavesView playback through its
 * static method, and sets the music chooser's play state to true.
 */
package app.core.listeners;

import android.media.MediaPlayer;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.baselibs.view.music.MusicWavesView;
import com.talmelor.vdmaker.slideshow.custom.view.MusicChooseView;

import app.log.Logger;

public final class MusicCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoMakerActivity activity;

    public MusicCompletionListener(VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        VideoMakerActivity activity = this.activity;
        Logger.logExecute();
        MusicWavesView.resetPlayback();
        MusicChooseView musicChooseView = activity.musicChooser;
        // The chooser field can be null; in that case only the log and the wave reset run.
        if (musicChooseView != null) {
            musicChooseView.setPlayState(true);
        }
    }
}
