/*
 * Draws a stroked rounded-rectangle outline over the image and, while highlighted, covers the
 * whole canvas with a translucent dark fill. Stroke colour, stroke width and corner radius are set
 * through setters that do not redraw on their own; setIssel changes the highlight and requests a
 * redraw.
 */
package com.talmelor.vdmaker.slideshow.basecontent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.video.maker.core.util.AppUtils;

public class RoundRectView extends AppCompatImageView {
    public RectF bounds;
    public Paint paint;
    public Float radius;
    public boolean highlighted = false;
    public int fillColor;

    public RoundRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Color.parseColor("#ff0d0d0d");

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillColor = Color.parseColor("#88000000");
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // The radius starts at zero, so corners stay square until setRound supplies a value.
        radius = AppUtils.density * 0.0F;

    }

    @Override
    public void onDraw(Canvas canvas) {
        System.currentTimeMillis();
        super.onDraw(canvas);
        // The bounds are built once, on the first draw with a nonzero width, and are not rebuilt
        // if the view is resized later.
        if (bounds == null && getWidth() != 0) {
            bounds = new RectF(0, 0, getWidth(), getHeight());
        }

        if (bounds != null) {
            canvas.drawRoundRect(bounds, radius, radius, paint);
        }


        if (highlighted) {
            // drawColor covers the entire canvas, including the outline drawn just before it.
            canvas.drawColor(fillColor);
        }


    }


    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setIssel(boolean issel) {
        highlighted = issel;
        // postInvalidate can be called from any thread, unlike invalidate.
        postInvalidate();
    }

    public void setwidth(float width) {
        // The width is scaled by screen density: 2 at density 3 gives a 6-pixel stroke.
        paint.setStrokeWidth(AppUtils.density * width);
    }

    public void setRound(Float round) {
        radius = round;
    }
}
