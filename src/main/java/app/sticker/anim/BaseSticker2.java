/*
 * Base holding a sticker's width, height and visibility flag, visible by default.
 */
package app.sticker.anim;

public abstract class BaseSticker2 {
    public float height;
    public float width;
    public boolean visible = true;
}
