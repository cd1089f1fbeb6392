package app.promo;

/**
 * Callback of the exit sheet (ExitAppDialogFragment.exitListener).
 */
public final class ExitDialogHelper {

    public interface ExitCallback {
        void onExit();
    }
}
