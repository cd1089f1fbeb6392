/*
 * Sets the editor's preview view to GONE, reaching the activity through the VideoMakerProgressTask
 * host it was given.
 */
package app.core.listeners;

import android.view.View;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerProgressTask;

public final class VideoMakerProgressHideRunnable implements Runnable {
    public final VideoMakerProgressTask host;

    public VideoMakerProgressHideRunnable(final VideoMakerProgressTask host) {
        this.host = host;
    }

    @Override
    public final void run() {
        this.host.activity.previewView.setVisibility(View.GONE);
    }
}
