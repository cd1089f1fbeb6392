/*
 * Copies the select-all check box state onto the main screen's history list. When selectAllByUser
 * is true, every history item takes the box's checked state. The delete button is enabled or
 * disabled and its alpha changes to match, and the list adapter is told to redraw.
 */
package app.core.listeners;

import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.talmelor.vdmaker.slideshow.activity.MainActivity;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.HisListInfo;

import java.util.Iterator;
import java.util.List;

public final class MainCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        MainActivity activity = this.activity;
        boolean selectionMode = activity.selectAllByUser;
        // Nothing happens unless selectAllByUser is true, and nothing happens when the history
        // list is null.
        if (selectionMode) {
            List<HisListInfo> historyList = activity.historyItems;
            if (historyList != null){
                activity.deleteButton.setEnabled(isChecked);
                // Full opacity when checked, 0.6 when unchecked.
                float alpha = isChecked ? 1.0f : 0.6f;
                activity.deleteButton.setAlpha(alpha);

                Iterator<HisListInfo> it = historyList.iterator();
                while (it.hasNext()) {
                    HisListInfo rs = it.next();
                    rs.setChecked(isChecked);
                }
                // A null adapter only skips the redraw. The items above have already been updated.
                RecyclerView.Adapter listAdapter = activity.historyAdapter;
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public MainCheckedListener(MainActivity p1) {
        this.activity = p1;
    }
}
