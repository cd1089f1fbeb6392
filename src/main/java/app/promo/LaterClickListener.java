/*
 * Click handler for a rating dialog. It turns the stored show-rate-dialog flag off, cancels the
 * dialog and then runs the optional callback.
 */
package app.promo;


public final class LaterClickListener implements android.view.View.OnClickListener {
    public final android.content.Context context;
    public final android.app.Dialog dialog;
    public final app.promo.RateCallback callback;

    @Override
    public final void onClick(android.view.View view) {
        android.content.Context context = this.context;
        android.app.Dialog dialog = this.dialog;
        app.promo.RateCallback callback = this.callback;
        
        // The flag is written before the dialog is dismissed, and a null callback is skipped.
        RateAppHelper.setShowRateDialog(context, false);
        dialog.cancel();
        if (callback != null) {
            callback.onComplete();
        }
    }
    public LaterClickListener(android.content.Context context, android.app.Dialog dialog, app.promo.RateCallback callback) {
        this.context = context;
        this.dialog = dialog;
        this.callback = callback;
    }
}
