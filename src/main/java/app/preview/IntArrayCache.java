/*
 * Shared static map from url to int array; no method here adds entries.
 */
package app.preview;

import java.util.HashMap;

public class IntArrayCache {
    public static HashMap<String, int[]> cache;

    static {
        cache = new HashMap<>();
    }

    public static int[] getArray(String url) {
        return cache.get(url);
    }

    public static boolean hasArray(String url) {
        return cache.containsKey(url);
    }
}
