/*
 * When run, marks the editor dirty, saves history with true, and finishes into the main activity.
 */
package app.core.listeners;

import com.talmelor.vdmaker.slideshow.activity.MainActivity;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

public final class ReturnToMainRunnable implements Runnable {
    public final VideoMakerActivity activity;

    @Override
    public final void run() {
        VideoMakerActivity activity = this.activity;
        // isDirty is set before saveHistory runs, so the save sees the project as changed.
        activity.isDirty = true;
        activity.saveHistory(true);
        activity.finishAndOpen(MainActivity.class);
    }

    public ReturnToMainRunnable(VideoMakerActivity p1) {
        this.activity = p1;
    }
}
