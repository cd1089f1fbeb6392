/*
 * Callback run on each zoom-handle move, before the new scale applies.
 */
package app.sticker.anim;

public interface StickerMoveListener extends StickerItem2 {
    void onStickerMoving();
}
