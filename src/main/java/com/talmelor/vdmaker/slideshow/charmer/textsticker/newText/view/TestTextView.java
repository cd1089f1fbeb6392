/*
 * Draws a debug overlay that shows the font metrics of each laid-out text line. The padded content
 * area is filled in one colour over a background colour, the text is drawn on top, and then a
 * coloured horizontal line is drawn for each line's baseline, top, ascent, descent and bottom.
 * Each value is also written to the log.
 */
package com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import app.video.maker.core.util.AppUtils;
import app.log.Logger;

import com.talmelor.vdmaker.R;

import androidx.appcompat.widget.AppCompatTextView;

public class TestTextView extends AppCompatTextView {
    public Paint paint;

    public TestTextView(Context context, AttributeSet attrs) {
        super(context,attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(AppUtils.dpToPx(2.0F));
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(getResources().getColor(R.color.afdcc49));
        paint.setColor(getResources().getColor(R.color.a99fcfc));
        // Filling the padded rectangle shows how the text sits inside the content area, apart from
        // the padding.
        canvas.drawRect(getPaddingLeft(),getPaddingTop(),getWidth()-getPaddingRight(),getHeight()-getPaddingBottom(),paint);
        // Called after the fills so the text is painted over them, and before the lines so the
        // lines stay visible.
        super.onDraw(canvas);
        for(int i=0;i<getLayout().getLineCount();i++){
            float baseline = getLayout().getLineBaseline(i);
            Logger.info("baseline = "+baseline);
            paint.setColor(Color.WHITE);
            canvas.drawLine(0,baseline,getWidth(),baseline,paint);

            Paint.FontMetrics metrics = getPaint().getFontMetrics();

            // Top and ascent are negative offsets from the baseline, so adding them gives y values
            // above it. Descent and bottom are positive, so they give y values below.
            float top = metrics.top;
            paint.setColor(Color.YELLOW);
            canvas.drawLine(0,baseline+top,getWidth(),baseline+top,paint);
            Logger.info("top = "+top);

            float ascent = metrics.ascent;
            paint.setColor(Color.GREEN);
            canvas.drawLine(0,baseline+ascent,getWidth(),baseline+ascent,paint);
            Logger.info("ascent = "+ascent);

            float descent = metrics.descent;
            paint.setColor(Color.RED);
            canvas.drawLine(0,baseline+descent,getWidth(),baseline+descent,paint);
            Logger.info("descent = "+descent);

            float bottom = metrics.bottom;
            paint.setColor(Color.BLUE);
            canvas.drawLine(0,baseline+bottom,getWidth(),baseline+bottom,paint);
            Logger.info("bottom = "+bottom);

            Logger.info("---------------------------");
        }
    }
}
