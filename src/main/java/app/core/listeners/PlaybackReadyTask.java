package app.core.listeners;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

/**
 * Marks the editor's player as ready and shows the guide if it was
 * waiting for that.
 */
public final class PlaybackReadyTask implements Runnable {
    private final AnimationCallbackAdapter holder;

    public PlaybackReadyTask(AnimationCallbackAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        VideoMakerActivity activity = this.holder.activity;
        // The ready flag is set unconditionally. showGuide runs only if adShowDeferred is set.
        activity.isPlayerReady = true;
        if (activity.adShowDeferred) {
            activity.showNextGuide();
        }
    }
}
