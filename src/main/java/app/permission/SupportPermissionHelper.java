/*
 * Permission helper for an AppCompatActivity host. It requests permissions and checks rationales
 * through ActivityCompat, and it supplies the activity's own fragment manager and the activity as
 * its Context.
 */
package app.permission;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

/**
 * Permission helper for AppCompatActivity hosts; every call is routed through the host itself.
 */
public class SupportPermissionHelper extends PermissionHelperBase<AppCompatActivity> {

    @Override
    public void requestPermissions(int requestCode, String... perms) {
        // Grant results go to the host activity's permission-result callback with this
        // requestCode, not to this helper.
        ActivityCompat.requestPermissions(mHost, perms, requestCode);
    }

    @Override
    public boolean shouldShowRationale(String perm) {
        // ActivityCompat returns true only after an earlier denial that did not also block future
        // prompts.
        return ActivityCompat.shouldShowRequestPermissionRationale(mHost, perm);
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return mHost.getSupportFragmentManager();
    }

    @Override
    public Context getContext() {
        // The activity itself is the Context.
        return mHost;
    }

    public SupportPermissionHelper(AppCompatActivity host) {
        super(host);
    }
}
