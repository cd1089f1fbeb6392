/*
 * Clears the whole gallery selection. It empties the shared font path list and the static selected
 * media list and zeroes the selection count. It then hides the next button and bottom bar and
 * refreshes the fragments, the adapter and the counts.
 */
package app.core.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.media.item.TrimState;
import app.editor.text.TextDrawerConfig;
import app.common.view.util.ViewUtils;

import com.talmelor.vdmaker.slideshow.activity.GalleryActivity;

import java.util.ArrayList;

public class GalleryClearClickListener implements View.OnClickListener {
    public final GalleryActivity activity;

    public GalleryClearClickListener(final GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // Both static lists are created on demand, so clearing them never meets a null list.
        if (TextDrawerConfig.fontPaths == null) {
            TextDrawerConfig.fontPaths = new ArrayList<>();
        }

        TextDrawerConfig.fontPaths.clear();
        if (GalleryActivity.selectedMedia == null) {
            GalleryActivity.selectedMedia = new ArrayList<>();
        }

        if (GalleryActivity.selectedMedia.size() > 0) {
            for (TrimState selectedMedium : GalleryActivity.selectedMedia) {
                // Before the list is emptied, each non-null item whose duration is not known has
                // its trim range reset to 0 through 120000. Null items and items with a known
                // duration are left as they are.
                if (selectedMedium != null && !selectedMedium.durationKnown) {
                    selectedMedium.trimStart = 0;
                    selectedMedium.trimEnd = 120000L;
                }
            }
        }

        GalleryActivity.selectedCount = 0;
        GalleryActivity.selectedMedia.clear();
        this.activity.notifyFragments();
        this.activity.nextView.setVisibility(View.INVISIBLE);
        this.activity.bottomBar.setVisibility(View.INVISIBLE);
        GalleryActivity activity = this.activity;
        // The bottom bar is already INVISIBLE when it is passed to slideOut together with the
        // activity.
        ViewUtils.slideOut(activity.bottomBar, activity);
        RecyclerView.Adapter galleryAdapter = this.activity.galleryAdapter;
        // The adapter may be null, so it is notified only when present.
        if (galleryAdapter != null) {
            galleryAdapter.notifyDataSetChanged();
        }
        this.activity.updateCounts();
    }
}
