/*
 * Pairs a decode task with its result so a handler post can pass the bitmap, possibly null, to
 * that task's callback on the handler's thread.
 */
package app.bitmap;

import android.graphics.Bitmap;

public final class BitmapDeliveryRunnable implements Runnable {
    public final BitmapLoader.BitmapDecodeTask task;
    public final Bitmap bitmap;

    public void run() {
        task.deliverBitmap(bitmap);
    }

    public BitmapDeliveryRunnable(final BitmapLoader.BitmapDecodeTask task, final Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }
}
