/*
 * Declares no methods; it only tags a type as StickerItem2.
 */
package app.sticker.anim;

public interface StickerMarker extends StickerItem2 {
}
