/*
 * Shows an animated sticker by drawing one frame bitmap per draw pass, cycling through the frames.
 * GifBitmapLoader loads the frames on a shared five-thread pool, and each draw scales the current
 * frame into bounds or, if unset, the static defaultBounds.
 */
package com.talmelor.vdmaker.slideshow.baselibs.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.sticker.anim.GifBitmapLoader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StickergifView extends View {

    public static final ExecutorService loadExecutor = Executors.newFixedThreadPool(5);
    public RectF bounds;
    public String[] sources;
    public Bitmap[] frames;
    public int frameIndex = 0;
    public OnFrameListener listener = null;
    public int interval = 1;
    public static RectF defaultBounds;


    public StickergifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadFrames(String[] sources, int interval) {
        loadExecutor.submit(new GifBitmapLoader(this, sources, interval));
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Advances before drawing and wraps by the frame count: with 3 frames, index 2 becomes 3
        // and wraps to 0.
        ++frameIndex;
        if (frames != null) {
            frameIndex = frameIndex % frames.length;
        }

        if (frames != null) {
            try {
                Bitmap f = frames[frameIndex];
                RectF r = bounds == null ? defaultBounds : bounds;
                // A frame not yet loaded leaves the view blank for this pass.
                if (f == null) return;
                canvas.drawBitmap(f, null, r, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Values below 80 map to interval 2, all others to 1.
     */
    public void setJiange(int jiange) {
        if (jiange < 80) this.interval = 2;
        else this.interval = 1;
    }

    public void setListener(OnFrameListener l) {
        listener = l;
    }

    public interface OnFrameListener {

    }
}
