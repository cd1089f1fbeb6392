package app.edit.panel;

import app.editor.adapter.ItemSelectListener;

public final class EffectSelectListener implements ItemSelectListener {
    public final StickerPageView stickerPageView;

    /**
     * Reports the page's typePos and the item index, then redraws only that one item. Always
     * returns true.
     */
    @Override
    public final boolean onItemSelected(int i, Object obj) {
        StickerPageView.StickerClickListener clickListener = this.stickerPageView.clickListener;
        if (clickListener != null) {
            clickListener.onItemClick(this.stickerPageView.typePos, i);
        }
        this.stickerPageView.adapter.notifyItemRangeChanged(i, 1, (Object) null);
        return true;
    }

    public EffectSelectListener(StickerPageView stickerPageView) {
        this.stickerPageView = stickerPageView;
    }
}
