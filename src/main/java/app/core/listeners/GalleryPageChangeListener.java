/*
 * Hides the gallery's to-top button whenever another page of the pager is selected. Scroll
 * progress and scroll state changes are ignored.
 */
package app.core.listeners;

import android.view.View;
import androidx.viewpager.widget.ViewPager;

import com.talmelor.vdmaker.slideshow.activity.GalleryActivity;

public class GalleryPageChangeListener implements ViewPager.OnPageChangeListener {
    public final GalleryActivity activity;

    public GalleryPageChangeListener(final GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(final int value) {
    }

    @Override
    public void onPageSelected(final int value) {
        // GONE rather than INVISIBLE, so the button also gives up its layout space.
        this.activity.toTopButton.setVisibility(View.GONE);
    }
}
