package app.edit.panel;

import android.view.View;

import app.editor.adapter.ItemSelectListener;

/** Handles "clear selection" action. */
public final class ClearSelectionListener implements android.view.View.OnClickListener {
    public final TransitionPickerView panel;
    @Override
    public final void onClick(View v) {
        ItemSelectListener listener = this.panel.listener;
        if (listener != null) {
            // An index of -1 with a null item tells the listener that nothing is selected.
            listener.onItemSelected(-1, null);
        }
        TransitionPickerView.TransitionPagerAdapter adapter = this.panel.adapter;
        for (EffectListView p : adapter.pages) {
            // Pages are cleared only when the panel has a selection; null pages are skipped.
            if (p != null && this.panel.selected != null) {
                p.getAdapter().selectedPosition = -1;
                p.getAdapter().notifyDataSetChanged();
            }
        }
    }

    public ClearSelectionListener(TransitionPickerView panel) {
        this.panel = panel;
    }
}
