/*
 * Exit callback that passes the exit on to the host's rate callback when one is set and otherwise
 * does nothing.
 */
package app.promo;

public final class AdListenerAdapter implements ExitDialogHelper.ExitCallback {

    public AdListenerAdapter(AdHost host) {
        this.host = host;
    }

    @Override
    public final void onExit() {
        // The callback is read from the host when the exit happens, not when this adapter is
        // built.
        RateCallback rateCallback = this.host.rateCallback;
        if (rateCallback != null) {
            rateCallback.onComplete();
        }

    }

    public final AdHost host;
}
