/*
 * Handles the exit button of ExitAppDialogFragment by closing the dialog and then calling the
 * fragment's exitListener if one is set. AdListenerAdapter is one such callback.
 */
package app.promo;

import android.view.View;

public final class ExitAppClickListener implements View.OnClickListener {

    public ExitAppClickListener(ExitAppDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // dismissAllowingStateLoss runs before the callback; the callback is optional.
        this.owner.dismissAllowingStateLoss();
        // The callback is read from the fragment after it is dismissed, so whatever is assigned at
        // click time is the one used.
        ExitDialogHelper.ExitCallback callback = this.owner.exitListener;
        if (callback != null) {
            callback.onExit();
        }

    }

    public final ExitAppDialogFragment owner;
}
