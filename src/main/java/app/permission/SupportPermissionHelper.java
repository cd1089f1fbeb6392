package app.permission;

import android.content.Context;

import i.b.c.g_2;
import i.n.b.c0;

/**
 * Permission helper for g_2 hosts; every call is routed through the host itself.
 */
public class SupportPermissionHelper extends PermissionHelperBase<g_2> {

    @Override
    public void requestPermissions(int requestCode, String... perms) {
        i.i.b.a.b(mHost, perms, requestCode);
    }

    @Override
    public boolean shouldShowRationale(String perm) {
        // Static read of the compat class, kept as the original does before asking the activity
        int compatLevel = i.i.b.a.b_4;
        return mHost.shouldShowRequestPermissionRationale(perm);
    }

    @Override
    public c0 getSupportFragmentManager() {
        // Returns whatever t() yields on the host.
        return mHost.t();
    }

    @Override
    public Context getContext() {
        return mHost;
    }

    public SupportPermissionHelper(g_2 host) {
        super(host);
    }
}
