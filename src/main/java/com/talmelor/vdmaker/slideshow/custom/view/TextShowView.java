/*
 * Sets up a small label bubble: a rounded rectangle centred on x 0 running from 1dp to 20dp down,
 * a downward pointer below it, and centred text in the same paint. An int animator runs from 255
 * to 0 over 500 ms, and each step invalidates so onDraw can use the current value as alpha. The
 * animator's start and end toggle animating, and its end also sets the view to GONE.
 */
package com.talmelor.vdmaker.slideshow.custom.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.video.maker.core.util.AppUtils;

public class TextShowView extends View {

    public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            TextShowView.this.invalidate();
        }
    }

    public class VisibilityListener extends AnimatorListenerAdapter {
        public void onAnimationStart(Animator animator) {
            super.onAnimationStart(animator);
            TextShowView.this.animating = true;
        }

        public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            TextShowView.this.animating = false;
            TextShowView.this.setVisibility(View.GONE);
        }
    }

    public Paint paint;
    public int textColor = -16777216;
    public int backgroundColor = -1;
    public int halfWidth = AppUtils.dpToPx(18.0f);
    public ValueAnimator animator;
    /**
     * While true, onDraw takes alpha from the animator instead of drawing fully opaque.
     */
    public boolean animating = false;
    public RectF bubbleRect;
    public int cornerRadius = AppUtils.dpToPx(2.0f);
    public Path path;
    /**
     * -1 marks the baseline offset as not yet measured; it is computed once from the font metrics
     * on the first pass that reaches it.
     */
    public float textBaseline = -1.0f;

    public TextShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        Paint paint2 = paint;
        String str = AppUtils.externalDir;
        paint2.setTypeface(null);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize((float) AppUtils.dpToPx(12.0f));
        animator = new ValueAnimator();
        animator.setDuration(500);
        animator.setIntValues(new int[]{255, 0});
        animator.addUpdateListener(new AlphaUpdateListener());
        animator.addListener(new VisibilityListener());
        bubbleRect = new RectF();
        bubbleRect.top = (float) AppUtils.dpToPx(1.0f);
        bubbleRect.bottom = (float) AppUtils.dpToPx(20.0f);
        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(null)) {
            int alpha = 255;
            if (this.animating) {
                ValueAnimator valueAnimator = animator;
                if (valueAnimator != null) {
                    alpha = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                    // Reaching zero alpha hides the view right away instead of painting an
                    // invisible frame.
                    if (alpha == 0) {
                        setVisibility(View.GONE);
                        return;
                    }
                }
            }
            RectF rectF = bubbleRect;
            // The bubble spans halfWidth on either side of x 0, 36dp wide in all.
            rectF.left = 0.0f - ((float) halfWidth);
            rectF.right = 0.0f + ((float) halfWidth);
            paint.setColor(backgroundColor);
            paint.setAlpha(alpha);
            paint.setStyle(Paint.Style.FILL);
            RectF rectF2 = bubbleRect;
            float f = (float) cornerRadius;
            canvas.drawRoundRect(rectF2, f, f, paint);
            path.reset();
            // The pointer is a triangle whose base runs two corner radii along the bubble's bottom
            // edge and whose tip sits one corner radius lower at x 0.
            path.moveTo((0.0f - ((float) cornerRadius)), bubbleRect.bottom);
            path.lineTo(0.0f + ((float) cornerRadius), bubbleRect.bottom);
            path.lineTo(0.0f, bubbleRect.bottom + ((float) cornerRadius));
            path.close();
            canvas.drawPath(path, paint);
            if (this.textBaseline == -1.0f) {
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                // Adding (-top - bottom) / 2 to the centre puts the text's visual middle on the
                // bubble's middle; for top -12 and bottom 3 the offset is 4.5.
                this.textBaseline = (-fontMetrics.top) / 2.0f;
                this.textBaseline -= fontMetrics.bottom / 2.0f;
            }
            paint.setColor(this.textColor);
            // Alpha is applied again because setColor replaces the alpha that was set for the
            // background.
            paint.setAlpha(alpha);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawText(null, this.bubbleRect.centerX(), this.bubbleRect.centerY() + this.textBaseline, this.paint);
        }
    }
}
