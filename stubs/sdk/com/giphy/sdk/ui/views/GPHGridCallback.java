// Stand-in for the Giphy SDK's GPHGridCallback (com.giphy.sdk:ui, not served): what the grid tells the
// app: how many results a content gave, and the GIF the user picked.
package com.giphy.sdk.ui.views;

import com.giphy.sdk.core.models.Media;

public interface GPHGridCallback {

    void contentDidUpdate(int resultCount);

    void didSelectMedia(Media media);
}
