/*
 * Handles a tap on an entry of the cross-promotion grid. The tapped AppInfo is taken from the
 * owner's apps list by position, so that list must be in the same order as the grid's adapter, as
 * AppSorterListener sets up. A ClickSubmitTask is started for the entry on the shared thread pool.
 * Then bundleType picks how to open the entry: 0 opens the app by bundle id, 1 tries a Facebook
 * page before the web link, and any other value opens directLink.
 */
package app.promo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.video.maker.core.util.AppUtils;

public final class AppItemClickListener
  implements AdapterView.OnItemClickListener {

  public AppItemClickListener(CrossAppsDialog owner) {
    this.owner = owner;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    CrossAppsDialog dialog = owner;
    CrossAppsDialog.AppInfo app = dialog.apps.get(position);
    // The task runs in the background and is not waited on, so the opening below goes ahead at
    // once.
    CrossAppsDialog.ClickSubmitTask clickSubmitTask = new CrossAppsDialog.ClickSubmitTask(null);
    CrossAppsDialog.AppInfo[] array = new CrossAppsDialog.AppInfo[] {app};
    AsyncTask executeOnExecutor = clickSubmitTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, array);
    int bundleType = app.bundleType;
    if (bundleType != 0) {
      Context context = this.owner.requireContext();
      if (bundleType != 1) {
        String directLink = app.directLink;

        try {
          Intent intent = new Intent("android.intent.action.VIEW",
            Uri.parse(directLink));
          // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK.
          intent.addFlags(0x10000000);
          context.startActivity(intent);
        } catch (ActivityNotFoundException activityNotFoundException) {
          // When no activity handles the link, a toast says so, except on API level 25 where no
          // toast is shown. The error is logged either way.
          if (Build.VERSION.SDK_INT != 25)
            Toast.makeText(context,
              "No application can handle this request. Please install a web browser or check your URL.",
              Toast.LENGTH_SHORT)
              .show();
          activityNotFoundException.printStackTrace();
        }
      } else {
        String bundleId = app.bundleId;
        String directLink = app.directLink;

        // try the Facebook app first, fall back to the web link
        try {
          Intent intent = new Intent("android.intent.action.VIEW",
            Uri.parse("fb://page/" + bundleId));
          intent.addFlags(0x10000000);
          context.startActivity(intent);
        } catch (Exception e) {
          Intent intent = new Intent("android.intent.action.VIEW",
            Uri.parse(directLink));
          // 335544320 is 0x14000000, which is FLAG_ACTIVITY_NEW_TASK together with
          // FLAG_ACTIVITY_CLEAR_TOP.
          intent.addFlags(335544320);
          context.startActivity(intent);
        }
      }
    } else {
      // Type 0 hands bundleId to AppUtils.openApp along with the dialog's context.
      AppUtils.openApp(this.owner.requireContext(), app.bundleId);
    }

  }

  public final CrossAppsDialog owner;
}
