/*
 * Decodes one bitmap, bounded by maxSize on its longer side, on whatever thread runs
 * BitmapDecodeTask, and reports it twice: to listener directly on that thread, then to callback
 * through handler. Mode 2 decodes a raw app resource; any other mode decodes uri, first finding
 * its rotation from EXIF data or the media store, then choosing a sample size from a bounds-only
 * pass and handing the result to BitmapUtils.rotateAndScale. The static instance and its executor
 * are what ExecutorShutdownCallback shuts down after delivery. Any failure delivers null.
 */
package app.bitmap;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.video.maker.core.util.AppUtils;
import app.editor.text.CrashLogWriter;
import app.log.Logger;
import app.preview.BitmapUtils;

import app.editor.text.MediaUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.ExecutorService;

public class BitmapLoader {

    public static BitmapLoader instance;
    /**
     * 2 selects resource decoding; any other value decodes uri.
     */
    public int mode = 1;
    /**
     * Longest-side bound in pixels; the uri path may lower it for a run when it is above 1200.
     */
    public int maxSize;
    public ExecutorService executor;
    public Uri uri;
    public BitmapCallback callback;
    public BitmapReceiver listener;
    /**
     * Created without a looper argument, so it binds to the constructing thread's looper, and
     * callback runs there.
     */
    public final Handler handler = new Handler();

    /**
     * Reads the loader's fields when it runs, not when it is created, so the uri, mode and maxSize
     * set before it runs are what count.
     */
    public class BitmapDecodeTask implements Runnable {

        public void run() {
            Bitmap bitmap = null;
            if (mode == 2) {
                Context appContext = AppUtils.appContext;
                int maxSize = BitmapLoader.this.maxSize;
                Resources resources = appContext.getResources();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only pass: fills outWidth and outHeight without keeping pixels.
                options.inJustDecodeBounds = true;
                Bitmap boundsBitmap = BitmapFactory.decodeResource(resources, 0, options);
                if (boundsBitmap != null && !boundsBitmap.isRecycled()) {
                    boundsBitmap.recycle();
                }
                try {
                    InputStream inputStream = appContext.getResources().openRawResource(0);
                    int outHeight = options.outHeight;
                    int outWidth = options.outWidth;
                    int sampleSize;
                    // Sample size is 1 when both sides fit; otherwise it is the larger of the
                    // rounded height and width ratios. Example: 4000x3000 with maxSize 1000 gives
                    // height 3 and width 4, so 4.
                    if (outHeight <= maxSize && outWidth <= maxSize) {
                        sampleSize = 1;
                    } else {
                        float size = maxSize;
                        float widthRatio = outWidth / size;
                        sampleSize = Math.round(outHeight / size);
                        int roundedWidthRatio = Math.round(widthRatio);
                        if (sampleSize <= roundedWidthRatio) {
                            sampleSize = roundedWidthRatio;
                        }
                    }
                    options.inSampleSize = sampleSize;
                    // Second pass decodes the pixels at the chosen sample size.
                    options.inJustDecodeBounds = false;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    Bitmap decoded = BitmapFactory.decodeStream(inputStream, null, options);
                    inputStream.close();
                    bitmap = BitmapUtils.rotateAndScale(decoded, 0, maxSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Context appContext = AppUtils.appContext;
                Uri uri = BitmapLoader.this.uri;
                int maxSize = BitmapLoader.this.maxSize;
                // A null uri skips decoding, so null is delivered.
                if (uri != null) {
                    // Breaking out of this label skips the rest of the load; bitmap is still null
                    // at those points, and the delivery below still runs.
                    load:
                    try {
                        // -1 marks that no rotation has been found yet; a null scheme that doesn't
                        // match the path tests keeps it, which also skips the stream EXIF read
                        // later.
                        int rotation = -1;
                        String scheme = uri.getScheme();
                        String uriString = uri.toString();
                        Logger.info(uriString);
                        // Path-like strings are opened directly by ExifInterface: orientation 3
                        // maps to 180, 6 to 90, 8 to 270 and anything else to 0; an unreadable
                        // file also gives 0.
                        if (uriString.contains("sdcard") || uriString.startsWith(AppUtils.externalDir)) {
                            try {
                                ExifInterface exifInterface = new ExifInterface(uriString);
                                int exifTag = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                                if (exifTag == 3) {
                                    rotation = 180;
                                } else if (exifTag == 6) {
                                    rotation = 90;
                                } else if (exifTag == 8) {
                                    rotation = 270;
                                } else {
                                    rotation = 0;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                rotation = 0;
                            }
                        } else if (scheme != null) {
                            float degrees = 0.0F;
                            // File URIs read EXIF from their path, and content URIs from the path
                            // MediaUtils.getPathFromUri resolves. Other schemes keep 0.
                            if (scheme.equalsIgnoreCase("file")) {
                                try {
                                    ExifInterface exifInterface = new ExifInterface(uri.getPath());
                                    degrees = BitmapUtils.orientationToDegrees(exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (scheme.equalsIgnoreCase("content")) {
                                try {
                                    Cursor query = appContext.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
                                    if (query != null) {
                                        try {
                                            if (query.moveToFirst()) {
                                                query.getInt(0);
                                            } else {
                                                query.close();
                                            }
                                        } catch (Throwable th) {
                                            query.close();
                                            throw th;
                                        }
                                        query.close();
                                    }
                                } catch (SQLiteException e2) {
                                    // the orientation column is optional; EXIF is read below either way
                                }
                                try {
                                    ExifInterface exifInterface = new ExifInterface(MediaUtils.getPathFromUri(appContext, uri));
                                    degrees = BitmapUtils.orientationToDegrees(exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
                                } catch (IOException e) {
                                    // An unreadable path leaves degrees at 0.
                                    e.printStackTrace();
                                }
                            }
                            // The cast truncates fractional degrees.
                            rotation = (int) degrees;
                        }
                        // Only bounds above 1200 are capped, by BitmapUtils.defaultSize: at most
                        // 64 forces 1200, up to 192 caps at 1500, above 192 caps at 2000. Example:
                        // maxSize 3000 with defaultSize 160 becomes 1500; maxSize 1400 with 160
                        // stays 1400.
                        if (maxSize > 1200) {
                            try {
                                int i = BitmapUtils.defaultSize;
                                if (i <= 64) {
                                    maxSize = 1200;
                                } else if (i <= 192 && maxSize > 1500) {
                                    maxSize = 1500;
                                } else if (i > 192 && maxSize > 2000) {
                                    maxSize = 2000;
                                }
                            } catch (Exception e) {
                                // A failure here goes to the crash log with its stack trace and
                                // abandons the load.
                                e.printStackTrace();
                                try {
                                    StringWriter writer = new StringWriter();
                                    e.printStackTrace(new PrintWriter(writer, true));
                                    CrashLogWriter.writeAsync(writer.toString());
                                    writer.close();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                break load;
                            }
                        }
                        // With no file path, the image is read through the ContentResolver for
                        // bounds and again for pixels, and once more before that when its EXIF is read.
                        String filePath = BitmapUtils.getFilePath(appContext, uri);
                        // A null or empty path means no file to open, so every read goes through
                        // the ContentResolver.
                        if (TextUtils.isEmpty(filePath)) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            ContentResolver contentResolver = appContext.getContentResolver();
                            InputStream inputStream = contentResolver.openInputStream(uri);
                            // Reading EXIF consumes the stream, so it is closed and reopened
                            // before the bounds pass; this runs only when rotation is exactly 0.
                            if (rotation == 0) {
                                int streamRotation = 0;
                                try {
                                    ExifInterface exifInterface = new ExifInterface(inputStream);
                                    // Orientation 3, 6 and 8 map to 180, 90 and 270; anything
                                    // else, or a read failure, keeps 0.
                                    int attributeInt = exifInterface.getAttributeInt("Orientation", 1);
                                    if (attributeInt == 3) {
                                        streamRotation = 180;
                                    } else if (attributeInt == 6) {
                                        streamRotation = 90;
                                    } else if (attributeInt == 8) {
                                        streamRotation = 270;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                rotation = streamRotation;
                                inputStream.close();
                                inputStream = contentResolver.openInputStream(uri);
                            }
                            Logger.info(rotation);
                            // A failed bounds pass abandons the load.
                            try {
                                BitmapFactory.decodeStream(inputStream, null, options);
                            } catch (Exception e) {
                                break load;
                            }
                            inputStream.close();
                            int width = options.outWidth;
                            int height = options.outHeight;
                            Logger.info(((float) width) / ((float) height));
                            BitmapFactory.Options options2 = new BitmapFactory.Options();
                            // Sample size is the longer side over maxSize, rounded up: 4000x3000
                            // with maxSize 1500 gives ceil(2.67) = 3.
                            options2.inSampleSize = (int) Math.ceil((double) Math.max(width, height) / maxSize);
                            // A fresh stream is opened because the bounds pass consumed the
                            // previous one.
                            InputStream inputStream2 = contentResolver.openInputStream(uri);
                            Bitmap decoded = BitmapFactory.decodeStream(inputStream2, null, options2);
                            inputStream2.close();
                            bitmap = BitmapUtils.rotateAndScale(decoded, rotation, maxSize);
                        } else {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(filePath, options);
                            // Same rounding-up rule on the file's longer side; 5000 with maxSize
                            // 2000 gives 3.
                            float max = Math.max(options.outWidth, options.outHeight);
                            BitmapFactory.Options options3 = new BitmapFactory.Options();
                            options3.inSampleSize = (int) Math.ceil((double) max / maxSize);
                            bitmap = BitmapUtils.rotateAndScale(BitmapFactory.decodeFile(filePath, options3), rotation, maxSize);
                        }
                    } catch (Exception e3) {
                        // any failure leaves the bitmap null
                    }
                }
            }

            // listener runs synchronously on the decoding thread, before callback is even queued.
            if (listener != null) {
                listener.onBitmapResult(bitmap);
            }
            // callback gets the result, null included, later on the handler's thread.
            handler.post(new BitmapDeliveryRunnable(this, bitmap));
        }

        void deliverBitmap(final Bitmap bitmap) {
            // With no callback, the posted result is dropped.
            if (callback != null) {
                callback.onBitmapReady(bitmap);
            }
        }
    }
}
