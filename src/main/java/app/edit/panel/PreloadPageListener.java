/*
 * Starts the GIF redraw loop on the StickerPageView of each newly selected page of
 * StickerTabView's pager.
 */
package app.edit.panel;

import androidx.viewpager.widget.ViewPager;

public class PreloadPageListener implements ViewPager.OnPageChangeListener {
    /**
     * 外部类
     */
    public final StickerTabView owner;

    public PreloadPageListener(StickerTabView owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int arg0,  float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pages the adapter has not created yet are null and skipped; startGif itself clears any
        // earlier loop on that page.
        if (owner.pagerAdapter != null && owner.pagerAdapter.pageViews[position] != null) {
            owner.pagerAdapter.pageViews[position].startGif();

        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

}
