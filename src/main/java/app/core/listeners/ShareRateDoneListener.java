/*
 * Rating callback for the share screen. When rating finishes it logs a "rate app"/"rate done"
 * event under "ShareActivity", then finishes the activity.
 */
package app.core.listeners;

import app.editor.text.MediaUtils;
import app.promo.RateCallback;

import com.talmelor.vdmaker.slideshow.activity.ShareActivity;

import java.util.Objects;

public final class ShareRateDoneListener implements RateCallback {
    public final ShareActivity activity;

    public ShareRateDoneListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        ShareActivity activity = this.activity;
        Objects.requireNonNull(activity);
        MediaUtils.logEvent("ShareActivity", "rate app", "rate done");
        activity.finish();
    }
}
