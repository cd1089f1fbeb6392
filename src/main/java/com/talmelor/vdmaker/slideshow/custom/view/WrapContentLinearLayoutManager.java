package com.talmelor.vdmaker.slideshow.custom.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that swallows IndexOutOfBoundsException
 * thrown while laying out its children.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    // Vertical, not reversed
    public WrapContentLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    // Constructor with specified orientation and reverse layout
    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    // Constructor used when inflating from XML attributes
    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Lays out child views, ignoring IndexOutOfBoundsException
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A layout pass that throws IndexOutOfBoundsException prints its stack trace and ends
        // early instead of crashing. Other exceptions still propagate.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
