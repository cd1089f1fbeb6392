/*
 * Leaves edit mode on the main screen. The adapter stops editing, the selection bar slides out and
 * is set to GONE, select-all is unchecked, the collapse and expand icons swap, and delete is
 * disabled at half opacity.
 */
package app.core.listeners;

import android.view.View;

import app.common.view.util.ViewUtils;

import com.talmelor.vdmaker.slideshow.activity.MainActivity;

public final class MainHideClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View unused) {
        MainActivity activity = this.activity;

        activity.historyAdapter.setEditMode(false);
        ViewUtils.slideOut(activity.selectionBar, activity);
        activity.selectionBar.setVisibility(View.GONE);
        activity.selectAllCheckBox.setChecked(false);
        activity.collapseIcon.setVisibility(View.VISIBLE);
        activity.expandIcon.setVisibility(View.GONE);
        activity.deleteButton.setEnabled(false);
        activity.deleteButton.setAlpha(0.5f);
    }

    public MainHideClickListener(MainActivity p1) {
        this.activity = p1;
    }
}
