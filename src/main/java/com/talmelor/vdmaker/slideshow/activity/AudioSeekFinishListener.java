package com.talmelor.vdmaker.slideshow.activity;

import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViAudio;
import com.talmelor.vdmaker.slideshow.custom.view.MusicWaveSeekBar;

/**
 * Set on the music trim bar by VideoMakerActivity.showMusicEditPanel; MusicWaveSeekBar reads the
 * editor and the audio being trimmed from it when a drag ends.
 */
public class AudioSeekFinishListener implements MusicWaveSeekBar.FinishListener {
    public final VideoMakerActivity activity;
    public final ViAudio audio;

    public AudioSeekFinishListener(VideoMakerActivity activity, ViAudio audio) {
        this.activity = activity;
        this.audio = audio;
    }
}
