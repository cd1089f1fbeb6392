/*
 * Toggles the gallery activity's menu when run, which lets that call be posted or scheduled as a
 * Runnable.
 */
package app.core.listeners;

import app.media.item.TrimState;

import com.talmelor.vdmaker.slideshow.activity.GalleryActivity;

import java.util.ArrayList;

public final class GalleryRefreshRunnable implements Runnable {
    public final GalleryActivity activity;

    public GalleryRefreshRunnable(final GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        GalleryActivity activity = this.activity;
        ArrayList<TrimState> selectedMedia = GalleryActivity.selectedMedia;
        activity.toggleMenu();
    }
}
