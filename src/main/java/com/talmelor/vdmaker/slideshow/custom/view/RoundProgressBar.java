/*
 * Draws a circular progress indicator: a background ring, an optional filled disc, a centred
 * percentage, and a progress arc or pie sweeping from startAngle. setProgress records a target and
 * posts a ProgressUpdater to the view's handler. The updater raises progress by one per message
 * and invalidates until it meets the target, so increases animate. Jumps to or past max, and
 * decreases, apply at once. onDraw reads the public fields on each pass; the colour and size
 * setters do not request a redraw themselves.
 */
package com.talmelor.vdmaker.slideshow.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.talmelor.vdmaker.R;
import app.video.maker.core.util.AppUtils;

public class RoundProgressBar extends View {
    public Handler handler = new Handler();

    // Advances the shown progress one step at a time until it reaches the target
    public class ProgressUpdater implements Runnable {
        public void run() {
            try {
                if (targetProgress > progress) {
                    // Each run moves one step and posts a fresh updater, so a gap of 20 takes 20
                    // queued messages. Once progress reaches targetProgress nothing is posted and
                    // the chain ends.
                    int targetProgress = progress + 1;
                    progress = targetProgress;
                    RoundProgressBar.this.invalidate();
                    RoundProgressBar.this.handler.post(new ProgressUpdater());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Paint paint = new Paint();
    public int progress;
    public int targetProgress;
    public int circleColor;
    public int circleProgressColor;
    public int textColor;
    public float textSize;
    public float roundWidth;
    public int max;
    public boolean textVisible;
    public int style;
    public int fillColor;
    public int startAngle;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Attributes are read by their index in the roundProgressBar styleable. startAngle
        // defaults to -90, which on a Canvas is the top of the circle, since 0 degrees points
        // right and angles grow clockwise.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.roundProgressBar);
        this.circleColor = mTypedArray.getColor(4, -65536);
        this.circleProgressColor = mTypedArray.getColor(3, -16711936);
        this.textColor = mTypedArray.getColor(2, -16711936);
        this.textSize = mTypedArray.getDimension(6, 15.0f);
        this.roundWidth = mTypedArray.getDimension(5, AppUtils.density * 5.0f);
        this.max = mTypedArray.getInteger(1, 100);
        this.textVisible = mTypedArray.getBoolean(9, true);
        this.style = mTypedArray.getInt(8, 0);
        this.startAngle = mTypedArray.getInt(7, -90);
        this.fillColor = mTypedArray.getColor(0, 0);
        mTypedArray.recycle();
    }

    public synchronized void setProgress(int progress2) {
        try {
            this.targetProgress = progress2;
            // A negative value is still stored as the target, but because it can never exceed
            // progress, no updater advances toward it.
            if (progress2 < 0) {
                return;
            }
            if (progress2 >= this.max) {
                this.targetProgress = this.max;
                this.progress = this.max;
                invalidate();
                return;
            }
            // A lower value sets progress directly; the updater posted below then finds the target
            // already reached and stops at once.
            if (progress2 < this.progress) {
                this.progress = progress2;
                invalidate();
            }
            this.handler.post(new ProgressUpdater());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCircleColor() {
        return this.circleColor;
    }

    public int getCircleProgressColor() {
        return this.circleProgressColor;
    }

    public synchronized int getMax() {
        return this.max;
    }

    public synchronized int getProgress() {
        return this.progress;
    }

    public float getRoundWidth() {
        return this.roundWidth;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public float getTextSize() {
        return this.textSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centre = getWidth() / 2;
        // The background stroke is twice roundWidth and centred on radius. For width 100 and
        // roundWidth 5, the radius is 45 and the ring covers 40 to 50 from the centre.
        int radius = (int) (((float) centre) - this.roundWidth);
        this.paint.setColor(this.circleColor);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.roundWidth * 2.0f);
        this.paint.setAntiAlias(true);
        float f = (float) centre;
        canvas.drawCircle(f, f, (float) radius, this.paint);
        if (this.fillColor != 0) {
            this.paint.setAntiAlias(true);
            this.paint.setColor(this.fillColor);
            this.paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(f, f, (float) radius, this.paint);
        }
        this.paint.setStrokeWidth(0.0f);
        this.paint.setColor(this.textColor);
        this.paint.setTextSize(this.textSize);
        Paint paint2 = this.paint;
        String str = AppUtils.externalDir;
        paint2.setTypeface(null);
        // The percentage is truncated, so 1 of 3 shows 33%. It is hidden at 0%, in pie style, or
        // when textVisible is false.
        int percent = (int) ((((float) this.progress) / ((float) this.max)) * 100.0f);
        float textWidth = this.paint.measureText(percent + "%");
        if (this.textVisible && percent != 0 && this.style == 0) {
            // Using textSize / 2 below the centre as the baseline sets the digits roughly at
            // mid-height.
            canvas.drawText(percent + "%", f - (textWidth / 2.0f), (this.textSize / 2.0f) + f, this.paint);
        }
        this.paint.setStrokeWidth(this.roundWidth);
        this.paint.setColor(this.circleProgressColor);
        float f2 = this.roundWidth;
        // The oval grows by half of roundWidth on each side so the arc, stroked at roundWidth,
        // lies along the outer half of the background ring. With the numbers above, it has radius
        // 47.5 and covers 45 to 50.
        float left = ((float) (centre - radius)) - f2 / 2.0f;
        float right = f2 / 2.0f + ((float) (centre + radius));
        RectF oval = new RectF(left, left, right, right);
        int i = this.style;
        if (i == 0) {
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeCap(Paint.Cap.ROUND);
            // The sweep uses integer division, so progress 25 of 100 gives 90 degrees and 1 of 400
            // gives 0.
            canvas.drawArc(oval, (float) this.startAngle, (float) ((this.progress * 360) / this.max), false, this.paint);
        } else if (i == 1) {
            this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Pie style fills a wedge from the centre and skips drawing when there is no progress.
            if (this.progress != 0) {
                canvas.drawArc(oval, (float) this.startAngle, (float) ((this.progress * 360) / this.max), true, this.paint);
            }
        }
    }

    public void setCircleColor(int circleColor2) {
        this.circleColor = circleColor2;
    }

    public void setCircleProgressColor(int circleProgressColor2) {
        this.circleProgressColor = circleProgressColor2;
    }

    public synchronized void setMax(int max2) {
        if (max2 >= 0) {
            this.max = max2;
        } else {
            throw new IllegalArgumentException("max not less than 0");
        }
    }

    public void setRoundWidth(float roundWidth2) {
        this.roundWidth = roundWidth2;
    }

    public void setTextColor(int textColor2) {
        this.textColor = textColor2;
    }

    public void setTextSize(float textSize2) {
        this.textSize = textSize2;
    }
}
