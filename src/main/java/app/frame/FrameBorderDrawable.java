/*
 * A sticker that draws either an animated frame sequence or a border built from a single image. In
 * frame mode, prepareContent loads frames[(currentTime / frameDuration) % frames.length] from
 * BitmapCache, and draw paints it full screen, mirrored, or through transformMatrix. When there is
 * no usable bitmap and framePath is set, buildSlices cuts that image into four corners and four
 * edges, cached in BitmapCache.bitmaps under fixed names. draw then stretches these slices around
 * the canvas edges, with frameSize as the border thickness.
 */
package app.frame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import app.background.BitmapStore;
import app.cache.frame.BitmapCache;
import app.video.maker.core.util.AppUtils;
import app.sticker.anim.BaseSticker;

import java.util.HashMap;

public class FrameBorderDrawable extends BaseSticker {

    /**
     * Holds the bitmap paths, prefixed with BitmapStore.getPhotoplayDir() when fromAssets is true.
     * It stays null when the constructor gets no frames.
     */
    public String[] frames;


    /**
     * Sets the frame index: with 4 frames, currentTime 350 gives 3 and 450 wraps to 0.
     */
    public int frameDuration = 100; // time each frame stays on screen

    public boolean flipped = false;

    public boolean fullScreen = false;

    public boolean fromAssets = false;


    public FrameBorderDrawable(String[] frames, int frameRate, boolean fromAssets) {
        this.fromAssets = fromAssets;
        // With no frames, everything else stays unset, so prepareContent does nothing and draw can
        // only take the border path.
        if (frames == null || frames.length == 0) {
            return;
        }
        // Cloned so that prefixing paths does not change the caller's array.
        this.frames = frames.clone();

        if (this.fromAssets) {
            for (int i = 0; i < this.frames.length; i++) {
                String name = this.frames[i];
                this.frames[i] = BitmapStore.getPhotoplayDir() + name;

            }
        }

        // Takes the starting width and height from the frame for the current currentTime.
        bitmap = BitmapCache.getBitmap(this.frames[(currentTime / frameDuration) % this.frames.length], this.fromAssets);
        if (bitmap != null && !bitmap.isRecycled()) {
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
            new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }


    }

    /**
     * A loaded bitmap's size takes precedence over the stored width.
     */
    @Override
    public int getWidth() {
        if (bitmap != null) {
            return bitmap.getWidth();
        }
        return (int) width;
    }

    @Override
    public int getHeight() {
        if (bitmap != null) {
            return bitmap.getHeight();
        }
        return (int) height;
    }

    /**
     * Border thickness in pixels, set by buildSlices.
     */
    public int frameSize;

    @Override
    public void draw(Canvas canvas) {
        prepareContent();
        // The border path runs when no usable frame bitmap exists.
        if (bitmap == null || bitmap.isRecycled()) {
            if (!TextUtils.isEmpty(framePath)) {
                // The start of the right column and of the bottom row: on a 1080x1920 canvas with
                // frameSize 60, these are 1020 and 1860, so slice 1 lands in (1020, 0, 1080, 60).
                int i1 = canvas.getWidth() - frameSize;
                int i2 = canvas.getHeight() - frameSize;
                for (int n = 0; n < 8; n++) {
                    String s = frameNames[n];
                    HashMap<String, Bitmap> slices = BitmapCache.bitmaps;
                    Bitmap myBitmap = s == null ? null : BitmapCache.getBitmap(s, s.contains(AppUtils.externalDir));
                    // A missing slice triggers slicing and ends this draw early. Slices already
                    // drawn in this pass stay on the canvas.
                    if (myBitmap == null) {
                        buildSlices();
                        return;
                    }
                    Rect dest = null;
                    // Slices 0 to 3 are the corners, clockwise from top-left. Slices 4 to 7 are
                    // the left, top, right and bottom edges.
                    if (n == 0) {
                        dest = new Rect(0, 0, frameSize, frameSize);
                    } else if (n == 1) {
                        dest = new Rect(i1, 0, canvas.getWidth(), frameSize);
                    } else if (n == 2) {
                        dest = new Rect(i1, i2, canvas.getWidth(), canvas.getHeight());
                    } else if (n == 3) {
                        dest = new Rect(0, i2, frameSize, canvas.getHeight());
                    } else if (n == 4) {
                        dest = new Rect(0, frameSize, frameSize, i2);
                    } else if (n == 5) {
                        dest = new Rect(frameSize, 0, i1, frameSize);
                    } else if (n == 6) {
                        dest = new Rect(i1, frameSize, canvas.getWidth(), i2);
                    } else if (n == 7) {
                        dest = new Rect(frameSize, i2, i1, canvas.getHeight());
                    }
                    canvas.drawBitmap(myBitmap, new Rect(0, 0, myBitmap.getWidth(), myBitmap.getHeight()), dest, null);
                }
            }
            return;
        }
        // The full-screen path passes a null paint, so alpha and transformMatrix affect only the
        // other two paths.
        paint.setAlpha(this.alpha);
        if (fullScreen) {
            canvas.drawBitmap(bitmap, null, new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), null);

        } else if (flipped) {
            canvas.save();
            // Mirrors around the canvas's horizontal centre. save and restore keep the flip from
            // affecting later drawing.
            canvas.scale(-1.0f, 1.0f, canvas.getWidth() / 2, 0.0f);
            canvas.drawBitmap(bitmap, transformMatrix, paint);
            canvas.restore();
        } else {
            canvas.drawBitmap(bitmap, transformMatrix, paint);
        }
    }

    public String[] frameNames;

    public String framePath;

    /**
     * Example: a 132-pixel-wide image gives corner size i = 60 and cut point i1 = 72, so the edge
     * strips are 12 pixels, and frameSize is 20 dp in pixels. The vertical cuts also use
     * width-based values, so the slices line up only for a square image. If loading fails, nothing
     * is cached and the next draw tries again.
     */
    public final void buildSlices() {
        frameNames = new String[]{"framelt", "framert", "framerb", "framelb", "framecl", "framect", "framecr", "framecb"};
        Bitmap myBitmap = BitmapCache.loadBitmap(framePath, true, 1);
        if (myBitmap != null) {
            int i = (myBitmap.getWidth() - 12) / 2;
            int i1 = myBitmap.getWidth() - i;
            frameSize = AppUtils.dpToPx(i / 3);

            cacheSlice(frameNames[0], myBitmap, new Rect(0, 0, i, i));
            cacheSlice(frameNames[1], myBitmap, new Rect(i1, 0, myBitmap.getWidth(), i));
            cacheSlice(frameNames[2], myBitmap, new Rect(i1, i1, myBitmap.getWidth(), myBitmap.getHeight()));
            cacheSlice(frameNames[3], myBitmap, new Rect(0, i1, i, myBitmap.getHeight()));
            cacheSlice(frameNames[4], myBitmap, new Rect(0, i, i, i1));
            cacheSlice(frameNames[5], myBitmap, new Rect(i, 0, i1, i));
            cacheSlice(frameNames[6], myBitmap, new Rect(i1, i, myBitmap.getWidth(), i1));
            cacheSlice(frameNames[7], myBitmap, new Rect(i, i1, i1, myBitmap.getHeight()));
        }
    }

    /**
     * Copies the area into a new ARGB_8888 bitmap of the same size, replacing any cache entry
     * already stored under that name.
     */
    public final void cacheSlice(String name, Bitmap source, Rect area) {
        Bitmap b = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawBitmap(source, area, new Rect(0, 0, b.getWidth(), b.getHeight()), null);
        BitmapCache.bitmaps.put(name, b);
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public int getFrameLength() {
        return frameDuration;
    }

    /**
     * Reloads the bitmap for the current currentTime on every call. With no frames, bitmap is left
     * unchanged.
     */
    @Override
    public void prepareContent() {

        if (frames == null || frames.length < 1)
            return;

        if (animationEnabled) {
            bitmap = BitmapCache.getBitmap(frames[(currentTime / frameDuration) % frames.length], fromAssets);
        }

        bitmap = BitmapCache.getBitmap(frames[(currentTime / frameDuration) % frames.length], fromAssets);

    }
}
