/*
 * Routes the permission calls of PermissionHelper to a framework Activity. The request and the
 * rationale check go through ActivityCompat on mHost, and the rationale dialog uses the Activity's
 * framework FragmentManager.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import pub.devrel.easypermissions.RationaleDialogFragment;

/**
 * Permission helper for plain Activity hosts; the rationale is the library's framework dialog.
 */
public class ActivityPermissionHelper extends PermissionHelper<Activity> {

    public ActivityPermissionHelper(Activity host) {
        super(host);
    }

    @Override
    public void requestPermissions(int requestCode, String... perms) {
        // The result arrives in the host Activity's onRequestPermissionsResult with this
        // requestCode.
        ActivityCompat.requestPermissions(mHost, perms, requestCode);
    }

    @Override
    public boolean shouldShowRationale(String perm) {
        return ActivityCompat.shouldShowRequestPermissionRationale(mHost, perm);
    }

    @Override
    public void showRationaleDialog(String rationale, String positiveButton, String negativeButton,
                                    int negativeButtonId, int requestCode, String... perms) {
        // Allowing state loss lets the dialog be shown even after the Activity has saved its
        // state.
        RationaleDialogFragment.newInstance(rationale, positiveButton, negativeButton, negativeButtonId, requestCode, perms)
                .showAllowingStateLoss(mHost.getFragmentManager(), RationaleDialogFragment.TAG);
    }

    @Override
    public Context getContext() {
        return mHost;
    }
}
