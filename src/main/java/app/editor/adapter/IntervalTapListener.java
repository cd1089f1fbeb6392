/*
 * Behaves like IntervalClickListener: on a click it reports the bound position and the adapter
 * banner's getJiange() value to the adapter's listener.
 */
package app.editor.adapter;

import android.view.View;

public final class IntervalTapListener implements View.OnClickListener {

    public IntervalTapListener(StickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View view) {
        StickerAdapter adapter = this.adapter;
        int position = this.position;
        // The listener is read on each click rather than captured, and while it is null the tap
        // does nothing.
        ItemSelectListener listener = adapter.listener;
        if (listener != null) {
            listener.onItemSelected(position, adapter.banner.getJiange());
        }
    }

    public final StickerAdapter adapter;
    public final int position;
}
