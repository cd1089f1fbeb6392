/*
 * Saves a bitmap to a file on a background thread and hands the result back on the main thread. A
 * caller fills the public fields, then runs a SaveTask. The task compresses bitmap in format into
 * memory, writes the bytes to filePath, turns the file into a FileProvider content URI, and posts
 * a SuccessNotifier to mainHandler, or an ErrorNotifier on any exception. The notifiers read
 * callback and filePath only when they run, so those fields must stay set until then.
 * SaveCallbackWrapper clears the static instance after a save ends.
 */
package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;

public class ImageSaver {
    public static ImageSaver instance;
    public ExecutorService executor;
    public Context context;
    public Bitmap bitmap;
    public String filePath;
    public Bitmap.CompressFormat format;
    public SaveCallback callback;
    /**
     * Bound to the main looper, so both notifiers run on the UI thread whichever thread ran
     * SaveTask.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageSaver() {
    }

    public class SaveTask implements Runnable {
        // Writes the compressed bitmap to filePath and reports the result on the main thread.
        @Override
        public void run() {
            ByteArrayOutputStream outputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                outputStream = new ByteArrayOutputStream();
                // Quality 100 is the highest setting for lossy formats; PNG ignores it.
                bitmap.compress(format, 100, outputStream);
                byte[] image = outputStream.toByteArray();
                int byteCount = image.length;
                File file = new File(filePath);
                fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(image, 0, byteCount);
                fileOutputStream.flush();
                fileOutputStream.close();
                // The authority must match a provider declared for the app; getUriForFile throws
                // if the file lies outside that provider's configured paths, and the catch below
                // then reports it as an error.
                Uri fileUri = FileProvider.getUriForFile(context, "com.talmelor.vdmaker.provider", file);

                if (callback != null) {
                    mainHandler.post(new SuccessNotifier(fileUri));
                }
            } catch (Exception exception) {
                mainHandler.post(new ErrorNotifier(exception));
            } finally {
                // Runs after both success and failure; closing the file stream again after the
                // close above has no further effect.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        public class SuccessNotifier implements Runnable {
            public final Uri uri;

            public SuccessNotifier(Uri uri) {
                this.uri = uri;
            }

            @Override
            public void run() {
                callback.onSaved(filePath, uri);
            }
        }

        public class ErrorNotifier implements Runnable {
            public final Exception exception;

            public ErrorNotifier(Exception exception) {
                this.exception = exception;
            }

            @Override
            public void run() {
                callback.onError(exception);
            }
        }
    }
}
