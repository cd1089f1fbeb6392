/*
 * Ends the editor's loading stage when run. It fades out the loading view, hides any export panel,
 * marks the activity ready, recycles the preview bitmap and hides the cover image. If an export
 * was waiting, it calls onResume once and clears that flag.
 */
package app.core.listeners;

import android.view.View;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

public final class VideoMakerDelayedUiRunnable implements Runnable {
    public final VideoMakerActivity activity;

    public VideoMakerDelayedUiRunnable(VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        VideoMakerActivity activity = this.activity;
        activity.isBusy = true;
        activity.loadingView.fadeOut();
        if (activity.exportPanel != null) {
            activity.exportPanel.setContentVisible(false);
            activity.exportPanel.setVisibility(View.GONE);
        }
        activity.isReady = true;
        // A recycled bitmap can no longer be drawn, and the cover image is hidden on the next
        // line.
        activity.previewBitmap.recycle();
        activity.coverImage.setVisibility(View.GONE);
        if (activity.exportReady) {
            activity.onResume();
            activity.exportReady = false;
        }
    }
}
