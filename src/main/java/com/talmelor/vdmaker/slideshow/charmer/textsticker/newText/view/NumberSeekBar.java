/*
 * A seek bar that shows its current value as a text label while the user is touching it. The
 * constructor reads the label's size, colour and position from XML attributes and pads the bar to
 * leave room for the label. Touches count only near the thumb: onTouchEvent filters them,
 * handleTouch tracks the pressed state, and the base class moves the bar. onDraw then refreshes
 * the label text and its baseline and draws it centred over the thumb's x position.
 */
package com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.R;

public class NumberSeekBar extends AppCompatSeekBar {

    /**
     * True between DOWN and UP or CANCEL; onDraw draws the label only while this is set.
     */
    public boolean pressed = false;
    /**
     * The divisor from progress to label value, e.g. 10 turns progress 57 into 5.7, shown as "5".
     */
    public float offsetNum = 1f;

    public String text;
    public Paint textPaint;
    public float textSize;
    public int textColor;
    public float horizontalPadding;
    public float verticalPadding;
    public float textWidth;
    public float textBaseline;
    public int labelPosition;

    /**
     * Extra margin around the thumb bounds that still counts as a touch on the thumb.
     */
    public int touchSlop = AppUtils.dpToPx(10.0F);

    /**
     * Once set, every later event in the gesture reaches handleTouch, even outside the thumb area,
     * until UP or CANCEL clears it.
     */
    public boolean dragging;

    public NumberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        TypedArray attributeArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NumberSeekBar, 0, 0);
        int indexCount = attributeArray.getIndexCount();
        // Only attributes actually set in XML are visited, so a missing one leaves its field at
        // the Java default of 0, not the getter's default.
        for (int i = 0; i < indexCount; i++) {
            int attr = attributeArray.getIndex(i);
            if (attr == R.styleable.NumberSeekBar_numberTextSize) {
                textSize = attributeArray.getDimension(attr, 15f);
            } else if (attr == R.styleable.NumberSeekBar_numberTextColor) {
                textColor = attributeArray.getColor(attr, Color.WHITE);
            } else if (attr == R.styleable.NumberSeekBar_numberTextPosition) {
                labelPosition = attributeArray.getInt(attr, 1);
            } else if (attr == R.styleable.NumberSeekBar_numberTextBackground) {
                throw null;
            }
            horizontalPadding = AppUtils.dpToPx(20.0F);
            verticalPadding = AppUtils.dpToPx(15.0F);
        }
        attributeArray.recycle();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(null);
        // Reserve room for the label above (position 1) or below the bar
        if (labelPosition == 1) {
            // Position 1 puts the label band on top; any other value puts it below. Half the
            // horizontal padding goes on each side.
            setPadding((int) Math.ceil(horizontalPadding) / 2, (int) Math.ceil(verticalPadding) + 5, (int) Math.ceil(horizontalPadding) / 2, 0);
        } else {
            setPadding((int) Math.ceil(horizontalPadding) / 2, 0, (int) Math.ceil(horizontalPadding) / 2, (int) Math.ceil(verticalPadding) + 5);
        }
    }

    /**
     * DOWN starts a drag and shows the label, UP or CANCEL ends both; the view is redrawn so the
     * label appears or disappears at once.
     */
    public final boolean handleTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragging = true;
            pressed = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            pressed = false;
            dragging = false;
        }
        invalidate();
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs on every event so that a scrolling parent cannot take over the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }


    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        getTextLocation();
        // Thumb offset from the progress drawable's left edge, in integer arithmetic: width 300,
        // progress 50, max 100 gives 150.
        float number = getProgressDrawable().getBounds().width() * (getProgress()) / getMax();


        float tempTop = 0;
        if(labelPosition==2)
            tempTop+= verticalPadding+AppUtils.dpToPx(3.0F);

        // Center the label over the thumb position
        float textLeft = (horizontalPadding - textWidth) / 2 + number;
        float textTop = textBaseline+ tempTop- AppUtils.dpToPx(3.0F);
        if (pressed) {
            canvas.drawText(text, textLeft, textTop, textPaint);
        }
    }

    private void getTextLocation() {
        Paint.FontMetrics rect = textPaint.getFontMetrics();
        text = String.valueOf((int) (getProgress() / offsetNum));
        textWidth = textPaint.measureText(text);
        // Centres the text vertically in a band verticalPadding high: ascent -12, descent 4,
        // padding 30 gives 8 + 15 - 4 = 19.
        textBaseline = (rect.descent - rect.ascent) / 2 + (verticalPadding / 2 - rect.descent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect rect = getThumb().getBounds();
        // The hit area extends past the thumb by touchSlop on every side, and further down by
        // textBaseline.
        Rect sRect = new Rect(rect.left - touchSlop, rect.top - touchSlop, rect.right + touchSlop, (int) (rect.bottom + touchSlop + textBaseline));
        if (dragging) {
            return handleTouch(event);
        } else if (sRect.contains((int) event.getX(), (int) event.getY())) {
            return handleTouch(event);
        } else {
            // Returning false on a DOWN outside the hit area leaves the rest of that gesture
            // unhandled by this view.
            return false;
        }
    }

    public void setOffsetNum(float offsetNum) {
        this.offsetNum = offsetNum;
    }
}
