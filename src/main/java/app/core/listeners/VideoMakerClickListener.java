/*
 * Click handler that calls the editor activity's restorePreviewLayout and ignores the clicked
 * view.
 */
package app.core.listeners;

import android.view.View;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

public final class VideoMakerClickListener implements View.OnClickListener {
    public final VideoMakerActivity activity;

    public VideoMakerClickListener(final VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.restorePreviewLayout();
    }
}
