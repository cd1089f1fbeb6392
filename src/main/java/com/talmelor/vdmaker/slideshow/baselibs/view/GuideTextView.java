package com.talmelor.vdmaker.slideshow.baselibs.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class GuideTextView extends View {
   public int cornerRadius;
   public Paint paint;
   public int centerX;
   public int centerY;
   public String text;
   public float baseline = -1.0F;
   public int color = -256;
   public int alpha = 0;
   public ValueAnimator animator;
   public int textOffsetX;

   public GuideTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.paint = new Paint();
      this.paint.setAntiAlias(true);
      this.paint.setStyle(Paint.Style.FILL);
      this.paint.setStrokeWidth(2.0F);
      this.paint.setTextSize(14.0F);
      this.paint.setTextAlign(Paint.Align.CENTER);
      this.cornerRadius = 2;
      this.color = Color.parseColor("#F0CB1C");
      if(this.animator == null) {
         this.animator = new ValueAnimator();
         // Values below 0 are clamped to 0 in onDraw, so the early part of the run, from -40 up to
         // 0, stays fully transparent before the fade-in.
         this.animator.setIntValues(new int[]{-40, 255});
         this.animator.setDuration(500L);
         this.animator.setRepeatCount(0);
         this.animator.addUpdateListener(new InvalidateListener());
      }
   }

   @Override
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      if(!TextUtils.isEmpty(this.text)) {
         this.textOffsetX = 0;
         if(this.paint == null) {
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
         }

         this.alpha = Math.max(0, (Integer)this.animator.getAnimatedValue());
         this.paint.setColor(this.color);
         this.paint.setAlpha(this.alpha);
         canvas.drawCircle((float)this.centerX, (float)this.centerY, 5.0F, this.paint);
         float labelY = (float)this.centerY;
         float lineX = (float)this.centerX;
         labelY = (float)this.centerY - 80.0F;
         canvas.drawLine((float)this.centerX, (float)this.centerY, lineX, labelY, this.paint);
         // Holds the full text width until it is halved below. The box adds 15 px of padding on
         // each side of the text.
         float halfTextWidth = this.paint.measureText(this.text);
         RectF labelRect = new RectF();
         int anchorX = this.centerX;
         halfTextWidth /= 2.0F;
         float anchor = (float)anchorX;
         float left = anchor - (15.0F + halfTextWidth);
         labelRect.left = left;
         labelRect.right = anchor + 15.0F + halfTextWidth;
         // keep the label inside the view when it would start left of it
         if(labelRect.left < 0.0F) {
            // Moves the box to start at x = 28, keeps its width of text width + 30, and centres
            // the text in it. For example, text width 100 at centerX 40 gives left -25, so the box
            // becomes 28 to 158 and the text is drawn at x = 93.
            float shiftedRight = anchor + (15.0F + halfTextWidth);
            labelRect.right = shiftedRight - left + 28.0F;
            labelRect.left = 28.0F;
            this.textOffsetX = (int)((labelRect.right - 28.0F) / 2.0F) + 28;
         }

         labelRect.top = labelY - 20.0F;
         labelRect.bottom = labelY + 20.0F;
         int radius = this.cornerRadius;
         canvas.drawRoundRect(labelRect, (float)radius, (float)radius, this.paint);
         // The text is drawn in black with the same fade alpha as the box.
         this.paint.setColor(-16777216);
         this.paint.setAlpha(this.alpha);
         if(this.baseline == -1.0F) {
            Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
            // This offset puts the text's vertical middle on labelY. It is computed once from the
            // font metrics and cached in baseline, where -1 means not yet computed.
            this.baseline = -fontMetrics.top / 2.0F - fontMetrics.bottom / 2.0F;
         }

         if(this.textOffsetX != 0) {
            canvas.drawText(this.text, (float)this.textOffsetX, labelY + this.baseline, this.paint);
         } else {
            canvas.drawText(this.text, (float)this.centerX, labelY + this.baseline, this.paint);
         }

      }
   }

   public class InvalidateListener implements ValueAnimator.AnimatorUpdateListener {

      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
         GuideTextView.this.postInvalidate();
      }
   }
}
