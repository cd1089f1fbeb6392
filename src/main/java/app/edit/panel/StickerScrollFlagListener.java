package app.edit.panel;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps the page's shared flag set while its sticker list is flung, so the GIF cells skip frame
 * decoding until the list settles (see StickerGifStateListener).
 */
public class StickerScrollFlagListener extends RecyclerView.OnScrollListener {
    public final StickerPageView page;
    public final AtomicBoolean flag;

    public StickerScrollFlagListener(StickerPageView page, AtomicBoolean flag) {
        this.page = page;
        this.flag = flag;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        flag.set(newState == RecyclerView.SCROLL_STATE_SETTLING);
    }
}
