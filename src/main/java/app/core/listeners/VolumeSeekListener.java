/*
 * Applies a committed seek bar value as the volume scale of one audio track, then refreshes the
 * preview. The track is fixed when the listener is built. If the track is no longer in the
 * activity's audio list, the commit is ignored.
 */
package app.core.listeners;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViAudio;
import com.talmelor.vdmaker.slideshow.baselibs.view.SeekBarView;

import java.util.List;

public final class VolumeSeekListener implements SeekBarView.ProgressCommitListener {
    public final VideoMakerActivity activity;
    public final ViAudio audio;

    @Override
    public final void onProgressCommitted(int sel) {
        VideoMakerActivity activity = this.activity;
        ViAudio audio = this.audio;
        List<ViAudio> audioList = activity.audioList;
        if(audioList.contains(audio)){
            // The progress value is a percent: 100 gives 1.0 and 50 gives 0.5.
            audio.setZoomvolume(sel / 100f);
            // The list is written back before the preview at musicVideoTime is refreshed.
            activity.videoInfo.setAudiolist(activity.audioList);
            activity.startPreview(activity.musicVideoTime, true);
        }
    }

    public VolumeSeekListener(VideoMakerActivity p1, ViAudio p2) {
        this.activity = p1;
        this.audio = p2;
    }
}
