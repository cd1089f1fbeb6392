/*
 * Toggles the gallery menu on a click, but only when the activity's tryAcquireDelayed(300) gate
 * allows it.
 */
package app.core.listeners;

import android.view.View;

import com.talmelor.vdmaker.slideshow.activity.GalleryActivity;

public final class GalleryBackClickListener2 implements View.OnClickListener {
    public final GalleryActivity gallery;

    public GalleryBackClickListener2(GalleryActivity activity) {
        this.gallery = activity;
    }

    @Override
    public final void onClick(View v) {
        GalleryActivity activity = this.gallery;
        // When the gate returns false, the click is dropped and the menu keeps its current state.
        if (activity.tryAcquireDelayed(300)) {
            activity.toggleMenu();
        }
    }
}
