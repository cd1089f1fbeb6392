package app.core.listeners;

import android.view.View;

import com.talmelor.vdmaker.slideshow.activity.MainActivity;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.HisListInfo;

import java.util.ArrayList;

/**
 * Removes the checked rows from the history list. Walks in reverse so a
 * deletion doesn't shift the indexes that are still to be checked.
 */
public final class HistoryDeleteClickListener implements View.OnClickListener {
    private final MainActivity mainActivity;

    public HistoryDeleteClickListener(MainActivity host) {
        this.mainActivity = host;
    }

    @Override
    public void onClick(View view) {
        MainActivity host = this.mainActivity;
        ArrayList<HisListInfo> history = host.historyItems;
        // A null or empty history means there is nothing to delete.
        if (history == null || history.size() == 0) {
            return;
        }
        // historyItems is read again on each pass. deleteHistoryItem must remove from this same
        // list for the reverse walk to hold.
        for (int idx = history.size() - 1; idx >= 0; idx--) {
            if (host.historyItems.get(idx).isChecked()) {
                host.deleteHistoryItem(idx);
            }
        }
    }
}
