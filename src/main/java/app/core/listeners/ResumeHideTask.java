/*
 * Runnable that hides the editor's ad banner layout, then marks the player ready.
 */
package app.core.listeners;

import android.view.View;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

/**
 * Like {@link PlaybackReadyTask}, but first hides the banner layout.
 */
public final class ResumeHideTask implements Runnable {
    private final AnimationCallbackAdapter holder;

    public ResumeHideTask(AnimationCallbackAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // The banner is hidden before the ready flag is set.
        this.holder.activity.adBannerLayout.setVisibility(View.GONE);
        VideoMakerActivity activity = this.holder.activity;
        activity.isPlayerReady = true;
        // The next guide is shown only when one was deferred.
        if (activity.adShowDeferred) {
            activity.showNextGuide();
        }
    }
}
