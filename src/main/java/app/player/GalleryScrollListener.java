/*
 * Keeps a running vertical scroll offset in the fragment and shows the activity's to-top button
 * once that offset passes 700 pixels.
 */
package app.player;

import androidx.recyclerview.widget.RecyclerView;

import com.talmelor.vdmaker.slideshow.activity.GalleryActivity;

public class GalleryScrollListener extends RecyclerView.OnScrollListener {

    public final GalleryFragment galleryFragment;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // dy is negative when scrolling up, so scrollY holds the net offset: down 500 then 300
        // gives 800 and shows the button, and up 200 more gives 600 and hides it.
        galleryFragment.scrollY += dy;

        GalleryFragment.ScrollCallback scrollCallback = galleryFragment.scrollCallback;

        // Nothing is toggled until a scrollCallback is set; 0 is View.VISIBLE and 8 is View.GONE.
        if (scrollCallback != null) {
            // show the scroll-to-top button once scrolled far enough
            ((GalleryActivity.TabPagerAdapter) scrollCallback).activity.toTopButton
                    .setVisibility(galleryFragment.scrollY > 700 ? 0 : 8);
        }
    }

    public GalleryScrollListener(GalleryFragment galleryFragment) {
        this.galleryFragment = galleryFragment;
    }
}
