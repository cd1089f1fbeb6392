// Stand-in for the Giphy SDK's GiphyLoadingProvider (com.giphy.sdk:ui, not served): the placeholder a
// grid cell shows until its GIF is drawn (none unless the app gives one).
package com.giphy.sdk.ui;

import android.graphics.drawable.Drawable;

public interface GiphyLoadingProvider {

    default Drawable getLoadingDrawable(int position) {
        return null;
    }
}
