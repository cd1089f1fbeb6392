/*
 * Process-wide map of bitmaps by key; clear recycles every live bitmap before emptying the map, so
 * bitmaps taken from it earlier become unusable.
 */
package app.bitmap;

import android.graphics.Bitmap;

import java.util.HashMap;

public class BitmapCache {

    public static HashMap<String, Bitmap> cache = new HashMap<>();

    public static void clear() {
        if (cache == null)
            return;
        for (String key : cache.keySet()) {
            Bitmap b = cache.get(key);
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
            cache.put(key, null);
        }
        cache.clear();
    }
}
