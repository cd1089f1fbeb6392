/*
 * A text view whose reported focus follows the marqueeEnabled flag rather than real focus. Both
 * focus callbacks pass the flag on to the base class. Turning the flag on switches ellipsizing to
 * a marquee, and turning it off switches back to an ending ellipsis.
 */
package com.talmelor.vdmaker.slideshow.custom.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {

    // Reported as the focus state so the marquee keeps running without real focus
    public boolean marqueeEnabled = false;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isFocused() {
        return this.marqueeEnabled;
    }

    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // The real focus value is ignored, so losing focus does not change what the base class
        // sees.
        super.onFocusChanged(this.marqueeEnabled, direction, previouslyFocusedRect);
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(this.marqueeEnabled);
    }

    public void setMarqueeEnable(boolean enable) {
        // Setting the same value again does nothing.
        if (this.marqueeEnabled != enable) {
            this.marqueeEnabled = enable;
            if (this.marqueeEnabled)
                setEllipsize(TextUtils.TruncateAt.MARQUEE);

            else
                setEllipsize(TextUtils.TruncateAt.END);

            // Passes through the override above, so the base class gets the new flag as the window
            // focus and updates the marquee to match.
            onWindowFocusChanged(this.marqueeEnabled);
        }
    }
}
