/*
 * Abstract sticker type whose integer constructor argument is ignored.
 */
package app.sticker.anim;

public abstract class BaseStickerLayer extends BaseSticker {
    public BaseStickerLayer(int i) {
    }
}
