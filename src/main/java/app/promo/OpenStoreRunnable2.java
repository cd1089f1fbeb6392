/*
 * Runnable that does four things in this order: it cancels a rating dialog, turns the stored
 * show-rate-dialog flag off, calls AppUtils.openApp for this app's own package, and runs the
 * optional callback.
 */
package app.promo;

import app.video.maker.core.util.AppUtils;

public final class OpenStoreRunnable2 implements Runnable {
    public final android.app.Dialog dialog;
    public final android.content.Context context;
    public final app.promo.RateCallback callback;

    @Override
    public final void run() {
        android.app.Dialog dialog = this.dialog;
        android.content.Context context = this.context;
        app.promo.RateCallback callback = this.callback;
        dialog.cancel();
        RateAppHelper.setShowRateDialog(context, false);
        // getPackageName() comes from the passed context, so the target is always the running
        // app's own package.
        AppUtils.openApp(context, context.getPackageName());
        if (callback != null) {
            callback.onComplete();
        }
    }
    public OpenStoreRunnable2(android.app.Dialog dialog, android.content.Context context, app.promo.RateCallback callback) {
        this.dialog = dialog;
        this.context = context;
        this.callback = callback;
    }
}
