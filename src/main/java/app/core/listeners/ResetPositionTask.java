/*
 * Runnable that clears the main activity's selection by passing -1 to setSelection, and does
 * nothing else.
 */
package app.core.listeners;

import com.talmelor.vdmaker.slideshow.activity.MainActivity;

/**
 * Sets the main activity's selection to -1.
 */
public final class ResetPositionTask implements Runnable {
    private final MainActivity activity;

    public ResetPositionTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setSelection(-1);
    }
}
