package app.edit.panel;

import com.talmelor.vdmaker.slideshow.baselibs.view.sticker.StickergifView;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Frame listener a sticker page gives its GIF cells. GifBitmapLoader decodes a cell's frames only
 * while the cell has one, and stops decoding and redrawing while stateFlag is set (the page's
 * list is being flung, see StickerScrollFlagListener).
 */
public class StickerGifStateListener implements StickergifView.OnFrameListener {
    public final StickerPageView page;
    public final AtomicBoolean stateFlag;

    public StickerGifStateListener(StickerPageView page, AtomicBoolean stateFlag) {
        this.page = page;
        this.stateFlag = stateFlag;
    }
}
