/*
 * Comparator on CrossAppsDialog.AppInfo priorities, shared through INSTANCE, which
 * AppSorterListener uses to order the cross-promotion list.
 */
package app.promo;

import java.util.Comparator;

public final class ScoreComparator
  implements Comparator {

  public static final ScoreComparator INSTANCE = new ScoreComparator();

  // orders apps by descending priority
  @Override
  public final int compare(Object first, Object second) {
    CrossAppsDialog.AppInfo firstApp = (CrossAppsDialog.AppInfo) first;
    CrossAppsDialog.AppInfo secondApp = (CrossAppsDialog.AppInfo) second;
    int defaultState = CrossAppsDialog.LoadAppsTask.DEFAULT_STATE;
    // Example: priorities 5 and 3 give 3 - 5 = -2, so the priority-5 app comes first. Equal
    // priorities give 0.
    return secondApp.priority - firstApp.priority;
  }
}
