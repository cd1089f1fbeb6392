/*
 * Clips the image to a rounded rectangle covering the view's full bounds, then lets the parent
 * image view draw inside that clip. Corner radii default to 2 dp each and can be replaced by
 * either setter; the new values apply on the next draw.
 */
package com.talmelor.vdmaker.slideshow.basecontent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageView extends AppCompatImageView {
    public Path path = new Path();
    /**
     * Eight values in pixels, an x and y radius for each corner, taken by Path.addRoundRect in the
     * order top-left, top-right, bottom-right, bottom-left.
     */
    public float[] radii = new float[]{dpToPx(2), dpToPx(2), dpToPx(2), dpToPx(2), dpToPx(2), dpToPx(2), dpToPx(2), dpToPx(2)};

    public RectF rect = new RectF();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 2 dp at density 2.625 gives
        // 5.25 + 0.5 = 5.75, truncated to 5.
        return (int) (dp * density + 0.5f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            rect.set(0, 0, getWidth(), getHeight());
            path.reset();
            path.addRoundRect(rect, radii, Path.Direction.CW);
            // The clip must be set before super.onDraw so image pixels outside the rounded path
            // are discarded.
            canvas.clipPath(path);
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }

    public void setRids(float rid) {
        radii = new float[]{dpToPx(rid), dpToPx(rid), dpToPx(rid), dpToPx(rid), dpToPx(rid), dpToPx(rid), dpToPx(rid), dpToPx(rid)};
    }
    public void setRids(float[] rids) {
        // These values are used as pixels without dp conversion.
        radii=rids;
    }
}
