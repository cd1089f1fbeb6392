/*
 * Base for permission helpers whose host offers a support FragmentManager. Subclasses return that
 * manager, and the rationale dialog is added to it under the library's tag.
 */
package app.permission;

import androidx.fragment.app.FragmentManager;

import pub.devrel.easypermissions.RationaleDialogFragmentCompat;

/**
 * Permission helper for hosts with a support FragmentManager: the rationale is shown as the
 * library's RationaleDialogFragmentCompat, once.
 */
public abstract class PermissionHelperBase<T> extends PermissionHelper<T> {

    public PermissionHelperBase(T host) {
        super(host);
    }

    public abstract FragmentManager getSupportFragmentManager();

    @Override
    public void showRationaleDialog(String rationale, String positiveButton, String negativeButton,
                                    int negativeButtonId, int requestCode, String... perms) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // If a rationale dialog is already attached under that tag, a repeat request shows
        // nothing, so the dialogs do not stack.
        if (fragmentManager.findFragmentByTag(RationaleDialogFragmentCompat.TAG) instanceof RationaleDialogFragmentCompat) {
            return;
        }
        // showAllowingStateLoss adds the dialog even after the host has saved its state.
        RationaleDialogFragmentCompat.newInstance(rationale, positiveButton, negativeButton, negativeButtonId, requestCode, perms)
                .showAllowingStateLoss(fragmentManager, RationaleDialogFragmentCompat.TAG);
    }
}
