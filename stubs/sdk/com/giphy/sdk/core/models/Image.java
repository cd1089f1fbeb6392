// Stand-in for the Giphy SDK's Image (com.giphy.sdk:core, not served): one rendition of a GIF: its URL and size.
package com.giphy.sdk.core.models;

public class Image {

    private final String gifUrl;
    private final int width;
    private final int height;

    public Image(String gifUrl, int width, int height) {
        this.gifUrl = gifUrl;
        this.width = width;
        this.height = height;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
