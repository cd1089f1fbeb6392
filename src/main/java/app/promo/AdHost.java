package app.promo;

import androidx.fragment.app.FragmentActivity;

/**
 * Shows the exit sheet for a screen; its exit button ends in rateCallback (AdListenerAdapter).
 */
public class AdHost {
    public RateCallback rateCallback;

    public void showExitDialog(FragmentActivity activity) {
        ExitAppDialogFragment dialog = new ExitAppDialogFragment();
        dialog.exitListener = new AdListenerAdapter(this);
        dialog.show(activity.getSupportFragmentManager(), "exit_app");
    }
}
