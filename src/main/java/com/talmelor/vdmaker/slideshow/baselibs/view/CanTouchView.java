/*
 * Frame layout that hands touch events to its children only while the editor activity reached
 * through its guard is in an editable state; otherwise it swallows every event.
 */
package com.talmelor.vdmaker.slideshow.baselibs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.core.listeners.CanTouchCallback;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

/**
 *控制按钮点击事件view
 */
public class CanTouchView extends FrameLayout {
    public TouchGuard clickGuard;

    public CanTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (this.clickGuard != null) {
                // The guard must be a CanTouchCallback. Any other guard, or a null activity,
                // throws here, and the catch drops the event.
                VideoMakerActivity activity = ((CanTouchCallback) this.clickGuard).activity;
                if (activity.canEdit
                        || (activity.isPlayerReady && activity.previewSurface != null && !activity.isBusy)) {
                    return super.dispatchTouchEvent(ev);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false also covers the case where no guard is set, so the view ignores touches
        // until setCanclick is called.
        return false;
    }

    public void setCanclick(TouchGuard clickGuard) {
        this.clickGuard = clickGuard;
    }

    public interface TouchGuard {

    }
}
