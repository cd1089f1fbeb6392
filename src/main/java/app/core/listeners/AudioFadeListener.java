package app.core.listeners;

import android.widget.CompoundButton;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViAudio;

/**
 * Switches the 2000 ms fade-in of one music track on or off and refreshes
 * the editor with the changed audio list.
 */
public final class AudioFadeListener implements CompoundButton.OnCheckedChangeListener {
    private final VideoMakerActivity activity;
    private final ViAudio audio;

    public AudioFadeListener(VideoMakerActivity activity, ViAudio audio) {
        this.activity = activity;
        this.audio = audio;
    }

    /**
     * Fade-in is treated as 2000 or off. A stored value such as 1000 counts as off, so checking
     * the switch sets it to 2000.
     */
    @Override
    public void onCheckedChanged(CompoundButton b, boolean isChecked) {
        VideoMakerActivity host = this.activity;
        int fadein = audio.getFadein();
        int fadeDuration = 2000;
        // Only act when the switch disagrees with the track's current fade-in.
        if ((fadein == 2000) != isChecked) {
            audio.setFadein(isChecked ? fadeDuration : 0);
            host.musicEditPanel.setWaveRange(audio.getFadein(), audio.getFadeout());
            // The audio list is written back to videoInfo before the preview refresh, so the
            // refresh sees the new fade.
            host.videoInfo.setAudiolist(host.audioList);
            host.startPreview(host.musicVideoTime, true);
        }
    }
}
