/*
 * Sticker canvas whose transform panel is a StickerView that is created, initialised and given a
 * PanelListener here, then kept so getImageTransformPanel can return it.
 */
package com.talmelor.vdmaker.slideshow.baselibs.view;

import android.content.Context;
import android.util.AttributeSet;

import app.video.maker.core.sticker.anim.view.StickerCanvasView;
import app.sticker.anim.StickerView;

public class MyStickerCanvasView extends StickerCanvasView {
   public StickerView transformPanel;
   public MyStickerCanvasView.MaskListener maskListener;

   public MyStickerCanvasView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   public StickerView createTransformPanel() {
      this.transformPanel = new StickerView(this.getContext());
      transformPanel.init(this.getContext());
      this.transformPanel.editListener = new PanelListener();
      return this.transformPanel;
   }

   /**
    * Returns null until createTransformPanel has run.
    */
   public StickerView getImageTransformPanel() {
      return this.transformPanel;
   }

   /**
    * Only stores the listener; nothing in this class calls it.
    */
   public void setShowMask(MyStickerCanvasView.MaskListener maskListener) {
      this.maskListener = maskListener;
   }

   public interface MaskListener {

   }

   public class PanelListener implements StickerView.TouchListener {

   }

}
