/*
 * Runs when the rating dialog finishes: it logs a rate-done event, then shows the exit screen from
 * the player fragment.
 */
package app.player;

import app.editor.text.MediaUtils;
import app.promo.RateCallback;

import java.util.Objects;

public final class RateDoneCallback implements RateCallback {

    public final VideoPlayerFragment activity;


    @Override
    public final void onComplete() {
        VideoPlayerFragment activity = this.activity;
        // Throws NullPointerException if the callback was built with a null fragment.
        Objects.requireNonNull(activity);
        MediaUtils.logEvent("ShareActivity", "rate app", "rate done");
        activity.showExitScreen();
    }

    public RateDoneCallback(VideoPlayerFragment activity) {

        this.activity = activity;
    }
}
