/*
 * Handles the gallery's back button: it finishes the gallery and, unless the gallery was opened
 * from file paths, first starts MainActivity.
 */
package app.core.listeners;

import android.content.Intent;
import android.view.View;

import com.talmelor.vdmaker.slideshow.activity.GalleryActivity;
import com.talmelor.vdmaker.slideshow.activity.MainActivity;

public final class GalleryBackClickListener implements View.OnClickListener {
    public final GalleryActivity activity;

    public GalleryBackClickListener(final GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        GalleryActivity activity = this.activity;
        // MainActivity is started before finish is called, and only when openedFromFilePaths is
        // false.
        if (!activity.openedFromFilePaths) {
            activity.startActivity(new Intent(activity, MainActivity.class));
        }

        activity.finish();
    }
}
