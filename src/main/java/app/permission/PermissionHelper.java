/*
 * Base for permission helpers that request runtime permissions, check whether to show a rationale
 * and show a rationale dialog through a stored host of type T. The static factory chooses the
 * concrete helper from the host's runtime class.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

public abstract class PermissionHelper<T> {
    public T mHost;

    /**
     * AppCompatActivity hosts get the AppCompatActivity-specific helper and any other activity gets the plain one.
     */
    public static PermissionHelper<? extends Activity> create(Activity host) {
        if (host instanceof AppCompatActivity)
            return new SupportPermissionHelper((AppCompatActivity) host);

        return new ActivityPermissionHelper(host);
    }

    /**
     * requestCode is passed on with the request so the result can be matched to it.
     */
    public abstract void requestPermissions(int requestCode, String... perms);

    public abstract boolean shouldShowRationale(String perm);

    /**
     * negativeButtonId is passed alongside the button label, and each implementation decides how
     * to use it.
     */
    public abstract void showRationaleDialog(String rationale, String positiveButton,
                                             String negativeButton, int negativeButtonId, int requestCode, String... perms);

    public abstract Context getContext();

    /**
     * Keeps the host in the public field that subclasses call through.
     */
    public PermissionHelper(T host) {
        mHost = host;
    }
}
