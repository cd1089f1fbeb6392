/*
 * Redraws the editor's progress bar each time the preview cache reports progress.
 */
package app.core.listeners;

import android.view.View;

import app.preview.PreviewCache;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

public final class PreviewRefreshListener implements PreviewCache.ProgressListener {
    public final VideoMakerActivity activity;

    @Override
    public final void onProgress(int already, int total) {
        View progressView = this.activity.progressBar2;
        if (progressView != null) {
            // postInvalidate works from any thread, so progress reported from a background thread
            // can still redraw the bar. A null bar is skipped.
            progressView.postInvalidate();
        }
    }

    public PreviewRefreshListener(VideoMakerActivity p1) {
        this.activity = p1;
    }
}
