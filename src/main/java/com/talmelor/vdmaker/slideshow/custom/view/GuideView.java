package com.talmelor.vdmaker.slideshow.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.edit.panel.TouchSettings;

import com.airbnb.lottie.LottieAnimationView;
import com.talmelor.vdmaker.slideshow.baselibs.view.GuideTextView;

/**
 * First-run hint overlay of the editor (@id/guideview). It shows one hint at a time, each only
 * once: the shown flags are TouchSettings' keys. The editor binds the hint views in onResume.
 * A tap on the overlay closes the hint.
 */
public class GuideView extends RelativeLayout {
    public GuideTextView guideText;
    public LottieAnimationView touchScaleAnim;
    public TextView touchScaleText;
    public View longTouchSwapView;
    public TextView longTouchSwapText;
    public View touchOutView;
    public TextView touchOutText;
    public View longTouchMoveView;
    public TextView longTouchMoveText;
    public View touchDragView;
    public TextView touchDragText;
    public View touchAdjustScaleView;
    public TextView touchAdjustScaleText;
    /** Clips on the timeline. */
    public int picnum;

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setpicnum(int picnum) {
        this.picnum = picnum;
    }

    /** The labelled hint of a step: a dot at (x, y) with the text above it. */
    public void show(int step, int x, int y, int textRes) {
        TouchSettings.getInstance().setShown(step);
        hideHints();
        guideText.centerX = x;
        guideText.centerY = y;
        guideText.text = getContext().getString(textRes);
        guideText.setVisibility(VISIBLE);
        guideText.animator.start();
        setVisibility(VISIBLE);
    }

    /** Shows the step's hint when there is more than one clip (after clips were added). */
    public void showStep(int step) {
        if (picnum > 1) {
            handleKey(step);
        }
    }

    /**
     * The user reached the place of hint key: shows its animation and text if it is still due.
     * Returns whether it was shown.
     */
    public boolean handleKey(int key) {
        if (!TouchSettings.getInstance().isFeatureEnabled(key)) {
            return false;
        }
        View hint;
        TextView text;
        switch (key) {
            case 0:
                hint = touchScaleAnim;
                text = touchScaleText;
                break;
            case 1:
                hint = touchOutView;
                text = touchOutText;
                break;
            case 2:
                hint = longTouchSwapView;
                text = longTouchSwapText;
                break;
            case 3:
                hint = longTouchMoveView;
                text = longTouchMoveText;
                break;
            case 8:
                hint = touchDragView;
                text = touchDragText;
                break;
            case 9:
                hint = touchAdjustScaleView;
                text = touchAdjustScaleText;
                break;
            default:
                return false;
        }
        TouchSettings.getInstance().setShown(key);
        hideHints();
        hint.setVisibility(VISIBLE);
        text.setVisibility(VISIBLE);
        if (hint == touchScaleAnim) {
            touchScaleAnim.playAnimation();
        }
        setVisibility(VISIBLE);
        return true;
    }

    public void hideHints() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            hideHints();
            setVisibility(GONE);
        }
        return true;
    }
}
