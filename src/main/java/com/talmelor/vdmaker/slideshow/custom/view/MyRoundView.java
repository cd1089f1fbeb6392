/*
 * Paints a filled shape in the view's bounds, either a rounded rectangle or a circle, with an
 * optional outline in strokeColor drawn over the fill. The public fields hold the look, and onDraw
 * reads them on each pass. setColor, setFang and setIshasside request a redraw, while setIsinside
 * and setRound only store their value for the next pass.
 */
package com.talmelor.vdmaker.slideshow.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.video.maker.core.util.AppUtils;

public class MyRoundView extends View {
    public float strokeWidth = 2;
    public int strokeColor = Color.WHITE;

    public int fillColor = Color.BLACK;

    public boolean hasBorder = false;
    /**
     * Used only in rounded-rectangle mode with a border; it insets the rectangle by half the
     * stroke so the whole outline stays inside the bounds.
     */
    public boolean inside = false;
    public boolean useRoundRect = false;

    public float cornerRadius = 8;

    // Constructor for MyRoundView
    public MyRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default of 2 is in density-independent units, so with a density of 3 the outline is
        // 6 pixels wide.
        strokeWidth *= AppUtils.density;
    }

    // Draws a rounded rectangle or circle on the canvas
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        int w = getWidth();
        int h = getHeight();
        if (useRoundRect) {
            RectF rectF = new RectF(0, 0, w, h);
            if (hasBorder) {
                if (inside) {
                    rectF.top = rectF.left = strokeWidth / 2;
                    rectF.right -= strokeWidth / 2;
                    rectF.bottom -= strokeWidth / 2;
                }
                // The fill is drawn before the outline on the same rectangle so the stroke covers
                // the fill's edge.
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
                paint.setColor(strokeColor);
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
            } else {
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
            }
        } else if (hasBorder) {
            // Circle mode centres on the view but takes the radius from the width alone. With a
            // border the fill shrinks by the full stroke width and the stroke is centred half a
            // stroke in. For w=100 and stroke 4, the fill has radius 46 and the stroke spans
            // radius 46 to 50.
            int max = w / 2;
            int min = h / 2;
            canvas.drawCircle(max, min, max - strokeWidth, paint);
            paint.setColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(max, min, max - (strokeWidth / 2), paint);
        } else {
            int max2 = w / 2;
            canvas.drawCircle(max2, h / 2, max2, paint);
        }
    }

    // Sets the fill color of MyRoundView
    public void setColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }

    // Switches between a rounded rectangle and a circle
    public void setFang(boolean useRoundRect) {
        this.useRoundRect = useRoundRect;
        invalidate();
    }

    // Sets the presence of a border around MyRoundView
    public void setIshasside(boolean hasBorder) {
        // Redraws only when the value actually changes.
        if (this.hasBorder != hasBorder) {
            this.hasBorder = hasBorder;
            invalidate();
        }
    }

    // Sets the position of the border in relation to the MyRoundView
    public void setIsinside(boolean inside) {
        this.inside = inside;
    }

    // Sets the radius of the rounded corners of MyRoundView
    public void setRound(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
