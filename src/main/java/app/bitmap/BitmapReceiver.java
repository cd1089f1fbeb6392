package app.bitmap;

import android.graphics.Bitmap;

/**
 * Callback interface for receiving a resulting bitmap.
 */
public interface BitmapReceiver {

    /**
     * Notifies about a new or no bitmap.
     *
     * @param image The new bitmap or <code>null</code> on error.
     */
    void onBitmapResult(final Bitmap image);
}
