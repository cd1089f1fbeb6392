package app.edit.panel;

import android.graphics.Bitmap;

import app.background.BitmapLoader;
import app.log.Logger;
import app.sticker.anim.BaseSticker;

import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViSticker;

import java.util.ArrayList;

/**
 * Sticker that shows one image from a list of frame files, picked by the current time.
 */
public class FrameAnimSticker extends BaseSticker {

    public ArrayList<String> frameList;

    public FrameAnimSticker(ViSticker viSticker, int multiple) {
        this.sticker = viSticker;
        applyAnimation(viSticker.getAnimalpos());
    }

    @Override
    public void prepareContent() {
        // The bitmap is left unchanged when there are no frames, no sticker, a text-image sticker,
        // or an inactive sticker.
        if (frameList == null || frameList.size() < 1 || sticker == null || sticker.isIstextImage())
            return;//checks for missing frames, null stickers, or stickers with text images
        if (!this.isActive()) return;//checks if the sticker is active
        // Elapsed time divided by frame length gives the frame number, and the modulo wraps it.
        // Example: start 1000, now 1250, frame length 50 gives 5; with 3 frames that is frame 2.
        int frameIndex = (BaseSticker.currentTime - this.sticker.getStarttime()) / getFrameLength();//calculates the frame index based on frame length and current time (loops through frames)
        bitmap = BitmapLoader.loadBitmap(frameList.get(frameIndex % frameList.size()));//loops frames if animation duration exceeds frame count
    }
    public void setFrames(ArrayList<String> framePaths) {
        // The list must not be empty: the modulo by its size would throw ArithmeticException.
        this.frameList = framePaths;
        // Set initial bitmap
        int initialFrameIndex = Math.abs(((BaseSticker.currentTime - this.sticker.getStarttime()) / getFrameLength()) % framePaths.size());
        this.bitmap = BitmapLoader.loadBitmap(frameList.get(initialFrameIndex));
        // Width and height are taken from the first frame only if it loaded. Otherwise the
        // previous size stays.
        if (this.bitmap != null && !this.bitmap.isRecycled()){
            this.width = this.bitmap.getWidth();
            this.height = this.bitmap.getHeight();
        }
    }

    public FrameAnimSticker(int sw, int sh) {
        super(sw, sh);
    }

    public void setSize(int sw, int sh) {
        this.width = sw;
        this.height = sh;
        Logger.info("width = " + sw);
        Logger.info("height = " + sh);
    }
}
