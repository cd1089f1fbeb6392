package app.video.maker.core.sticker.anim.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.sticker.anim.BaseSticker;
import app.sticker.anim.StickerItem;
import app.sticker.anim.StickerLayer;
import app.sticker.anim.StickerMarker;
import app.sticker.anim.StickerUpdateListener;
import app.sticker.anim.StickerView;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

import java.util.List;

/**
 * The view the editor's stickers live on. Its renderer (a StickerLayer) holds and draws the
 * items; touches go to the renderer's gestures and to the transform panel of the selected item.
 * The transform panel is made by the subclass.
 */
public abstract class StickerCanvasView extends View {
    public StickerLayer renderer;
    public StickerView panel;
    public StickerMarker callback;
    /** While set, the canvas ignores touches. */
    public boolean stopTouch;
    /** Whether a touch the panel did not use still counts as handled here. */
    public boolean touchResult;
    /** While set, a touch on empty space keeps the selection. */
    public boolean keepSelection;
    /** Set with the sizes below when the canvas was resized: the next draw moves the stickers along. */
    public boolean needRescale;
    public int oldWidth;
    public int oldHeight;
    public int newWidth;
    public int newHeight;
    /** Set while the current gesture started on the selected sticker's zoom or mirror icon. */
    public boolean onIcon;
    /** Scale of a sticker's translateMatrix at the start and the end of a scale animation. */
    public float fromScaleX;
    public float fromScaleY;
    public float toScaleX;
    public float toScaleY;

    public StickerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract StickerView createTransformPanel();

    public void setRenderer(StickerLayer renderer) {
        this.renderer = renderer;
        renderer.drawEnabled = true;
        renderer.gestureDetector = new GestureDetector(getContext(), renderer.new StickerGestures());
        panel = createTransformPanel();
        renderer.stickerView = panel;
        renderer.listener = callback;
    }

    /** The editor gets taps on the stickers and, on release, the sticker that was moved. */
    public void setStickerCallBack(StickerMarker callback) {
        this.callback = callback;
        if (renderer != null) {
            renderer.listener = callback;
        }
        if (panel != null) {
            panel.stickerListener = callback;
        }
    }

    public List<StickerItem> getStickers() {
        return renderer.brushItems;
    }

    public List<StickerItem> getDiyStickers() {
        return renderer.diyItems;
    }

    public List<StickerItem> getFramerStickers() {
        return renderer.framerItems;
    }

    /**
     * Places the sticker with the given rotation, translation and scale and adds it to the list
     * its label names. A plain sticker becomes the selected one.
     */
    public StickerItem addStickerItem(BaseSticker sticker, Matrix rotate, Matrix translate, Matrix scale) {
        StickerItem item = new StickerItem(sticker);
        item.matrices.savedMatrix.set(rotate);
        item.matrices.imageMatrix.set(translate);
        item.matrices.translateMatrix.set(scale);
        item.applyToSticker();
        renderer.addItem(item);
        if (!"fordiy".equals(sticker.getLabel()) && !"framer".equals(sticker.getLabel())) {
            panel.setSticker(item);
        }
        invalidate();
        return item;
    }

    /** The selected sticker, or null. */
    public StickerItem getStickerRenderable() {
        return panel == null ? null : panel.sticker;
    }

    /** The sticker a delete removes: the selected one, or null. */
    public BaseSticker getCurRemoveSticker() {
        StickerItem item = getStickerRenderable();
        return item == null ? null : item.sticker;
    }

    public void clearSelected() {
        if (panel != null) {
            panel.setSticker(null);
        }
        invalidate();
    }

    /** Removes every sticker and the selection. */
    public void reset() {
        renderer.brushItems.clear();
        renderer.diyItems.clear();
        renderer.framerItems.clear();
        clearSelected();
    }

    public void refreshStickers() {
        invalidate();
    }

    public void setStoptouch(boolean stopTouch) {
        this.stopTouch = stopTouch;
    }

    public void setTouchResult(boolean touchResult) {
        this.touchResult = touchResult;
    }

    /** Picture (diy) editing: touches pick the pictures' stickers instead of the added ones. */
    public void setIsdiy(boolean diy) {
        renderer.overlayMode = diy;
    }

    public void setIsunsel(boolean keepSelection) {
        this.keepSelection = keepSelection;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderer != null) {
            renderer.drawItems(canvas, needRescale, oldWidth, oldHeight, newWidth, newHeight);
            needRescale = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (renderer == null || stopTouch) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A gesture that starts on the selected sticker's zoom or mirror icon (outside its
            // bounds) belongs to the sticker: it keeps the selection and is no tap on the canvas.
            onIcon = panel.sticker != null
                    && (panel.zoomIcon.getBounds().contains((int) event.getX(), (int) event.getY())
                    || panel.mirrorIcon.getBounds().contains((int) event.getX(), (int) event.getY()));
        }
        if (!onIcon) {
            renderer.gestureDetector.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            StickerItem hit = renderer.findItemAt(event.getX(), event.getY());
            if (!onIcon && (hit != null || !keepSelection)) {
                panel.setSticker(hit);
            }
            // The editor keeps the matrix the sticker had before the gesture.
            if (panel.sticker != null && callback instanceof StickerUpdateListener) {
                ((StickerUpdateListener) callback).onStickerUpdated(panel.sticker);
            }
        }
        boolean handled = panel.handleTouch(event, true);
        // On release the editor stores the new matrix (and a history entry) if it changed.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && panel.sticker != null
                && callback instanceof VideoMakerActivity) {
            ((VideoMakerActivity) callback).onStickerReleased(panel.sticker);
        }
        invalidate();
        return handled || touchResult;
    }

    /** Animates a sticker's scale from fromScale to toScale (the editor's ValueAnimator drives it). */
    public class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public final StickerItem item;

        public ScaleUpdateListener(StickerItem item) {
            this.item = item;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float f = (Float) animation.getAnimatedValue();
            item.matrices.translateMatrix.setScale(fromScaleX + (toScaleX - fromScaleX) * f,
                    fromScaleY + (toScaleY - fromScaleY) * f);
            item.applyToSticker();
            invalidate();
        }
    }

    public class ScaleEndListener extends AnimatorListenerAdapter {
        public final StickerItem item;

        public ScaleEndListener(StickerItem item) {
            this.item = item;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            item.matrices.translateMatrix.setScale(toScaleX, toScaleY);
            item.applyToSticker();
            invalidate();
        }
    }
}
