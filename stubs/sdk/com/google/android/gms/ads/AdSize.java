// Stand-in for AdMob's AdSize (com.google.android.gms:play-services-ads 19.x, not served): banner
// sizes in dp, including the anchored adaptive size computed from the screen.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize INVALID = new AdSize(0, 0);

    private final int width;
    private final int height;
    private boolean anchoredAdaptive;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isAnchoredAdaptive() {
        return anchoredAdaptive;
    }

    /**
     * A banner of the given width whose height follows the standard 320x50 / 468x60 / 728x90
     * proportions, capped at 15% of the screen height (at most 90 dp, never below 50 dp).
     * INVALID when the screen height can't be read.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        Resources resources;
        DisplayMetrics metrics;
        if (context == null
                || (resources = (context.getApplicationContext() != null ? context.getApplicationContext() : context).getResources()) == null
                || (metrics = resources.getDisplayMetrics()) == null
                || resources.getConfiguration() == null) {
            return INVALID;
        }
        int screenHeight = Math.round(metrics.heightPixels / metrics.density);
        int maxHeight = Math.min(90, Math.round(screenHeight * 0.15f));
        int height;
        if (width > 655) {
            height = Math.round(width / 728f * 90);
        } else if (width > 632) {
            height = 81;
        } else if (width > 526) {
            height = Math.round(width / 468f * 60);
        } else if (width > 432) {
            height = 68;
        } else {
            height = Math.round(width / 320f * 50);
        }
        AdSize size = new AdSize(width, Math.max(Math.min(height, maxHeight), 50));
        size.anchoredAdaptive = true;
        return size;
    }

    @Override
    public String toString() {
        return width + "x" + height + "_as";
    }
}
