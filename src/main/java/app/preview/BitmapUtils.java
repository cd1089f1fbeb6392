/*
 * Bitmap helpers: center-crop to an exact size, rotate and cap the longest side, resolve a Uri to
 * a file path, and map EXIF orientation to degrees. cropCenter always leaves its source untouched,
 * and returns the source itself when the input is invalid. rotateAndScale recycles its input
 * whenever it produces a different bitmap, so callers must not use the passed bitmap afterward.
 */
package app.preview;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;

public class BitmapUtils {
    public static int defaultSize = 192;

    /**
     * Draws the largest centered region of the source that has the target aspect ratio, scaled to
     * newWidth x newHeight. For a 400x200 source and a 100x100 target, ratio1 1.0 is less than
     * ratio2 2.0, so the region is x 100 to 300, y 0 to 200. Callers compare the result with
     * source before recycling, because invalid input returns the same object.
     */
    public static Bitmap cropCenter(Bitmap source, int newWidth, int newHeight) {
        if (source == null || source.isRecycled() || newWidth <= 0 || newHeight <= 0) {
            return source;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        float ratio1 = ((float) newWidth) / ((float) newHeight);
        float ratio2 = ((float) width) / ((float) height);
        Rect src = new Rect(0, 0, width, height);
        if (ratio1 > ratio2) {
            // The target is relatively taller, so rows are trimmed: the kept height is width /
            // ratio1, centered vertically.
            int cr = (int) (1.0f / ratio1 * ((float) width));
            src.top = (height - cr) / 2;
            src.bottom = src.top + cr;
        } else if (ratio1 < ratio2) {
            // The target is relatively wider, so columns are trimmed: the kept width is height *
            // ratio1, centered horizontally.
            int cb = (int) (((float) height) * ratio1);
            src.left = (width - cb) / 2;
            src.right = src.left + cb;
        }
        Bitmap newb;
        try {
            newb = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            newb = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        }
        new Canvas(newb).drawBitmap(source, src, new Rect(0, 0, newWidth, newHeight), null);
        return newb;
    }

    /**
     * Returns the path for a null or "file" scheme, and the "_data" column of the first row for
     * "content". Any other scheme, an empty cursor, a missing column or an exception gives null.
     */
    public static String getFilePath(Context context, Uri uri) {
        try {
            String scheme = uri.getScheme();
            if (scheme == null) {
                return uri.getPath();
            }
            if ("file".equals(scheme)) {
                return uri.getPath();
            }
            if ("content".equals(scheme)) {
                String[] projection = new String[]{"_data"};
                Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null) {
                    String data = null;
                    int columnIndex;
                    // getColumnIndex returns -1 when the column is absent, and the value then
                    // stays null.
                    if (cursor.moveToFirst() && (columnIndex = cursor.getColumnIndex(projection[0])) > -1) {
                        data = cursor.getString(columnIndex);
                    }
                    cursor.close();
                    return data;
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Degree -1 or 0 means no rotation. After rotating, the longest side is capped at maxSize
     * while the aspect ratio is kept.
     */
    public static Bitmap rotateAndScale(Bitmap bitmap, int degree, int maxSize) {
        if (bitmap == null) {
            return null;
        }
        if (!(degree == -1 || degree == 0)) {
            Matrix matrix = new Matrix();
            matrix.setRotate((float) degree, (float) bitmap.getWidth(), (float) bitmap.getHeight());
            Bitmap old = bitmap;
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (!(bitmap == old || old.isRecycled())) {
                old.recycle();
            }
        }
        int max_compress = maxSize;
        float ratio = ((float) bitmap.getWidth()) / ((float) bitmap.getHeight());
        int newWidth = bitmap.getWidth();
        int newHeight = bitmap.getHeight();
        // Example: 2000x1000 with maxSize 1000 gives ratio 2.0, so newWidth is 1000 and newHeight
        // is 500. A ratio of 1 or less caps the height instead.
        if (Math.max(bitmap.getWidth(), bitmap.getHeight()) >= maxSize) {
            if (ratio > 1.0f) {
                newWidth = newWidth > max_compress ? max_compress : newWidth;
                newHeight = (int) (((float) newWidth) / ratio);
            } else {
                newHeight = newHeight > max_compress ? max_compress : newHeight;
                newWidth = (int) (((float) newHeight) * ratio);
            }
        }
        Bitmap res;
        try {
            res = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        } catch (OutOfMemoryError e) {
            // out of memory: retry with smaller sizes
            try {
                res = Bitmap.createScaledBitmap(bitmap, (int) (((float) newWidth) * 0.9f), (int) (((float) newHeight) * 0.9f), true);
            } catch (OutOfMemoryError e1) {
                try {
                    res = Bitmap.createScaledBitmap(bitmap, (int) (((float) newWidth) * 0.8f), (int) (((float) newHeight) * 0.8f), true);
                } catch (OutOfMemoryError e2) {
                    res = Bitmap.createScaledBitmap(bitmap, (int) (((float) newWidth) * 0.6f), (int) (((float) newHeight) * 0.6f), true);
                }
            }
        }
        res.getWidth();
        res.getHeight();
        // createScaledBitmap can return its input when the size is unchanged; only a distinct
        // input is recycled.
        if (bitmap != res) {
            bitmap.recycle();
        }
        return res;
    }

    /**
     * Decode mode chosen at start (VDMakerApplication sets 0).
     */
    public static int mode;

    /**
     * EXIF orientation to clockwise degrees: 3 gives 180, 6 gives 90, 8 gives 270, anything else 0.
     */
    public static float orientationToDegrees(int orientation) {
        if (orientation == 3) {
            return 180.0f;
        } else if (orientation == 6) {
            return 90.0f;
        } else if (orientation == 8) {
            return 270.0f;
        }
        return 0.0f;
    }
}
