/*
 * Reports a still-sticker tap to the adapter's ItemSelectListener with the row position and the
 * banner's jiange value. Nothing happens while that listener is null.
 */
package app.editor.adapter;

import android.view.View;

public final class StickerClickListener implements View.OnClickListener {
    public final StickerAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        StickerAdapter adapter = this.adapter;
        int position = this.position;
        ItemSelectListener listener = adapter.listener;
        if (listener != null) {
            listener.onItemSelected(position, adapter.banner.getJiange());
        }
    }

    public StickerClickListener(StickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
