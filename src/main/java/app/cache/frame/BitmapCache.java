/*
 * Keeps one process-wide map from a path string to its decoded Bitmap, so repeated requests for
 * the same path reuse the first decode. getBitmap passes the current sample size on to loadBitmap.
 * loadBitmap checks the map, then decodes either from the app's assets or, when unzip is true,
 * through a URI-based decode, and stores only non-null results. recycleAll frees every stored
 * bitmap and empties the map, so bitmaps handed out earlier must not be drawn afterwards.
 */
package app.cache.frame;

import app.common.view.util.ViewUtils;
import android.graphics.Bitmap;

import app.background.BitmapLoader;
import app.video.maker.core.util.AppUtils;

import java.util.HashMap;

public class BitmapCache {

    /**
     * Keyed by the exact path string; a path is stored only once it has decoded to a non-null
     * bitmap.
     */
    public static HashMap<String, Bitmap> bitmaps = new HashMap<>();


    /**
     * The sample size is read from BitmapLoader.decodeOptions on each call, not fixed when
     * the class loads.
     */
    public static Bitmap getBitmap(String path,boolean unzip) {
        synchronized(BitmapCache.class) {
            synchronized(BitmapCache.class) {
                    return  loadBitmap(path,unzip,BitmapLoader.decodeOptions.inSampleSize);

            }
        }
    }

    /**
     * A recycled Bitmap can no longer be drawn, so any view still holding one from getBitmap must
     * drop it before this runs.
     */
    public static void recycleAll() {
        if (bitmaps != null) {
            for (String key : bitmaps.keySet()) {
                Bitmap bm = bitmaps.get(key);
                if (bm != null) {
                    if (!bm.isRecycled()) {
                        bm.recycle();
                    }
                }
                bitmaps.put(key, null);
            }
            // Emptying the map makes the next request for any path decode again.
            bitmaps.clear();
        }
    }



    public static Bitmap loadBitmap(final String path,final boolean unzip ,final  int size) {
        synchronized(BitmapCache.class) {
            synchronized(BitmapCache.class) {
                if (path == null) {
                    return null;
                }
                // The size argument is ignored on a hit: a path first decoded at sample size 4 is
                // returned as it is, even when later asked for with size 1.
                if (bitmaps.containsKey(path)){
                    return bitmaps.get(path);
                }
                if (!unzip){
                    // Decode exceptions are logged and give null, and nothing is cached, so the
                    // next call for this path tries again.
                    try {
                       final Bitmap  bitmap =ViewUtils.decodeAsset(AppUtils.appContext.getResources(),path,size);

                        if (bitmap!=null) bitmaps.put(path,bitmap);
                        return bitmap;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return null;
                }else {
                   // Exceptions from decodeUri are not caught in this branch and reach the caller.
                   final Bitmap  bitmap = ViewUtils.decodeUri(path, true,size);
                    if (bitmap!=null) bitmaps.put(path,bitmap);
                   return  bitmap;
                }
            }
        }
    }
}
