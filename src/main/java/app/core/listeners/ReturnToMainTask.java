/*
 * Runnable that marks the editor dirty, saves its history with the flag true, and finishes into
 * MainActivity.
 */
package app.core.listeners;

import com.talmelor.vdmaker.slideshow.activity.MainActivity;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

/**
 * Saves the editor state and goes back to {@link MainActivity}.
 */
public final class ReturnToMainTask implements Runnable {
    private final VideoMakerActivity activity;

    public ReturnToMainTask(VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        VideoMakerActivity host = this.activity;
        // Set before saveHistory is called, so the save runs with the dirty flag on.
        host.isDirty = true;
        host.saveHistory(true);
        host.finishAndOpen(MainActivity.class);
    }
}
