/*
 * Receives the loaded cross-promotion list, sorts it highest priority first, and installs it on
 * the owning dialog together with a new grid adapter.
 */
package app.promo;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class AppSorterListener
  implements CrossAppsDialog.LoadAppsTask.LoadAppsCallback {

  public AppSorterListener(CrossAppsDialog owner) {
    this.owner = owner;
  }

  @Override
  public final void onLoaded(List loadedApps) {
    final CrossAppsDialog dialog = this.owner;
    // sortedWith returns a new list and leaves loadedApps unchanged. The sort is stable, so equal
    // priorities keep their loaded order.
    List sortedApps = CollectionsKt.sortedWith(loadedApps, (Comparator) ScoreComparator.INSTANCE);
    // apps and the adapter hold the same sorted list, so a grid position indexes apps directly in
    // AppItemClickListener.
    dialog.apps = sortedApps;
    AppAdapter adapter = new AppAdapter(sortedApps);
    dialog.adapter = adapter;
    dialog.getGridView().setAdapter(adapter);
  }

  public final CrossAppsDialog owner;
}
