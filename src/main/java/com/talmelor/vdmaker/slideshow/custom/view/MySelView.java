/*
 * Draws an on/off switch: a rounded track coloured by state, with a white knob at the track's left
 * end when off and its right end when on. A click flips checked, tells the listener and redraws.
 * setChecked changes the state and redraws without notifying the listener.
 */
package com.talmelor.vdmaker.slideshow.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import app.video.maker.core.util.AppUtils;

public class MySelView extends View {
    public Paint paint;

    public int onColor, offColor;
    public RectF trackRect;

    public boolean checked = false;

    public int radius;

    public CompoundButton.OnCheckedChangeListener listener;

    public MySelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        onColor = Color.parseColor("#f39e21");
        offColor = Color.parseColor("#262626");

        // All geometry comes from this 10dp knob radius. The track runs from x 10dp to 50dp and y
        // 6dp to 14dp, so its vertical centre at 10dp lines up with a knob that just touches the
        // top edge.
        radius = AppUtils.dpToPx(10);

        trackRect = new RectF(
                radius,
                AppUtils.dpToPx(6),
                radius * 5,
                AppUtils.dpToPx(14)
        );

        setOnClickListener(new ToggleClickListener());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Dibujar carril
        paint.setColor(checked ? onColor : offColor);
        canvas.drawRoundRect(trackRect, radius, radius, paint);

        // Dibujar perilla
        paint.setColor(Color.WHITE);
        float cx = checked ? trackRect.right : trackRect.left;
        float cy = trackRect.centerY();
        canvas.drawCircle(cx, cy, radius, paint);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public class ToggleClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            checked = !checked;
            if (listener != null) {
                // The listener gets null as the button because this view is not a CompoundButton;
                // only the new state is passed.
                listener.onCheckedChanged(null, checked);
            }
            invalidate();
        }
    }
}
