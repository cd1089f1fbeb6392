/*
 * Wraps a SaveCallback so that either outcome first tears down the shared ImageSaver.instance and
 * then forwards the same arguments to the delegate, if there is one. Teardown shuts down its
 * executor, drops its context and bitmap, and nulls the static field. This means the delegate
 * already sees ImageSaver.instance as null.
 */
package app.bitmap;

import android.net.Uri;

public class SaveCallbackWrapper implements SaveCallback {
    public final SaveCallback delegate;

    @Override
    public void onSaved(String str, Uri uri) {
        if (ImageSaver.instance != null) {
            if (ImageSaver.instance.executor != null) {
                // shutdown lets tasks already submitted finish but rejects new ones.
                ImageSaver.instance.executor.shutdown();
            }
            ImageSaver.instance.context = null;
            ImageSaver.instance.bitmap = null;
        }
        ImageSaver.instance = null;
        if (this.delegate != null) {
            this.delegate.onSaved(str, uri);
        }
    }

    @Override
    public void onError(Exception exc) {
        if (ImageSaver.instance != null) {
            if (ImageSaver.instance.executor != null) {
                ImageSaver.instance.executor.shutdown();
            }
            ImageSaver.instance.context = null;
            ImageSaver.instance.bitmap = null;
        }
        ImageSaver.instance = null;
        if (this.delegate != null) {
            this.delegate.onError(exc);
        }
    }

    public SaveCallbackWrapper(SaveCallback saveCallback) {
        this.delegate = saveCallback;
    }
}
