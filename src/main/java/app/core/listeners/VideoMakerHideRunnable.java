/*
 * Hides the editor's preview view by setting it GONE, reaching the activity through its
 * VideoMakerHideTask host. Apart from the host type, it matches VideoMakerProgressHideRunnable.
 */
package app.core.listeners;

import android.view.View;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerHideTask;

public final class VideoMakerHideRunnable implements Runnable {
    public final VideoMakerHideTask host;

    public VideoMakerHideRunnable(final VideoMakerHideTask host) {
        this.host = host;
    }

    @Override
    public final void run() {
        this.host.activity.previewView.setVisibility(View.GONE);
    }
}
