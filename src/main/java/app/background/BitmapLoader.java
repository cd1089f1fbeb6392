/*
 * Loads bitmaps and keeps every non-null result in one shared static map, keyed by the path or
 * uri, so a repeat request returns the stored object without decoding again. loadCachedBitmap
 * handles two sources: a bundled placeholder resource, which it scales down toward 720 px, and a
 * raw ARGB_8888 pixel file with a sidecar size file under the photoplay directory. loadBitmap
 * decides between network and asset decoding by whether the uri contains the external directory,
 * then goes through loadBitmapByType into decodeBitmap. decodeBitmap holds the class lock, swaps
 * the shared decode options' sample size for one decode, and stores the result in the map.
 * decodeOptions must be assigned before loadBitmap, loadBitmapByType or decodeBitmap runs, because
 * all three read it without a null check.
 */
package app.background;

import app.common.view.util.ViewUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.Glide;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.video.maker.core.util.AppUtils;
import app.sticker.model.StickerManager;

import com.talmelor.vdmaker.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class BitmapLoader {
    /**
     * Only non-null bitmaps are put here, and no method in this class removes entries, so a stored
     * bitmap stays reachable under its key.
     */
    public static HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    /**
     * decodeBitmap overwrites inSampleSize for one decode and restores it in a finally block, so
     * callers that hold the class lock never see another caller's value.
     */
    public static BitmapFactory.Options decodeOptions;

    /**
     * Returns the stored bitmap for path if there is one. Otherwise it decodes, and returns null
     * when decoding fails or when the size line does not split into exactly two parts.
     */
    public static Bitmap loadCachedBitmap(String path) {
        if (bitmapCache.containsKey(path)) {
            return bitmapCache.get(path);
        }
        Bitmap bitmap;
        if (path.equals("zhanwei_error")) {
            Resources res = AppUtils.appContext.getResources();
            BitmapFactory.Options outOpts = new BitmapFactory.Options();
            // The first pass only measures the resource. With inJustDecodeBounds set,
            // decodeResource returns no bitmap, and the null check covers that before recycle.
            outOpts.inJustDecodeBounds = true;
            try {
                bitmap = BitmapFactory.decodeResource(res, R.drawable.zhanwei, outOpts);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            int outHeight = outOpts.outHeight;
            int outWidth = outOpts.outWidth;
            // For a resource with outHeight 1800 and outWidth 1000, the sample size is
            // max(round(2.5), round(1.39)) = max(3, 1) = 3.
            if (outHeight > 720 || outWidth > 720) {
                outOpts.inSampleSize = Math.max(Math.round(((float) outHeight) / 720.0f), Math.round(((float) outWidth) / 720.0f));
            } else {
                outOpts.inSampleSize = 1;
            }
            outOpts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeResource(res, R.drawable.zhanwei, outOpts);
        } else {
            // fullPath holds the raw pixel bytes, and the same path with ".bmpsize" appended holds
            // the dimensions.
            String fullPath = BitmapStore.getPhotoplayDir() + path;
            FileInputStream fileInputStream = null;
            BufferedReader bufferedReader = null;
            try {
                // the ".bmpsize" file holds "width:height" of the raw ARGB_8888 pixel file
                FileReader reader = new FileReader(BitmapStore.getPhotoplayDir() + path + ".bmpsize");
                bufferedReader = new BufferedReader(reader);
                // If the size file is empty, readLine returns null and split throws. The outer
                // catch then makes the result null.
                String[] sizeInfo = bufferedReader.readLine().split(":");
                if (sizeInfo.length == 2) {
                    int wid = Integer.valueOf(sizeInfo[0]);
                    int heig = Integer.valueOf(sizeInfo[1]);
                    // Four bytes per pixel: a 100x50 image needs a 20000-byte buffer.
                    byte[] pixels = new byte[wid * heig * 4];
                    fileInputStream = new FileInputStream(fullPath);
                    fileInputStream.read(pixels);
                    ByteBuffer byteBuf = ByteBuffer.wrap(pixels);
                    bitmap = Bitmap.createBitmap(wid, heig, Bitmap.Config.ARGB_8888);
                    // The bytes go into the bitmap unchanged, so the file must already be in the
                    // bitmap's in-memory ARGB_8888 layout.
                    bitmap.copyPixelsFromBuffer(byteBuf);
                } else {
                    bitmap = null;
                }
                try {
                    reader.close();
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        // A null result is not stored, so the next call for the same path tries to decode again.
        if (bitmap != null) {
            bitmapCache.put(path, bitmap);
        }
        return bitmap;
    }

    /**
     * Decodes uri with sample size scale, from the network through Glide when isNet is set and
     * from assets otherwise, and stores any non-null result. It returns null for a null uri, and
     * also when anything outside the inner Glide catch throws. The second synchronized block takes
     * the same lock again, which is reentrant.
     */
    public static Bitmap decodeBitmap(String uri, boolean isNet, int scale) {
        Bitmap bitmap = null;
        synchronized (BitmapLoader.class) {
            synchronized (BitmapLoader.class) {
                if (uri != null) {
                    if (bitmapCache.containsKey(uri)) {
                        bitmap = bitmapCache.get(uri);
                    } else {
                        try {
                            // The old sample size is saved so that the finally block restores it
                            // even if decoding throws.
                            int lastSize = decodeOptions.inSampleSize;
                            decodeOptions.inSampleSize = scale;
                            try {
                            if (isNet) {
                                try {
                                    // Blocks the calling thread until Glide delivers a bitmap at
                                    // most MAX_COUNT square. If that fails, the fallback is
                                    // ViewUtils.decodeUri with the swapped sample size.
                                    bitmap = (Bitmap) ((FutureTarget) Glide.with(AppUtils.context).asBitmap().apply(new RequestOptions().override(StickerManager.MAX_COUNT, StickerManager.MAX_COUNT)).load(uri).submit()).get();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    bitmap = ViewUtils.decodeUri(uri, true, decodeOptions.inSampleSize);
                                }
                                if (bitmap != null) {
                                    bitmapCache.put(uri, bitmap);
                                    // The first successful decode sets MAX_COUNT to that bitmap's
                                    // width while MAX_COUNT is still zero. Later network requests
                                    // then use it as their override size.
                                    if (StickerManager.MAX_COUNT == 0) {
                                        StickerManager.MAX_COUNT = bitmap.getWidth();
                                    }
                                }
                            } else {
                                bitmap = ViewUtils.decodeAsset(AppUtils.appContext.getResources(), uri, decodeOptions);
                                if (bitmap != null) {
                                    bitmapCache.put(uri, bitmap);
                                    if (StickerManager.MAX_COUNT == 0) {
                                        StickerManager.MAX_COUNT = bitmap.getWidth();
                                    }
                                }
                            }
                            } finally {
                                decodeOptions.inSampleSize = lastSize;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            return null;
                        }
                    }
                }
                return bitmap;
            }
        }
    }

    /**
     * A uri containing AppUtils.externalDir takes the network path; any other uri is decoded as an
     * asset.
     */
    public static Bitmap loadBitmap(String uri) {
        if (uri == null) {
            return null;
        }
        return loadBitmapByType(uri, uri.contains(AppUtils.externalDir));
    }

    /**
     * Passes the current shared sample size as the scale, so decodeBitmap's swap sets the same
     * value it restores.
     */
    public static Bitmap loadBitmapByType(String uri, boolean isNet) {
        Bitmap bitmap;
        synchronized (BitmapLoader.class) {
            synchronized (BitmapLoader.class) {
                bitmap = decodeBitmap(uri, isNet, decodeOptions.inSampleSize);
            }
        }
        return bitmap;
    }
}
