/*
 * Overlays alignment guides: short white ticks entering from the edges along the centre lines, and
 * a translucent rule-of-thirds grid. setGuides toggles the vertical and horizontal ticks and
 * vibrates briefly when one turns on. setGridVisible toggles the grid. Both setters also set the
 * view's visibility, so whichever is called last decides whether the overlay is shown. The tick
 * coordinates are cached and rebuilt after each size change.
 */
package com.talmelor.vdmaker.slideshow.baselibs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.video.maker.core.util.AppUtils;

public class ShowCenterLineView extends View {
    public boolean showVertical = false;
    public boolean showHorizontal = false;

    /**
     * Length of each tick, 40 dp, measured in from the view edge.
     */
    public float edgeInset;
    public Paint gridPaint;
    public Paint linePaint;
    public float[] verticalLines;
    public float[] horizontalLines;
    public boolean showGuides;

    public ShowCenterLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.linePaint = new Paint();
        this.gridPaint = new Paint();
        this.linePaint.setColor(Color.WHITE);
        this.gridPaint.setColor(Color.parseColor("#66ffffff"));
        this.linePaint.setAntiAlias(true);
        this.gridPaint.setAntiAlias(true);
        this.linePaint.setStrokeWidth(AppUtils.density);
        this.gridPaint.setStrokeWidth(AppUtils.density / 2.0f);
        this.linePaint.setStyle(Paint.Style.FILL);
        this.gridPaint.setStyle(Paint.Style.FILL);
        this.edgeInset = AppUtils.dpToPx(40f);


    }

    /**
     * Does nothing unless a flag changes. It vibrates only when a guide switches from off to on:
     * (false, false) to (true, false) vibrates, (true, true) to (true, false) does not.
     */
    public void setGuides(boolean showC, boolean showVer) {
        if (this.showVertical != showC || this.showHorizontal != showVer) {
            if ((showC && !this.showVertical) || (showVer && !this.showHorizontal)) {
                AppUtils.vibrate2(20);
            }
            this.showVertical = showC;
            this.showHorizontal = showVer;
            // Hiding both tick sets makes the view GONE, which also hides the grid.
            setVisibility((showC || showVer) ? View.VISIBLE : View.GONE);
            invalidate();
        }
    }

    /**
     * Hiding the grid makes the view GONE even if ticks are enabled.
     */
    public void setGridVisible(boolean visibility) {
        showGuides = visibility;
        if (showGuides) {
            setVisibility(View.VISIBLE);    //给view visibility赋值显示
            invalidate();                   //通知UI刷新
        }else{
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Built on the first draw where the width exceeds the inset after each size change, then cached. Each array
        // holds two segments (x0, y0, x1, y1), each running 40 dp in from opposite edges along the
        // centre line.
        if (this.verticalLines == null) {
            // Before layout the width is 0, so building is skipped and retried on the next draw.
            if (getWidth() > this.edgeInset) {
                float h = (float) (getHeight() / 2);
                this.horizontalLines = new float[]{0.0f, h, this.edgeInset, h, (float) getWidth(), h, ((float) getWidth()) - this.edgeInset, h};
                float w = (float) (getWidth() / 2);
                this.verticalLines = new float[]{w, 0.0f, w, this.edgeInset, w, (float) (getHeight()), w, ((float) getHeight()) - this.edgeInset};
            }
        }

        // Ticks are drawn only once both arrays have been built.
        if (!(this.verticalLines == null || this.horizontalLines == null || this.linePaint == null)) {
            if (this.showVertical) {
                canvas.drawLines(verticalLines, this.linePaint);
            }
            if (this.showHorizontal) {
                canvas.drawLines(horizontalLines, this.linePaint);
            }
        }
        if(showGuides) {
            // Thirds are computed in integers: a width of 1000 puts the lines at 333 and 666.
            int thirdW = getWidth() / 3;
            int thirdH = getHeight() / 3;
            float x1 = thirdW;
            float x2 = thirdW * 2;
            float y1 = thirdH;
            float y2 = thirdH * 2;
            canvas.drawLine(x1, 0, x1, getHeight(), gridPaint);  // 竖线1
            canvas.drawLine(x2, 0, x2, getHeight(), gridPaint);  // 竖线2
            canvas.drawLine(0, y1, getWidth(), y1, gridPaint);   // 横线1
            canvas.drawLine(0, y2, getWidth(), y2, gridPaint);   // 横线2
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clearing the caches makes the next draw rebuild the ticks for the new size.
        this.verticalLines = null;
        this.horizontalLines = null;
    }

    @Override
    public void setVisibility(int v) {
        super.setVisibility(v);
    }



}
