/*
 * Builds a row of tab views from a list of banners and keeps the highlighted tab in step with a
 * ViewPager in both directions. setViewPager rebuilds the tabs and registers this view as the
 * pager's page-change listener. A tap goes through selectTab, which either reports a repeat tap or
 * moves the pager through setCurrentTab. A swipe comes back through onPageSelected. Both paths
 * compare against currentTab before changing it, so each change is reported once, and updateTabs
 * restyles the row and scrolls the chosen tab toward the centre.
 */
package com.talmelor.vdmaker.slideshow.baselibs.view.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.cache.listener.ProgressListener;
import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.NewBannerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab strip over a ViewPager. Each banner gives one tab: its effectNname string when set, else its
 * bgIcon image. Selecting a tab reports onStop(position) to the listener, selecting the current
 * tab again reports onStart(position).
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * The scroll view's single child; tab views are added to it in banner order.
     */
    public LinearLayout tabsContainer;
    public ViewPager viewPager;
    public ProgressListener listener;
    public Typeface typeface;
    public boolean sortFlag;
    public int currentTab;
    /**
     * Kept in the same order as the container's children, so a tab's index equals its pager
     * position.
     */
    public final List<View> tabs = new ArrayList<>();

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSortFlag(boolean sortFlag) {
        this.sortFlag = sortFlag;
    }

    /**
     * Applies to text tabs that already exist; setViewPager reads the field for tabs built later,
     * so the call order does not matter.
     */
    public void setTextTypeface(Typeface typeface) {
        this.typeface = typeface;
        for (View tab : tabs) {
            if (tab instanceof TextView) ((TextView) tab).setTypeface(typeface);
        }
    }

    public void setOnTabSelectListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setup(Context context, ViewPager pager, ArrayList<NewBannerBean> titles) {
        setViewPager(context, pager, titles);
    }

    public void setViewPager(Context context, ViewPager pager, ArrayList<NewBannerBean> titles) {
        viewPager = pager;
        // Removing before adding keeps a second setViewPager call from registering this listener
        // twice.
        pager.removeOnPageChangeListener(this);
        pager.addOnPageChangeListener(this);
        tabsContainer.removeAllViews();
        tabs.clear();
        int padding = AppUtils.dpToPx(12);
        for (int i = 0; i < titles.size(); i++) {
            NewBannerBean bean = titles.get(i);
            View tab;
            // A non-null, non-zero value is used as a string resource id for a text tab; otherwise
            // the banner gets an image tab.
            if (bean.getEffectNname() != null && bean.getEffectNname() != 0) {
                TextView text = new TextView(context);
                text.setText(bean.getEffectNname());
                text.setTypeface(typeface);
                text.setGravity(Gravity.CENTER);
                tab = text;
            } else {
                ImageView image = new ImageView(context);
                // A zero icon leaves the image tab empty instead of passing resource id 0.
                if (bean.getBgIcon() != 0) image.setImageResource(bean.getBgIcon());
                tab = image;
            }
            tab.setPadding(padding, 0, padding, 0);
            // A final copy of the index so that each click lambda keeps its own position.
            final int position = i;
            tab.setOnClickListener(v -> selectTab(position));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            tabs.add(tab);
        }
        // Taken from the pager with no listener call, so the initial page is highlighted without
        // being reported as a selection.
        currentTab = pager.getCurrentItem();
        updateTabs();
    }

    public int getTabCount() {
        return tabs.size();
    }

    public void setCurrentTab(int position) {
        // the tab is taken before the pager moves, so the pager's page change does not report it a second time
        boolean changed = currentTab != position;
        currentTab = position;
        if (viewPager != null) viewPager.setCurrentItem(position, false);
        if (changed) {
            updateTabs();
            if (listener != null) listener.onStop(position);
        }
    }

    /**
     * Tapping the tab that is already current reports onStart. Tapping any other tab switches the
     * tab and reports onStop.
     */
    public void selectTab(int position) {
        if (position == currentTab) {
            if (listener != null) listener.onStart(position);
        } else {
            setCurrentTab(position);
        }
    }

    public void updateTabs() {
        // Text tabs show the selection by colour (white against gray) and image tabs by alpha (1
        // against 0.5).
        for (int i = 0; i < tabs.size(); i++) {
            View tab = tabs.get(i);
            tab.setSelected(i == currentTab);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(i == currentTab ? Color.WHITE : Color.GRAY);
            } else {
                tab.setAlpha(i == currentTab ? 1f : 0.5f);
            }
        }
        // The range check covers an empty tab list and a pager item with no matching tab.
        if (currentTab >= 0 && currentTab < tabs.size()) {
            View tab = tabs.get(currentTab);
            // Centres the tab: left 500, width 100 and a view 360 wide give 500 - (360 - 100) / 2
            // = 370. Math.max keeps early tabs from asking for a negative scroll, and getLeft is
            // still 0 before layout.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A swipe path, so the same no-change check as in setCurrentTab keeps a tab-driven move
        // from being reported twice.
        if (position != currentTab) {
            currentTab = position;
            updateTabs();
            if (listener != null) listener.onStop(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
