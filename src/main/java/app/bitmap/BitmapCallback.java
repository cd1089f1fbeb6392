package app.bitmap;

import android.graphics.Bitmap;

/**
 * Receives the loader's result through its handler. The bitmap is null when decoding failed.
 */
public interface BitmapCallback {

    /**
     * Callback delivering a bitmap.
     *
     * @param bitmap The delivered bitmap or <code>null</code> upon error.
     */
    void onBitmapReady(final Bitmap bitmap);
}
