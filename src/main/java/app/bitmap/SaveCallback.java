/*
 * Receives the outcome of an image save: the exception, or the path and URI.
 */
package app.bitmap;

import android.net.Uri;

public interface SaveCallback {
    void onError(final Exception e);

    void onSaved(final String str, Uri uri);
}
