/*
 * Links a checkbox to one audio track's fade-out and refreshes the editor's wave view and preview
 * when the value changes.
 */
package app.core.listeners;

import android.widget.CompoundButton;

import app.log.Logger;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViAudio;

public final class AudioFadeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final VideoMakerActivity activity;
    public final ViAudio audio;

    public AudioFadeCheckedListener(final VideoMakerActivity activity, final ViAudio audio) {
        this.activity = activity;
        this.audio = audio;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton button, final boolean checked) {
        VideoMakerActivity activity = this.activity;
        ViAudio audio = this.audio;
        Logger.logExecute();
        // Works only when the box disagrees with the stored value. A fade-out of 2000 counts as
        // checked and any other value as unchecked. So a fade-out of 500 with the box checked
        // becomes 2000, while a repeat callback that matches the stored state returns without
        // restarting the preview.
        if (audio.getFadeout() == 2000 != checked) {
            int fadeout = 2000;
            if (!checked) {
                fadeout = 0;
            }

            // The new value is stored before the wave range reads it back, and the audio list is
            // handed to the video info before the preview restarts at the current music time.
            audio.setFadeout(fadeout);
            activity.musicEditPanel.setWaveRange(audio.getFadein(), audio.getFadeout());
            activity.videoInfo.setAudiolist(activity.audioList);
            activity.startPreview(activity.musicVideoTime, true);
        }
    }
}
