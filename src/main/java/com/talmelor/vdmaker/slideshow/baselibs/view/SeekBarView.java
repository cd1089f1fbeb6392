/*
 * Draws a horizontal slider with a rounded track, a progress fill, a circular or bitmap thumb and
 * an optional percent label, and turns horizontal touches into an integer value. The constructor
 * reads styled attributes and prepares paints and two animators: one returns the thumb radius to
 * its resting size, the other fades the floating label. onDraw caches the centre and track
 * geometry on its first call, then derives thumbX from progress on every frame. onTouchEvent maps
 * the touch x through valueAt into progress, redraws and notifies listeners at most every 20 ms
 * during a move, and reports the final value to a commit listener on release or cancel.
 */
package com.talmelor.vdmaker.slideshow.baselibs.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import app.activity.BaseActivity;
import app.video.maker.core.util.AppUtils;
import app.log.Logger;
import com.talmelor.vdmaker.R;

public class SeekBarView extends View {
    /**
     * Track length in pixels; both onDraw and valueAt centre the track on the view's horizontal
     * middle.
     */
    public float trackLength = 800f;
    public int minValue = 0;
    public int maxValue = 100;

    public int trackColor = Color.BLACK;
    public float trackHeight = 10f;

    public int progressColor = Color.GREEN;
    public int progress = 50;

    public float normalThumbRadius = 14f;
    public float bubbleOffset = 24f;
    public int thumbColor = Color.GRAY;
    public float textLocation = 1f;
    public float textSize = 40f;
    public int textColor = Color.WHITE;
    public int bubbleColor = 2110968788;
    public float cornerRadius = 10f;

    /**
     * In centred mode zero sits at the middle of the track and progress may be negative: plus or
     * minus (maxValue - minValue) reaches either end.
     */
    public boolean centered = false;
    public float thumbRadius = 14f;

    /**
     * Set by activateTouch on press; move events only change progress, and release or cancel only
     * commits, while this is true.
     */
    public boolean touching = false;
    public int thumbDefaultColor = Color.GRAY;

    public boolean showBubble = false;
    public boolean showCenterMark = false;
    public boolean reversedFill = false;

    /**
     * True from press until release or cancel; while true, or while the fade runs, the floating
     * bubble is drawn.
     */
    public boolean dragging;

    /**
     * -1 means the geometry has not been computed yet; the first onDraw fills these three fields
     * from the view size.
     */
    public int centerX = -1;
    public int trackY = -1;
    public float trackStartX = -1f;

    public final Paint trackPaint = new Paint();
    /**
     * -1 until the first floating-bubble draw measures the font; after that the value is cached.
     */
    public float fontBaseline = -1f;
    public Bitmap thumbBitmap;
    /**
     * -1 means no thumb image was given, so a filled circle of thumbRadius is drawn instead.
     */
    public int thumbResId;
    public float bitmapSize;

    public ObjectAnimator thumbAnimator;
    public RectF bubbleRect;
    public RectF trackRect;
    public RectF progressRect;
    /**
     * Receives every throttled move value and the final commit; fallbackListener gets the commit
     * only when this is null.
     */
    public CombinedProgressListener listener;
    public ProgressCommitListener fallbackListener;
    /**
     * Recomputed from progress on every onDraw, so getcenterpos returns the position from the last
     * frame.
     */
    public float thumbX;

    public Paint bubblePaint;
    public Path arrowPath;
    public RectF bubbleBounds;
    public ValueAnimator bubbleAnimator;

    public interface ProgressListener {
        void onProgressChanged(int progress);
    }

    public interface ProgressCommitListener {
        void onProgressCommitted(int progress);
    }

    public interface CombinedProgressListener extends ProgressListener, ProgressCommitListener {
    }

    /**
     * Always reports the event as handled, even when onTouchEvent returns false because the view
     * is disabled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        super.dispatchTouchEvent(event);
        return true;
    }

    public SeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.trackPaint.setAntiAlias(true);
        this.trackPaint.setTypeface(null);
        this.trackPaint.setStrokeJoin(Paint.Join.ROUND);
        this.trackPaint.setStrokeCap(Paint.Cap.ROUND);
        // Without attributes the field initialisers stay in effect.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SeekBarView);
            this.maxValue = typedArray.getInteger(5, 100);
            this.minValue = typedArray.getInteger(6, 0);
            this.trackLength = typedArray.getDimension(21, 800f);
            this.centered = typedArray.getBoolean(4, false);
            this.showBubble = typedArray.getBoolean(11, false);
            this.trackColor = typedArray.getColor(0, Color.BLACK);

            this.trackHeight = typedArray.getDimension(3, 10f);
            typedArray.getColor(1, Color.WHITE);
            typedArray.getDimension(2, 3f);
            typedArray.getDimension(9, trackHeight);

            typedArray.getColor(10, Color.RED);
            this.progress = typedArray.getInteger(7, 50);
            this.normalThumbRadius = typedArray.getDimension(18, 14f);
            this.bubbleOffset = typedArray.getDimension(19, 24f);
            this.thumbColor = typedArray.getColor(17, Color.BLUE);
            this.progressColor = typedArray.getColor(8, Color.BLUE);
            this.textColor = typedArray.getColor(14, Color.WHITE);
            this.textSize = typedArray.getDimension(15, 40f);
            this.bitmapSize = typedArray.getDimension(20, 22f);
            this.bubbleColor = typedArray.getColor(12, 2110968788);
            this.cornerRadius = typedArray.getDimension(13, 10f);
            this.thumbResId = typedArray.getResourceId(16, -1);

            // The resource is cast to BitmapDrawable, so it has to be a bitmap image. It is scaled
            // to a square of bitmapSize truncated to whole pixels, for example 22.7 becomes 22.
            if (thumbResId != -1) {
                thumbBitmap = ((BitmapDrawable) getContext().getResources().getDrawable(thumbResId)).getBitmap();
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(thumbBitmap, (int) this.bitmapSize, (int) this.bitmapSize, true);
                thumbBitmap = null;
                thumbBitmap = scaledBitmap;
            }

            // The thumb starts at its resting radius, and the animator built below runs from the
            // current radius back to this value.
            this.thumbRadius = this.normalThumbRadius;
            this.thumbDefaultColor = this.thumbColor;
            typedArray.recycle();
        }

        // Built from thumbRadius to normalThumbRadius. Each release builds a new one, because the
        // start value is captured at creation.
        this.thumbAnimator = createThumbAnimator(false);
        this.bubbleRect = new RectF();
        this.trackRect = new RectF();
        this.progressRect = new RectF();
        this.textFormatter = new DefaultTextFormatter();

        this.bubblePaint = new Paint();
        this.bubblePaint.setAntiAlias(true);
        this.bubblePaint.setColor(Color.WHITE);
        this.bubblePaint.setTypeface(null);
        this.bubblePaint.setStrokeCap(Paint.Cap.ROUND);
        this.arrowPath = new Path();
        // The bubble is 40 dp wide and spans 4 to 26 dp from the top; onDraw only shifts it
        // horizontally to follow the thumb.
        this.bubbleBounds = new RectF(0f, AppUtils.dpToPx(4f), AppUtils.dpToPx(40f), AppUtils.dpToPx(26f));
        // Counts the alpha down from 255 to 0 over 500 ms and redraws every frame. It is started
        // on release or cancel to fade the floating bubble.
        this.bubbleAnimator = new ValueAnimator();
        this.bubbleAnimator.setDuration(500L);
        this.bubbleAnimator.setIntValues(255, 0);
        this.bubbleAnimator.setRepeatCount(0);
        this.bubbleAnimator.addUpdateListener(new InvalidateListener());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When BaseActivity.pendingReload is set, the whole drawing is mirrored horizontally about
        // the view centre. onTouchEvent reflects the value to match.
        if (BaseActivity.pendingReload) {
            canvas.save();
            canvas.scale(-1.0f, 1.0f, (float) (getWidth() / 2), (float) (getHeight() / 2));
        }

        // Computed once from the size at the first draw and kept afterwards. For example, width
        // 1000 and trackLength 800 give centerX 500 and trackStartX 100. trackY sits at three
        // quarters of the height when a bubble is shown, leaving room above, and at half the
        // height otherwise.
        if (this.centerX == -1) {
            this.centerX = getWidth() / 2;
            this.trackY = this.showBubble ? (getHeight() / 4) * 3 : getHeight() / 2;
            this.trackStartX = ((float) this.centerX) - (this.trackLength / 2.0f);
            getContext().getResources().getDimension(R.dimen.size1);
        }

        this.trackPaint.setColor(this.trackColor);
        this.trackPaint.setStrokeWidth(this.trackHeight);
        this.trackPaint.setStyle(Paint.Style.FILL);
        this.trackRect.left = this.trackStartX;
        this.trackRect.top = ((float) this.trackY) - (this.trackHeight / 2.0f);
        this.trackRect.bottom = ((float) this.trackY) + (this.trackHeight / 2.0f);
        this.trackRect.right = this.trackStartX + this.trackLength;
        canvas.drawRoundRect(this.trackRect, this.cornerRadius, this.cornerRadius, this.trackPaint);
        // The same paint is reused for the fill, now in progressColor.
        this.trackPaint.setStrokeWidth(this.trackHeight);
        this.trackPaint.setStyle(Paint.Style.FILL);
        this.trackPaint.setColor(this.progressColor);

        // Centred mode starts the fill at the middle and maps progress onto half the track,
        // truncating to whole pixels. With centerX 500, length 800 and a range of 100, progress 25
        // gives 500 + 100 = 600, and -25 gives 400.
        if (this.centered) {
            this.trackStartX = (float) this.centerX;
            this.thumbX = this.trackStartX + ((float) ((int) (((float) this.progress) * (this.trackLength / 2.0f) / ((float) (this.maxValue - this.minValue)))));
        } else {
            // With trackStartX 100, length 800 and a range of 100, progress 25 gives 100 + 200 =
            // 300.
            this.thumbX = this.trackStartX + ((((float) this.progress) * this.trackLength) / ((float) (this.maxValue - this.minValue)));
        }

        this.progressRect.top = ((float) this.trackY) - (this.trackHeight / 2.0f);
        this.progressRect.bottom = ((float) this.trackY) + (this.trackHeight / 2.0f);
        // reversedFill fills from the thumb to the right end. Otherwise the fill runs from the
        // start to the thumb, or from the thumb back to the centre when progress is negative in
        // centred mode.
        if (this.reversedFill) {
            this.progressRect.left = this.thumbX;
            this.progressRect.right = this.trackRect.right;
        } else if (this.progress > 0) {
            this.progressRect.left = this.trackStartX;
            this.progressRect.right = this.thumbX;
        } else {
            this.progressRect.left = this.thumbX;
            this.progressRect.right = this.trackStartX;
        }

        canvas.drawRoundRect(this.progressRect, this.cornerRadius, this.cornerRadius, this.trackPaint);
        // A 6 dp vertical tick at the centre, in trackColor while progress is below half of
        // maxValue and in progressColor otherwise.
        if (this.showCenterMark) {
            if (this.progress < getmax() / 2) {
                this.trackPaint.setColor(this.trackColor);
            }
            canvas.drawLine((float) this.centerX, ((float) this.trackY) - AppUtils.dpToPx(3f), (float) this.centerX, ((float) this.trackY) + AppUtils.dpToPx(3f), this.trackPaint);
        }

        // A 10 by 30 pixel marker at the centre, in whichever colour the paint currently holds.
        if (this.centered) {
            canvas.drawRect((float) (this.centerX - 5), (float) (this.trackY - 15), (float) (this.centerX + 5), (float) (this.trackY + 15), this.trackPaint);
        }

        this.trackPaint.setStyle(Paint.Style.FILL);
        // Restores the left end of the track, which centred mode overwrote above, so the next
        // frame's track rectangle starts in the right place.
        this.trackStartX = ((float) this.centerX) - (this.trackLength / 2.0f);
        if (this.thumbResId == -1) {
            this.trackPaint.setColor(this.thumbDefaultColor);
            canvas.drawCircle(this.thumbX, (float) this.trackY, this.thumbRadius, this.trackPaint);
        } else if (this.showBubble) {
            canvas.drawBitmap(this.thumbBitmap, this.thumbX - ((float) (this.thumbBitmap.getWidth() / 2)),
                    (float) (this.trackY - (this.thumbBitmap.getHeight() / 2)), null);
        } else {
            canvas.drawBitmap(this.thumbBitmap, this.thumbX - ((float) (this.thumbBitmap.getWidth() / 2)),
                    (float) ((getHeight() - this.thumbBitmap.getHeight()) / 2), null);
        }

        if (showBubble) {
            // textLocation 1 draws a fixed box above the thumb, 2 × textSize wide and textSize
            // tall, with its bottom bubbleOffset above trackY. With thumbX 300, trackY 150, offset
            // 24 and textSize 40 this gives (260, 86, 340, 126). The label is built here directly,
            // not through textFormatter.
            if (textLocation == 1.0f) {
                this.trackPaint.setColor(this.bubbleColor);
                this.trackPaint.setAlpha(255);
                this.bubbleRect.bottom = (((float) this.trackY) - bubbleOffset) - 0.0f;
                this.bubbleRect.right = this.thumbX + this.textSize + 0.0f;
                this.bubbleRect.top = (this.bubbleRect.bottom - this.textSize) - 0.0f;
                this.bubbleRect.left = (this.thumbX - this.textSize) - 0.0f;
                canvas.drawRoundRect(this.bubbleRect, this.cornerRadius, this.cornerRadius, this.trackPaint);
                this.trackPaint.setTextSize(this.textSize);
                this.trackPaint.setColor(this.textColor);
                this.trackPaint.setAlpha(255);
                this.trackPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(this.progress + "%", this.bubbleRect.centerX(), this.bubbleRect.centerY() - (this.trackPaint.ascent() + this.trackPaint.descent()) / 2.0f, this.trackPaint);
            } else if (this.dragging || this.bubbleAnimator.isRunning()) {
                float dx = this.thumbX - bubbleBounds.centerX();
                if (dx != 0f) {
                    bubbleBounds.offset(dx, 0f);
                }
                // Measured once at the current textSize; the baseline drawn below sits
                // fontBaseline × 2, that is -top - bottom of the font metrics, under the bubble
                // centre.
                if (this.fontBaseline == -1.0f) {
                    this.bubblePaint.setTextSize(this.textSize);
                    Paint.FontMetrics fm = bubblePaint.getFontMetrics();
                    this.fontBaseline = (-fm.top) / 2 - fm.bottom / 2;
                }
                // setColor also resets the alpha to opaque, so the fade value has to be applied
                // after it.
                this.bubblePaint.setColor(Color.WHITE);
                if (this.bubbleAnimator.isRunning()) {
                    this.bubblePaint.setAlpha((Integer) this.bubbleAnimator.getAnimatedValue());
                }
                float cornerRadius = AppUtils.density * 25f;
                canvas.drawRoundRect(bubbleBounds, cornerRadius, cornerRadius, bubblePaint);
                float centerX = bubbleBounds.centerX();
                // A downward triangle 6 dp wide at the bubble's bottom edge, with its tip 3 dp
                // below.
                float arrowHalf = AppUtils.density * 2f * 1.5f;
                this.arrowPath.reset();
                this.arrowPath.moveTo(centerX - arrowHalf, bubbleBounds.bottom);
                this.arrowPath.lineTo(centerX + arrowHalf, bubbleBounds.bottom);
                this.arrowPath.lineTo(centerX, bubbleBounds.bottom + arrowHalf);
                this.arrowPath.close();
                canvas.drawPath(this.arrowPath, this.bubblePaint);
                this.bubblePaint.setTextSize(this.textSize);
                this.bubblePaint.setColor(Color.BLACK);
                this.bubblePaint.setTextAlign(Paint.Align.CENTER);
                this.bubblePaint.setTypeface(null);
                // The text comes from textFormatter, which by default appends a percent sign.
                String text = this.textFormatter.format2(this.progress);
                float textY = bubbleBounds.centerY();
                canvas.drawText(text, centerX, this.fontBaseline * 2.0f + textY, this.bubblePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // A disabled view ignores touches, although dispatchTouchEvent still reports them as
        // handled.
        if (!isEnabled()) {
            return false;
        }
        // Action codes compared below follow MotionEvent: 0 down, 1 up, 2 move, 3 cancel.
        int action = motionEvent.getAction();

        if (action == 0) {
            // Stops a scrolling parent from taking over the gesture while the thumb is dragged.
            getParent().requestDisallowInterceptTouchEvent(true);
            this.activateTouch();
            this.dragging = true;

            // Cancelling a running fade makes the bubble draw fully opaque again.
            if (bubbleAnimator.isRunning()) {
                bubbleAnimator.cancel();
            }
        } else if (action == 1) {
            getParent().requestDisallowInterceptTouchEvent(false);
            dragging = false;
            // Starting the fade keeps the bubble visible for another 500 ms after dragging ends.
            if (bubbleAnimator != null) {
                bubbleAnimator.start();
            }

            invalidate();
            if (touching) {
                thumbAnimator.cancel();
                // Replaced rather than restarted, so the new animator starts from the current
                // radius.
                thumbAnimator = createThumbAnimator(false);
                thumbAnimator.start();
                // listener takes priority; if neither listener is set, nothing is committed.
                ProgressCommitListener ml = listener;
                if (ml == null) {
                    ml = fallbackListener;
                    if (ml == null) {
                        return true;
                    }
                }
                ml.onProgressCommitted(progress);
            }

        } else if (action == 2) {
            if (touching) {
                float x = motionEvent.getX();
                // valueAt takes the absolute touch x in both modes.
                int position = (int) x;
                // progress changes on every move, even one the throttle skips, so the value
                // committed on release is the latest one.
                progress = (int) valueAt(position);
                // Mirrors the value to match the flipped drawing: centred mode negates it, and
                // otherwise, with maxValue 100, a raw value of 30 becomes 70.
                if(BaseActivity.pendingReload){
                    if (this.centered) {
                        progress = -progress;
                    }else{
                        progress = maxValue -progress;
                    }
                }

                // Redraws and change callbacks run at most once per 20 ms.
                long now = System.currentTimeMillis();
                if (now - lastUpdateTime < 20L) {
                    return true;
                }
                lastUpdateTime = now;

                invalidate();
                ProgressListener l = this.listener;
                if (l != null) {
                    l.onProgressChanged(progress);
                    return true;
                }
            }
        } else if (action == 3) {
            getParent().requestDisallowInterceptTouchEvent(false);
            dragging = false;
            if (bubbleAnimator != null) {
                bubbleAnimator.start();
            }
            invalidate();
            if (touching) {
                Logger.info("cancle");
                thumbAnimator.cancel();
                thumbAnimator = createThumbAnimator(false);
                thumbAnimator.start();
                ProgressCommitListener ml = listener;
                if (ml == null) {
                    ml = fallbackListener;
                    if (ml == null) {
                        return true;
                    }
                }
                ml.onProgressCommitted(progress);
            }
        }

        return true;
    }

    public long lastUpdateTime;

    /**
     * Maps an x coordinate in view pixels to a value on the track. Centred mode uses the cached
     * centerX, so it relies on onDraw having run at least once.
     */
    public final float valueAt(int i) {
        int result;
        if (centered) {
            int center = centerX;
            float length = trackLength;
            float center2 = ((float) center);
            float range = length / 2.0f;

            // outside the track on either side both factors stay zero
            int low = 0;
            int high;
            // Inside the track means strictly between the centre and one end. The centre itself
            // and both ends count as outside and yield 0.
            if (i > center ? i >= center2 + range : i >= center || i <= center2 - range) {
                high = 0;
            } else {
                low = maxValue;
                high = minValue;
            }
            // With center 500, range 400 and a range of 100, i = 701 gives 201 × 100 / 400 =
            // 50.25, truncated to 50; i = 300 gives -50.
            result = (int) ((i - center) * (low - high) / range);
        } else {
            // The start is recomputed from the current width rather than the cached trackStartX.
            float view = (float) (getWidth() / 2);
            float length = trackLength;
            float view2 = length / 2.0f;
            float f = view - view2;
            // At or past the right end the result is maxValue.
            if (i >= getWidth() / 2 + view2) {
                return maxValue;
            }
            // With width 1000 and length 800 the start is 100, so i = 500 returns 400 × 100 / 800
            // = 50.0 untruncated; the caller casts it to int.
            if (i > f) {
                return ((i - f) * ((float) (maxValue - minValue))) / length;
            }
            result = minValue;
        }
        return (float) result;
    }

    /**
     * Formats the floating bubble's label; the fixed box ignores it.
     */
    public TextFormatter textFormatter;
    public class DefaultTextFormatter implements TextFormatter {
        @Override
        public String format2(int i) {
            return i + "%";
        }
    }

    /**
     * Animates the thumb radius from its current value to normalThumbRadius, or to bubbleOffset
     * when the flag is true. The property name "mThumbRadius" reaches setMThumbRadius by
     * reflection, and each frame posts a redraw.
     */
    public final ObjectAnimator createThumbAnimator(boolean skipInver) {
        float endRadius = this.normalThumbRadius;
        if (skipInver) {
            endRadius = this.bubbleOffset;
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "mThumbRadius", thumbRadius, endRadius);
        animator.addUpdateListener(new PostInvalidateListener());
        animator.addListener(new AnimatorCleanupListener(animator));
        animator.setInterpolator(new AccelerateInterpolator());
        return animator;
    }

    /**
     * Always returns true.
     */
    public final boolean activateTouch() {
        this.touching = true;
        return true;
    }

    /**
     * Out-of-range values are replaced by minValue rather than clamped. Centred mode accepts
     * minValue - maxValue up to maxValue, for example -100 to 100 with 0 and 100, so 150 becomes
     * 0. Returns this so calls can be chained.
     */
    public SeekBarView setProgress(int progress) {
        if (this.centered) {
            if (progress > maxValue || progress < minValue - maxValue) {
                progress = minValue;
            }
        }
        else if (progress > this.maxValue || progress < this.minValue) {
            progress = minValue;
        }
        this.progress = progress;
        invalidate();
        return this;
    }

    public int getProgress() {
        return progress;
    }

    public float getcenterpos() {
        return thumbX;
    }

    public float getmTextLocation() {
        return textLocation;
    }

    public int getmax() {
        return maxValue;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Takes effect on the next redraw; this setter does not invalidate.
     */
    public void setIsshowcenter(boolean show) {
        showCenterMark = show;
    }

    /**
     * Setter for the animated "mThumbRadius" property. The animator's update listener triggers the
     * redraw.
     */
    public void setMThumbRadius(float radius) {
        thumbRadius = radius;
    }

    /**
     * Changes the range used by onDraw and valueAt without adjusting the current progress.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxValue = maxProgress;
        invalidate();
    }

    public void setShowtext(TextFormatter showtext) {
        textFormatter = showtext;
    }

    public void setUnselcolor(boolean unselcolor) {
        reversedFill = unselcolor;
    }

    /**
     * The value 1 selects the fixed box above the thumb; any other value selects the floating
     * bubble.
     */
    public void setmTextLocation(float mTextLocation) {
        this.textLocation = mTextLocation;
    }

    public interface TextFormatter {
        String format2(int i);
    }

    /**
     * On end, which Android also delivers after a cancel, strips all listeners from the animator
     * it was built with.
     */
    public class AnimatorCleanupListener extends AnimatorListenerAdapter {
        public final ObjectAnimator animator;

        public AnimatorCleanupListener(ObjectAnimator animator) {
            this.animator = animator;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animator.removeAllListeners();
        }
    }

    /**
     * postInvalidate queues the redraw on the UI thread, so it works from whichever thread drives
     * the animator.
     */
    public class PostInvalidateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            SeekBarView.this.postInvalidate();
        }
    }

    public class InvalidateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override // android.animation.ValueAnimator.AnimatorUpdateListener
        public void onAnimationUpdate(ValueAnimator animation) {
            SeekBarView.this.invalidate();
        }
    }
}
