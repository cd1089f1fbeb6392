/*
 * Refreshes the transition list on a newly selected page of TransitionPickerView's pager by
 * telling that page's list adapter that its data changed.
 */
package app.edit.panel;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

public class ClipPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * 外部类
     */
    public final TransitionPickerView owner;

    public ClipPageChangeListener(TransitionPickerView owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        EffectListView[] pages = owner.adapter.pages;
        if (pages == null)
            return;

        // The last index is never refreshed. With four pages, selecting 0, 1 or 2 refreshes that
        // page, and selecting 3 does nothing. Pages the pager adapter has not built yet are null
        // and skipped.
        if (position < pages.length - 1) {
            EffectListView pageView = pages[position];

            if (pageView == null)
                return;
            RecyclerView.Adapter listAdapter = pageView.adapter;
            if (listAdapter == null)
                return;
            listAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
