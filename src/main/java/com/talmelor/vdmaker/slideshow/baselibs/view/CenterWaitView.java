/*
 * Draws a row of three dots centred in the view, with one of them dimmed; the wall clock picks
 * which one.
 */
package com.talmelor.vdmaker.slideshow.baselibs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.video.maker.core.util.AppUtils;

public class CenterWaitView extends View {
   public Paint paint;
   public int color = Color.WHITE;
   public int dotRadius = AppUtils.dpToPx(5.0F);
   public int dotSpacing = AppUtils.dpToPx(15.0F);

   public CenterWaitView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.paint = new Paint();
      this.paint.setAntiAlias(true);
      this.paint.setColor(this.color);
   }

   @Override
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      int centerX = canvas.getWidth() / 2;
      int centerY = canvas.getHeight() / 2;
      // Phase 1 dims the centre dot, phase 0 the left one and phase 2 the right one. At 1000 ms,
      // 1000 / 300 = 3 and 3 % 3 = 0, so the left dot is dimmed. Nothing here schedules another
      // frame, so the dimming only moves when something redraws the view.
      long phase = System.currentTimeMillis();
      // which of the three dots is dimmed, changing every 300 ms
      phase = phase / 300L % 3L;
      if(phase == 1L) {
         this.paint.setAlpha(100);
      }

      canvas.drawCircle((float)centerX, (float)centerY, (float)this.dotRadius, this.paint);
      // Alpha goes back to 255 after each dot so a dimmed value never carries over to the next
      // one.
      this.paint.setAlpha(255);
      if(phase == 0L) {
         this.paint.setAlpha(100);
      }

      canvas.drawCircle((float)(centerX - this.dotSpacing), (float)centerY, (float)this.dotRadius, this.paint);
      this.paint.setAlpha(255);
      if(phase == 2L) {
         this.paint.setAlpha(100);
      }

      canvas.drawCircle((float)(centerX + this.dotSpacing), (float)centerY, (float)this.dotRadius, this.paint);
      this.paint.setAlpha(255);
   }

   @Override
   public void setVisibility(int visibility) {
      super.setVisibility(visibility);
   }
}
