// Stand-in for the Giphy SDK's Images (com.giphy.sdk:core, not served): the renditions of a GIF
// (the stand-in has only the original file).
package com.giphy.sdk.core.models;

public class Images {

    private final Image original;

    public Images(Image original) {
        this.original = original;
    }

    public Image getOriginal() {
        return original;
    }
}
