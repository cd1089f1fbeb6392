/*
 * A sticker layer for text that draws no bitmap itself. It holds the ViSticker and a TextPainter
 * built from the sticker's text info. It reports itself active only while BaseSticker.currentTime
 * lies within the sticker's start and stop times, both inclusive.
 */
package app.editor.text;

import app.video.maker.core.util.AppUtils;
import android.graphics.Bitmap;

import app.sticker.anim.BaseSticker;
import app.sticker.anim.BaseStickerLayer;

import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViSticker;

public class StickerTextLayer extends BaseStickerLayer {
    /**
     * This is static, so every layer shares it, and each constructor call resets it to 10 dp
     * converted to pixels.
     */
    public static int padding = 50;
    public boolean selected = false;
    public TextPainter textPainter;

    @Override
    public Bitmap getBitmap() {
        return null;
    }

    public StickerTextLayer(ViSticker viSticker, int i) {
        super(i);
        this.sticker = viSticker;
        padding = AppUtils.dpToPx(10.0f);
        this.textPainter = new TextPainter(viSticker.getTextinfo());
        Math.min(this.textPainter.textPaint.measureText(this.textPainter.textInfo.getText()) + ((float) (padding * 2)), (float) AppUtils.getScreenWidth());
        this.sticker.getTextinfo().getShowwidth();
    }

    @Override
    public boolean isActive() {
        // Both bounds are inclusive: with start 1000 and stop 3000, the times 1000 and 3000 both
        // count as active.
        return this.sticker != null && BaseSticker.currentTime >= this.sticker.getStarttime() && BaseSticker.currentTime <= this.sticker.getStoptime();
    }

    @Override
    public void prepareContent() {
    }

    @Override
    public ViSticker getSticker() {
        return this.sticker;
    }

    @Override
    public int getWidth() {
        float f = this.width;
        // A width of exactly 1.0 throws NullPointerException. Any other value is truncated, so
        // 120.9 gives 120.
        if (f == 1.0f) {
            throw new NullPointerException();
        }
        return (int) f;
    }

    @Override
    public int getHeight() {
        float f = this.height;
        if (f == 1.0f) {
            throw new NullPointerException();
        }
        return (int) f;
    }
}
