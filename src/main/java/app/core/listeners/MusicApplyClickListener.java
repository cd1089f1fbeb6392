/*
 * Applies the edited music clip when the apply button is clicked. It brings back the main content
 * view and hides the music edit panel. It then anchors the clip at musicVideoTime, writes the
 * audio list into videoInfo, restarts preview at that time and records a history entry.
 */
package app.core.listeners;

import android.view.View;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViAudio;

import app.video.maker.core.util.AppUtils;

public final class MusicApplyClickListener implements View.OnClickListener {
    public final VideoMakerActivity activity;
    public final ViAudio audio;

    public MusicApplyClickListener(VideoMakerActivity activity, ViAudio audio) {
        this.activity = activity;
        this.audio = audio;
    }

    @Override
    public final void onClick(View it) {
        VideoMakerActivity activity = this.activity;
        ViAudio audio = this.audio;
        activity.contentView.setVisibility(View.VISIBLE);
        activity.musicEditPanel.setVisibility(View.GONE);

        // When audioList is null or empty, only the panel switch happens; nothing is stored,
        // previewed or recorded.
        if (activity.audioList != null) {
            if (activity.audioList.size() == 0) {
                return;
            }

            // The audio is anchored at musicVideoTime, and marktime is that minus its start. For
            // example, 5000 and 1200 give 3800.
            audio.setVideotime(activity.musicVideoTime);
            audio.setMarktime(audio.getVideotime() - audio.getStarttime());
            activity.videoInfo.setAudiolist(activity.audioList);
            activity.startPreview(activity.musicVideoTime, true);

            // History kind 2 is recorded with the whole audio list serialized to JSON and the
            // music-edit string resource.
            activity.postCall(2, AppUtils.HistoryUtil.toJson(activity.audioList), R.string.his_musicedit);
        }
    }
}
