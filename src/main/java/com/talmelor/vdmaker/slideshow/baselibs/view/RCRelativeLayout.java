package com.talmelor.vdmaker.slideshow.baselibs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that clips its children to a rectangle with rounded corners (radii in
 * px, all 0 until set).
 */
public class RCRelativeLayout extends RelativeLayout {
    // top-left, top-right, bottom-right, bottom-left, x and y each
    public float[] radii = new float[8];
    public Path clipPath = new Path();

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopLeftRadius(int radius) {
        radii[0] = radii[1] = radius;
        invalidate();
    }

    public void setBottomLeftRadius(int radius) {
        radii[6] = radii[7] = radius;
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
