/*
 * Resolves folders under externalDir/FinalEditor/.photoplay, creating them when absent. It also
 * writes bitmaps there as uncompressed pixel dumps, each with a companion size file.
 */
package app.background;

import android.graphics.Bitmap;

import app.video.maker.core.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public class BitmapStore {
    public static String getHisInfoDir() {
        File file = new File(AppUtils.externalDir + "/FinalEditor/.photoplay/hisinfo/");
        if (!file.exists()) {
            // mkdir makes only the last level, so this succeeds only when .photoplay already
            // exists; the path comes back without a trailing slash.
            file.mkdir();
        }
        return file.getAbsolutePath();
    }

    public static String getPhotoplayDir() {
        final StringBuilder sb = new StringBuilder();
        sb.append(AppUtils.externalDir);
        sb.append("/FinalEditor/.photoplay/");
        final String dir = sb.toString();
        final File file = new File(dir);
        if (!file.exists()) {
            file.mkdir();
        }
        // Unlike getHisInfoDir, this keeps the trailing slash, so callers append file names
        // directly.
        return dir;
    }

    // Writes the raw ARGB pixels plus a "<name>.bmpsize" file holding "width:height"
    public static String saveBitmapToCache(final String name, final Bitmap bitmap) {
        try {
            // Locking the bitmap makes other code synchronized on the same bitmap wait until its
            // pixels and size are written.
            synchronized (bitmap) {
                // Four bytes per pixel: a 100x50 bitmap needs 20000 bytes, and its size file then
                // reads "100:50".
                final ByteBuffer buffer = ByteBuffer.allocate(bitmap.getWidth() * bitmap.getHeight() * 4);
                bitmap.copyPixelsToBuffer(buffer);
                final String path = getPhotoplayDir() + name;
                final File file = new File(path);
                // name may hold subfolders, which mkdirs creates; an existing file is truncated
                // and overwritten.
                final File parentFile = file.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                final FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    fileOutputStream.write(buffer.array());
                    fileOutputStream.flush();
                } finally {
                    fileOutputStream.close();
                }
                final FileOutputStream fileOutputStream2 = new FileOutputStream(getPhotoplayDir() + name + ".bmpsize");
                try {
                    fileOutputStream2.write((bitmap.getWidth() + ":" + bitmap.getHeight()).getBytes());
                    fileOutputStream2.flush();
                } finally {
                    fileOutputStream2.close();
                }
                return path;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
