/*
 * Tap handler for one swatch of EditPicBgAdapter. A tap on a different entry moves
 * selectedPosition, redraws only the old and new rows, and reports the index together with its
 * value from EditPicBgAdapter.colors.
 */
package app.editor.adapter;

import android.view.View;

public final class TabClickListener implements View.OnClickListener {

    public final EditPicBgAdapter owner;
    public final int index;

    public TabClickListener(EditPicBgAdapter owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        EditPicBgAdapter adapter = owner;
        int index = this.index;

        int oldIndex = adapter.selectedPosition;
        if(oldIndex != index) {
            if (oldIndex != index) {
                adapter.selectedPosition = index;
                adapter.notifyItemChanged(oldIndex);
                adapter.notifyItemChanged(adapter.selectedPosition);
            }

            ItemSelectListener listener = adapter.listener;
            if (listener != null) {
                // index must be valid for the colors array, or this throws
                // ArrayIndexOutOfBoundsException.
                listener.onItemSelected(index, EditPicBgAdapter.colors[index]);
            }
        }
    }
}
