/*
 * Holds a GalleryActivity reference and serves as the sticker listener; it declares no callback
 * methods of its own.
 */
package app.core.listeners;

import com.talmelor.vdmaker.slideshow.activity.GalleryActivity;

import app.sticker.listener.StickerListener;

public final class GalleryAdapterHolder implements StickerListener {
    public final GalleryActivity activity;

    public GalleryAdapterHolder(GalleryActivity activity) {
        this.activity =activity;
    }
}
