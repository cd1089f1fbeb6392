/*
 * Shared stateless rating callback that logs the same "rate done" event as ShareRateDoneListener
 * but leaves the share screen open.
 */
package app.core.listeners;

import app.editor.text.MediaUtils;
import app.promo.RateCallback;

import com.talmelor.vdmaker.slideshow.activity.ShareActivity;

public final class ShareRateDoneLogger implements RateCallback {
    public static final ShareRateDoneLogger instance = new ShareRateDoneLogger();

    @Override
    public final void onComplete() {
        int i = ShareActivity.DEFAULT_FLAG;
        MediaUtils.logEvent("ShareActivity", "rate app", "rate done");
    }
}
