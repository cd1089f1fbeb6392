/*
 * Scrolls every gallery tab back to its top. For each fragment held by the pager adapter, it
 * zeroes the fragment's stored scroll offset and moves its RecyclerView to position 0.
 */
package app.core.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.player.GalleryFragment;

import com.talmelor.vdmaker.slideshow.activity.GalleryActivity;

public final class GalleryResetClickListener implements View.OnClickListener {
    public final GalleryActivity activity;

    public GalleryResetClickListener(final GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // The adapter, its fragment array, each fragment and each list view may all be null; any
        // null is skipped, so a click with nothing to scroll does nothing.
        GalleryActivity.TabPagerAdapter pagerAdapter = this.activity.pagerAdapter;
        if (pagerAdapter != null) {
            GalleryFragment[] fragments = pagerAdapter.fragments;
            if (fragments != null) {
                for (GalleryFragment fragment : fragments) {
                    if (fragment != null) {
                        RecyclerView recyclerView = fragment.recyclerView;
                        if (recyclerView != null) {
                            // The offset is reset only together with an actual scroll, so a
                            // fragment without a list view keeps its stored offset.
                            fragment.scrollY = 0;
                            recyclerView.scrollToPosition(0);
                        }
                    }
                }
            }
        }
    }
}
