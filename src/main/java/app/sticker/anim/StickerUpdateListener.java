/*
 * Callback that receives the StickerItem when a sticker update is reported.
 */
package app.sticker.anim;

public interface StickerUpdateListener extends StickerItem2 {
    void onStickerUpdated(StickerItem stickerItem);
}
