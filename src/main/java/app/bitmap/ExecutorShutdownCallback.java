/*
 * Wraps another callback: on delivery it shuts down the executor of the current static
 * BitmapLoader instance, if any, clears that instance, and only then forwards the bitmap, null
 * included, to next.
 */
package app.bitmap;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;

public class ExecutorShutdownCallback implements BitmapCallback {

    public final BitmapCallback next;

    public void onBitmapReady(final Bitmap bitmap) {
        BitmapLoader bitmapLoader = BitmapLoader.instance;
        if (bitmapLoader != null) {
            ExecutorService executorService = bitmapLoader.executor;

            if (executorService != null) {
                executorService.shutdown();
            }
        }
        BitmapLoader.instance = null;
        next.onBitmapReady(bitmap);
    }

    public ExecutorShutdownCallback(final BitmapCallback next) {
        this.next = next;
    }
}
