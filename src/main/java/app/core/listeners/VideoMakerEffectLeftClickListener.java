/*
 * Moves the start of the selected timeline effect when the left button is tapped, logging the tap
 * first. Only when adjustStartTime returns true does it redraw the timeline, mark the project
 * changed and restart the preview at the shown time. In that case it also saves the overlay list
 * as JSON in a crop history entry.
 */
package app.core.listeners;

import android.view.View;

import app.video.maker.core.util.AppUtils;
import app.editor.text.MediaUtils;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

import java.util.Objects;

public class VideoMakerEffectLeftClickListener implements View.OnClickListener {
    public final VideoMakerActivity activity;

    public VideoMakerEffectLeftClickListener(VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Objects.requireNonNull(activity);
        MediaUtils.logEvent("VideoMakerActivity", "effect", "toleft");

        VideoMakerActivity activity = this.activity;
        if (activity.adjustStartTime(activity.progressBar2.getSeleffectitem())) {
            activity.progressBar2.invalidate();
            activity.videoInfo.setHaschange(true);

            activity.startPreview(activity.progressBar2.getShowtime(), false);
            activity.postCall(3, AppUtils.gson.toJson(activity.overlayList), R.string.his_crop);
        }
    }
}
