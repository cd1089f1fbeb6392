/*
 * Blocks all touch input, both interception and handling, while scrollable is false, so the user
 * cannot swipe between pages; setScrollable(true) turns normal ViewPager touch paging back on.
 */
package com.talmelor.vdmaker.slideshow.baselibs.view.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomScrollViewPager extends ViewPager {
    public boolean scrollable = false;

    public CustomScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && stops early, so when scrollable is false the super call never runs and no drag is
        // tracked or taken from child views.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
