/*
 * Draws an image like AppCompatImageView but catches any exception thrown while drawing. It
 * records the exception with the view's tag in a crash log, an event through MediaUtils.logEvent
 * and Logger lines.
 */
package com.talmelor.vdmaker.slideshow.baselibs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.editor.text.CrashLogWriter;
import app.editor.text.MediaUtils;
import app.log.Logger;

public class SuperImageview extends AppCompatImageView {

    public SuperImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // After a failure the frame is simply left without the image; the exception is not
        // rethrown, so drawing continues.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            CrashLogWriter.writeAsync("ImageView  "+getTag()+"  "+e.getMessage());
            MediaUtils.logEvent("SuperImageview", "image ondraw error "+getTag(), e.getMessage());
            Logger.info("11111111111111111111111111111111111111111111111 "+e.getMessage());
            Logger.info("222222222222222222222222 "+getTag());
        }
    }
}
