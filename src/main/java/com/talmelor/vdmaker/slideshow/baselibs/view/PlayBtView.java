/*
 * Play/stop button that animates between its two icons over 300 ms. drawables[0] holds the icon
 * for the new state and drawables[1] the old one. setIsplay swaps them and starts the animator,
 * whose fraction drives both the cross-fade and the rotation in onDraw.
 */
package com.talmelor.vdmaker.slideshow.baselibs.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.talmelor.vdmaker.R;

public class PlayBtView extends View {
   public Drawable playDrawable;
   public Drawable stopDrawable;
   public boolean playing;
   /**
    * Starts at 1, so before any animation the icon in drawables[0] is drawn fully opaque and
    * upright.
    */
   public float fraction = 1.0F;
   public Rect bounds;
   public Drawable[] drawables;
   public ValueAnimator animator;

   public PlayBtView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.playDrawable = context.getResources().getDrawable(R.drawable.imgplay , null);
      this.stopDrawable = context.getResources().getDrawable(R.drawable.imgstop , null);
      this.bounds = new Rect(0, 0, 0, 0);
      this.drawables = new Drawable[]{this.stopDrawable, this.playDrawable};
      this.animator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F}).setDuration(300L);
      this.animator.setRepeatCount(0);
      this.animator.addUpdateListener(new AnimUpdateListener());
   }

   @Override
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      this.bounds.left = this.getPaddingLeft();
      this.bounds.top = this.getPaddingTop();
      this.bounds.right = this.getWidth() - this.getPaddingRight();
      this.bounds.bottom = this.getHeight() - this.getPaddingBottom();
      this.drawables[0].setBounds(this.bounds);
      this.drawables[1].setBounds(this.bounds);
      float rotation = this.fraction;
      int alpha = (int)(rotation * 255.0F);
      rotation *= 90.0F;
      // cross-fade and rotate between the two icons
      this.drawables[0].setAlpha(alpha);
      this.drawables[1].setAlpha(255 - alpha);
      canvas.save();
      // The new icon turns from 270 to 360 degrees while fading in, and the old one turns from 0
      // to 90 degrees while fading out. At fraction 0.5 they sit at alpha 127 and 128, turned 315
      // and 45 degrees.
      canvas.rotate(rotation + 270.0F, (float)this.bounds.centerX(), (float)this.bounds.centerY());
      this.drawables[0].draw(canvas);
      canvas.restore();
      canvas.save();
      canvas.rotate(rotation, (float)this.bounds.centerX(), (float)this.bounds.centerY());
      this.drawables[1].draw(canvas);
      canvas.restore();
   }

   public void setIsplay(boolean isPlay) {
      // Does nothing when the state is unchanged, so repeated calls do not restart the animation.
      if(this.playing != isPlay) {
         this.playing = isPlay;
         if(this.playing) {
            this.drawables[0] = this.playDrawable;
         } else {
            this.drawables[0] = this.stopDrawable;
         }

         if(this.playing) {
            this.drawables[1] = this.stopDrawable;
         } else {
            this.drawables[1] = this.playDrawable;
         }

         // When the view is not shown the animator is not started, so fraction keeps its last
         // value, and the new icon appears at once if that value is 1.
         if(this.isShown()) {
            if(this.animator.isRunning()) {
               this.animator.pause();
            }

            this.animator.start();
         }
      }

   }

   public class AnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {

      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
         PlayBtView.this.fraction = (Float)animation.getAnimatedValue();
         PlayBtView.this.postInvalidate();
      }
   }
}
