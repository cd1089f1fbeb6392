/*
 * Adds no behaviour of its own. Both constructors pass their arguments straight to
 * WrapContentLinearLayoutManager.
 */
package com.talmelor.vdmaker.slideshow.baselibs.util.rec;

import android.content.Context;
import android.util.AttributeSet;

import com.talmelor.vdmaker.slideshow.custom.view.WrapContentLinearLayoutManager;

public class RecLinearLayoutManager extends WrapContentLinearLayoutManager {

    public RecLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * This four-argument form is the signature RecyclerView uses when it builds a layout manager
     * named in XML attributes.
     */
    public RecLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
