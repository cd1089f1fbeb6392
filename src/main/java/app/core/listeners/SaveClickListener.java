/*
 * On click, passes the editor's crop panel to backsave, the same method the filter panel's save
 * click uses.
 */
package app.core.listeners;

import android.view.View;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

public class SaveClickListener implements View.OnClickListener {
    public final VideoMakerActivity activity;

    public SaveClickListener(VideoMakerActivity act) { this.activity = act; }

    @Override public void onClick(View v) {
        activity.backsave(activity.cropPanel);
    }
}
