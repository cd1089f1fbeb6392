/*
 * Empty base type, so one field can hold any sticker callback.
 */
package app.sticker.anim;

public interface StickerItem2 {
}
