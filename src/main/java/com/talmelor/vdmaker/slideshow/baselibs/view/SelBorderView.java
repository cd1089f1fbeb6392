/*
 * Draws an image through RoundImageView and, when selected, strokes a rectangular border over the
 * whole view on top of it, and also holds an arbitrary path string. The border colour, width and
 * visibility setters each trigger a redraw.
 */
package com.talmelor.vdmaker.slideshow.baselibs.view;

import com.talmelor.vdmaker.slideshow.basecontent.view.RoundImageView;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.video.maker.core.util.AppUtils;

public class SelBorderView extends RoundImageView {
    public Paint borderPaint;
    public RectF borderRect;
    public boolean selected = false;
    public String path;

    public String getPath() {
        return path;
    }

    public void setPath(String str) {
        path = str;
    }

    public SelBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        // Defaults to 2 dp scaled by AppUtils.density, in white.
        borderPaint.setStrokeWidth(2 * AppUtils.density);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderRect = new RectF();
        borderRect.top = 0;
        borderRect.left = 0;

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Resized to the canvas on every draw, so size changes need no extra handling. The stroke
        // is centred on the edge, so half its width falls outside and is clipped.
        borderRect.right = canvas.getWidth();
        borderRect.bottom = canvas.getHeight();
        if (borderRect != null && selected) {
            canvas.drawRect(borderRect, borderPaint);
        }
    }

    public void setColor(int i) {
        borderPaint.setColor(i);
        invalidate();
    }

    public void setIsshow(boolean show) {
        selected = show;
        invalidate();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);
    }

    /**
     * w is in dp: 3 gives a stroke of 3 × density pixels.
     */
    public void setwidth(int w) {
        borderPaint.setStrokeWidth(AppUtils.density * w);
        invalidate();
    }
}
