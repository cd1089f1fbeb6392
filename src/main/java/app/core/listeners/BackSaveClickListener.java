/*
 * A single click handler bound to the editor activity that reads the activity's filterPanel field
 * when the click happens.
 */
package app.core.listeners;

import android.view.View;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

/**
 * Saves and closes the filter panel when it is shown.
 */
public class BackSaveClickListener implements View.OnClickListener {
    public final VideoMakerActivity activity;

    public BackSaveClickListener(VideoMakerActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        // Both checks guard the call. A null panel would fail on getVisibility, and a hidden or
        // gone panel leaves the click with no effect.
        if (activity.filterPanel != null && activity.filterPanel.getVisibility() == View.VISIBLE) {
            activity.backsave(activity.filterPanel);
        }
    }
}
