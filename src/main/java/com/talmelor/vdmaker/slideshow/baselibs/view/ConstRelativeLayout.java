/*
 * Relative layout that lets a callback paint under and over its own drawing. It pins its height to
 * the first non-zero height it is given, while its width follows later size changes.
 */
package com.talmelor.vdmaker.slideshow.baselibs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class ConstRelativeLayout extends RelativeLayout {
   public DrawCallback drawCallback;
   public int topView = 0;

   public ConstRelativeLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public DrawCallback getDosomthingondraw() {
      return this.drawCallback;
   }

   public int getTopView() {
      return this.topView;
   }

   @Override
   public void onDraw(Canvas canvas) {
      if(this.drawCallback != null) {
         this.drawCallback.onBeforeDraw(canvas);
      }

      super.onDraw(canvas);
      if(this.drawCallback != null) {
         this.drawCallback.onAfterDraw(canvas);
      }

   }

   @Override
   public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
      // the first reported height is kept for good
      if(this.topView == 0) {
         // A height of 0 leaves topView at 0, so a later size change can still set it.
         this.topView = height;
      }

      // Posted so the layout params change after the current layout pass, not during it.
      this.post(new ConstRelativeLayout.SizeRunnable(width));
   }

   public void setDosomthingondraw(DrawCallback drawCallback) {
      this.drawCallback = drawCallback;
   }

   public interface DrawCallback {
      void onAfterDraw(Canvas canvas);

      void onBeforeDraw(Canvas canvas);
   }

   public class SizeRunnable implements Runnable {
      public final int width;

      public SizeRunnable(int width) {
         this.width = width;
      }

      @Override
      public void run() {
         // The params are FrameLayout ones, built from the new width and the pinned height. For
         // example, a first height of 600 keeps every later size at 600 tall.
         FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.width, ConstRelativeLayout.this.topView);
         ConstRelativeLayout.this.setLayoutParams(params);
      }
   }
}
