/*
 * Editor click handler that splits the selected timeline effect item through splitItem, passing
 * false. Nothing happens when tryAcquire returns false or progressBar2 is null.
 */
package app.core.listeners;

import android.view.View;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

public class VideoMakerAdjustClickListener implements View.OnClickListener {
    public final VideoMakerActivity activity;

    public VideoMakerAdjustClickListener(VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.tryAcquire()) {
            VideoMakerActivity activity = this.activity;
            if (activity.progressBar2 != null) {
                activity.splitItem(activity.progressBar2.getSeleffectitem(), false);
            }
        }
    }
}
