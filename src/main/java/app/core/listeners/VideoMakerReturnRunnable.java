/*
 * Returns from the editor to MainActivity: it marks the activity dirty, saves the history and then
 * finishes and opens MainActivity.
 */
package app.core.listeners;

import com.talmelor.vdmaker.slideshow.activity.MainActivity;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

public final class VideoMakerReturnRunnable implements Runnable {
    public final VideoMakerActivity activity;

    public VideoMakerReturnRunnable(final VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        VideoMakerActivity activity = this.activity;
        // The order is fixed: the flag is set, the history is saved, and only then is the activity
        // finished.
        activity.isDirty = true;
        activity.saveHistory(true);
        activity.finishAndOpen(MainActivity.class);
    }
}
