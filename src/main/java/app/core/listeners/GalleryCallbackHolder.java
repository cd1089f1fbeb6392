/*
 * Holds a GalleryActivity reference and serves as the selected-adapter listener; it declares no
 * callback methods here.
 */
package app.core.listeners;

import com.talmelor.vdmaker.slideshow.activity.GalleryActivity;

import app.editor.adapter.SelectedAdapter;

public final class GalleryCallbackHolder implements SelectedAdapter.SelectedListener {
    public final GalleryActivity activity;

    public GalleryCallbackHolder(GalleryActivity activity) {
        this.activity =activity;
    }
}
