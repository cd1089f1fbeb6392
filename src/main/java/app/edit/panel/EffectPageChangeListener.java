/*
 * Watches the effect ViewPager. When a page becomes selected, it asks that page's grid adapter to
 * rebind all its items. The scroll callbacks do nothing.
 */
package app.edit.panel;

import androidx.viewpager.widget.ViewPager;

public class EffectPageChangeListener implements ViewPager.OnPageChangeListener {

    public final EffectPanel panel;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public EffectPageChangeListener(EffectPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageSelected(int position) {
        EffectPageView[] pages = panel.pagerAdapter.pages;
        // Pages are built lazily by the pager adapter, and a page's adapter exists only after
        // setPos, so either may still be null here.
        if (pages != null && position < pages.length - 1 && pages[position] != null && pages[position].adapter != null) {
            pages[position].adapter.notifyDataSetChanged();
        }

    }
}
