/*
 * Empty interface that declares no methods.
 */
package app.sticker.listener;

public interface StickerListener {
}
