/*
 * Keeps a canvas's stickers in three lists, draws them in a fixed order and then draws a selection
 * frame with handle icons around the item held by stickerView. addItem sorts items into the lists
 * by label. findItemAt picks the top-most hit, scanning lists from their end, with forceSelected
 * and overlayMode deciding which list is searched. The inner gesture listener uses these hit tests
 * to pause playback, change the selected sticker in the activity, reorder tapped items or open the
 * text editor. The listener field is cast to VideoMakerActivity wherever it is used.
 */
package app.sticker.anim;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

import java.util.LinkedList;
import java.util.Objects;

import jalverix.photomusic.slideshow.baselibs.videoinfo.StickerAnimaitemManager;

public class StickerLayer {
    /**
     * Holds items labelled "brush" (added at the front) and any item whose label is not "fordiy"
     * or "framer" (added at the end).
     */
    public LinkedList<StickerItem> brushItems = new LinkedList<>();

    public LinkedList<StickerItem> diyItems = new LinkedList<>();
    /**
     * When false, drawItems draws nothing at all, not even the selection frame.
     */
    public boolean drawEnabled;
    public LinkedList<StickerItem> framerItems = new LinkedList<>();

    public GestureDetector gestureDetector;
    /**
     * When true, every hit test returns the selected item from stickerView regardless of the touch
     * point.
     */
    public boolean forceSelected = false;
    public StickerItem lastItem;
    public StickerMarker listener;
    /**
     * Chooses which list hit tests search: true searches diyItems, false searches brushItems.
     */
    public boolean overlayMode = true;
    public StickerView stickerView;

    public StickerLayer() {
    }

    public int brushCount() {
        return this.brushItems.size();
    }

    /**
     * Routing by label: "brush" goes to the head of brushItems, "fordiy" to the tail of diyItems,
     * "framer" to the tail of framerItems, and any other label to the tail of brushItems.
     */
    public void addItem(StickerItem stickerItem) {
        LinkedList<StickerItem> linkedList;
        if (stickerItem.sticker.getLabel().equals("brush")) {
            brushItems.addFirst(stickerItem);
            return;
        } else if (stickerItem.sticker.getLabel().equals("fordiy")) {
            // Only "fordiy" items are checked for duplicates; adding the same item twice to the
            // other lists stores it twice.
            if (!this.diyItems.contains(stickerItem)) {
                linkedList = diyItems;
            } else {
                return;
            }
        } else if (stickerItem.sticker.getLabel().equals("framer")) {
            linkedList = framerItems;
        } else {
            linkedList = brushItems;
        }
        linkedList.addLast(stickerItem);
    }

    /**
     * Draw order is diyItems, brushItems, framerItems, then the selection frame, so later lists
     * paint over earlier ones. When z is true, brush items are redrawn for a surface of size f3 by
     * f4 instead of f by f2.
     */
    public void drawItems(Canvas canvas, boolean z, float f, float f2, float f3, float f4) {
        Canvas canvas2 = canvas;
        // Flags value 3 is Paint.ANTI_ALIAS_FLAG plus FILTER_BITMAP_FLAG, added to every draw on
        // this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        if (this.drawEnabled) {
            LinkedList<StickerItem> linkedList = this.diyItems;
            if (linkedList != null) {
                for (StickerItem stickerItem2 : linkedList) {
                    stickerItem2.draw(canvas2);
                }
            }
            if (brushItems != null) {
                // Within brushItems, later entries paint over earlier ones, matching findItemAt's
                // scan from the end.
                for (StickerItem stickerItem3 : brushItems) {
                    if (!z) {
                        stickerItem3.draw(canvas2);
                    } else if (stickerItem3.visible) {
                        // Move and scale the item from the (f, f2) size to the (f3, f4) size.
                        float sqrt = (float) Math.sqrt(f3 * f4 / (f * f2));
                        Matrix fullMatrix = stickerItem3.getFullMatrix();
                        float[] fArr = new float[2];
                        fArr[0] = stickerItem3.width / 2.0f;
                        fArr[1] = stickerItem3.height / 2.0f;
                        // Finds the item's centre on screen through the full matrix, so the shift
                        // below keeps the centre at the same relative position.
                        fullMatrix.mapPoints(fArr);
                        float f13 = fArr[0];
                        float f14 = fArr[1];
                        // The centre moves to the same fraction of the new size: a centre at (540,
                        // 960) on 1080x1920 goes to (270, 480) on 540x960, a shift of (-270,
                        // -480).
                        stickerItem3.matrices.imageMatrix.postTranslate((f13 / f) * f3 - f13, (f14 / f2) * f4 - f14);
                        // These edits are post-concatenated into the item's own matrices, so they
                        // remain after this call and build up on each scaled draw.
                        stickerItem3.matrices.translateMatrix.postScale(sqrt, sqrt);
                        // Same sequence as StickerItem.draw, but the display matrix is set before
                        // updateAnimations runs, and the visible flag alone decides drawing,
                        // without isActive.
                        stickerItem3.sticker.displayMatrix = stickerItem3.buildMatrix(false);
                        stickerItem3.sticker.updateAnimations();
                        stickerItem3.sticker.setMatrix(stickerItem3.getFullMatrix());
                        stickerItem3.sticker.draw(canvas2);
                    }
                }
            }
            LinkedList<StickerItem> linkedList2 = framerItems;
            if (linkedList2 != null) {
                for (StickerItem stickerItem4 : linkedList2) {
                    stickerItem4.draw(canvas2);
                }
            }
            // The frame is drawn only for a visible, active selected sticker whose label is
            // neither "fordiy" nor "framer".
            StickerView stickerView2 = stickerView;
            if (stickerView2 != null) {
                StickerItem stickerItem5 = stickerView2.sticker;
                if (stickerItem5 != null && stickerView2.visible) {
                    BaseSticker baseSticker = stickerItem5.sticker;
                    if (baseSticker != null && baseSticker.isActive() && !stickerView2.sticker.sticker.getLabel().equals("fordiy") && !stickerView2.sticker.sticker.getLabel().equals("framer")) {
                        // Icon anchors in sticker-local coordinates: [0,1] bottom-right, [2,3]
                        // top-left, [4,5] bottom-left, [6,7] top-right. They are padded outward by
                        // iconPadding divided by baseScale.
                        float[] fArr2 = new float[8];
                        float f15 = stickerView2.iconPadding / stickerView2.baseScale;
                        // New-style text stickers pull the anchors inward by density-based
                        // offsets. At density 2 these are 60 from the bottom, 12 from each side
                        // and 76 down from the top, with a 10 outward pad.
                        if (!stickerView2.sticker.sticker.getLabel().equals("text_sticker") || stickerView2.sticker.sticker.getSticker().getTextInfoBean().isOldVersion) {
                            fArr2[0] = stickerView2.sticker.width + f15;
                            fArr2[1] = stickerView2.sticker.height + f15;
                            fArr2[2] = 0.0f - f15;
                            fArr2[3] = 0.0f - f15;
                            fArr2[4] = 0.0f - f15;
                            fArr2[5] = stickerView2.sticker.height + f15;
                            fArr2[6] = stickerView2.sticker.width + f15;
                            fArr2[7] = 0.0f - f15;
                        } else {
                            int i = (int) (AppUtils.density * 50.0f);
                            int i2 = (int) (AppUtils.density * 10.0f);
                            float f16 = (float) (i - (i2 * 2));
                            float f17 = ((float) ((int) (AppUtils.density * 36.0f))) - (((float) i2) * 3.0f);
                            float f18 = AppUtils.density * 5.0f;
                            float f19 = ((float) i) - (((float) i2) * 1.2f);
                            fArr2[0] = (stickerView2.sticker.width + f18) - f17;
                            fArr2[1] = (stickerView2.sticker.height + f18) - f16;
                            fArr2[2] = (0.0f - f18) + f17;
                            fArr2[3] = (0.0f - f18) + f19;
                            fArr2[4] = (0.0f - f18) + f17;
                            fArr2[5] = (stickerView2.sticker.height + f18) - f16;
                            fArr2[6] = (stickerView2.sticker.width + f18) - f17;
                            fArr2[7] = (0.0f - f18) + f19;
                        }
                        // The display matrix maps the anchors to screen positions, which are kept
                        // in scratchValues and used below for icon bounds.
                        stickerView2.sticker.buildMatrix(false).mapPoints(fArr2);
                        stickerView2.scratchValues = fArr2;
                        Paint paint = new Paint();
                        paint.setStrokeWidth(AppUtils.dpToPx(1.0f));
                        paint.setColor(stickerView2.borderColor);
                        paint.setAntiAlias(true);
                        // In diy mode the border is dashed (10 on, 5 off) and slightly
                        // transparent.
                        if (stickerView2.isDiyMode()) {
                            paint.setPathEffect(new DashPathEffect(new float[]{10.0f, 5.0f}, 1.0f));
                            paint.setAlpha(200);
                        }
                        float[] fArr3;
                        // Border corners in drawing order: top-left, top-right, bottom-right,
                        // bottom-left. Here the padding is iconPadding without dividing by
                        // baseScale.
                        if (!stickerView2.sticker.sticker.getLabel().equals("text_sticker") || stickerView2.sticker.sticker.getSticker().getTextInfoBean().isOldVersion) {
                            fArr3 = new float[8];
                            fArr3[0] = 0.0f - stickerView2.iconPadding;
                            fArr3[1] = 0.0f - stickerView2.iconPadding;
                            fArr3[2] = stickerView2.sticker.width + stickerView2.iconPadding;
                            float f20 = 0.0f - stickerView2.iconPadding;
                            fArr3[3] = f20;
                            fArr3[4] = stickerView2.sticker.width + stickerView2.iconPadding;
                            fArr3[5] = stickerView2.sticker.height + stickerView2.iconPadding;
                            fArr3[6] = f20;
                            fArr3[7] = stickerView2.sticker.height + stickerView2.iconPadding;
                        } else {
                            // Same density insets as the anchors, with a different side factor and
                            // an 8 dp pad. At density 2 the corners sit 4 in from the sides, 60 up
                            // from the bottom and 60 down from the top.
                            int i = (int) (AppUtils.density * 50.0f);
                            int i2 = (int) (AppUtils.density * 10.0f);
                            float f16 = (float) (i - (i2 * 2));
                            float f17 = ((float) ((int) (AppUtils.density * 36.0f))) - (((float) i2) * 2.5f);
                            float f18 = AppUtils.density * 8.0f;
                            float f19 = (0.0f - f18) + f17;
                            float f20 = (0.0f - f18) + (((float) i) - (((float) i2) * 1.2f));
                            fArr3 = new float[8];
                            fArr3[0] = f19;
                            fArr3[1] = f20;
                            fArr3[2] = (stickerView2.sticker.width + f18) - f17;
                            fArr3[3] = f20;
                            fArr3[4] = fArr3[2];
                            fArr3[5] = (stickerView2.sticker.height + f18) - f16;
                            fArr3[6] = f19;
                            fArr3[7] = fArr3[5];
                        }
                        stickerView2.sticker.buildMatrix(false).mapPoints(fArr3);
                        // The four edges are stroked one at a time, each from one mapped corner to
                        // the next, closing the quadrilateral.
                        Path path = new Path();
                        paint.setStyle(Paint.Style.STROKE);
                        path.moveTo(fArr3[0], fArr3[1]);
                        path.lineTo(fArr3[2], fArr3[3]);
                        canvas2.drawPath(path, paint);
                        path.reset();
                        path.moveTo(fArr3[2], fArr3[3]);
                        path.lineTo(fArr3[4], fArr3[5]);
                        canvas2.drawPath(path, paint);
                        path.reset();
                        path.moveTo(fArr3[4], fArr3[5]);
                        path.lineTo(fArr3[6], fArr3[7]);
                        canvas2.drawPath(path, paint);
                        path.reset();
                        path.moveTo(fArr3[6], fArr3[7]);
                        path.lineTo(fArr3[0], fArr3[1]);
                        canvas2.drawPath(path, paint);
                        // Each icon is a square of half-size iconSizeZoom divided by baseScale,
                        // centred on its anchor; setBounds truncates to int.
                        float f21 = stickerView2.iconSizeZoom / stickerView2.baseScale;
                        float f10;
                        float f7;
                        // Mirroring flips the sticker horizontally about its centre, so the local
                        // bottom-left anchor shows at the visual bottom-right; the zoom icon
                        // follows the visual corner.
                        if (stickerView2.sticker.sticker.isMirrored()) {
                            f10 = stickerView2.scratchValues[4];
                            f7 = stickerView2.scratchValues[5];
                        } else {
                            f10 = stickerView2.scratchValues[0];
                            f7 = stickerView2.scratchValues[1];
                        }
                        stickerView2.zoomIcon.setBounds((int) (f10 - f21), (int) (f7 - f21), (int) (f10 + f21), (int) (f7 + f21));
                        stickerView2.zoomIcon.draw(canvas2);
                        // Non-text stickers get delete and mirror icons, with locked set false.
                        // Text stickers get a fixed delete icon, a side handle and, when there is
                        // room, an edit icon, with locked set true.
                        if (!stickerView2.sticker.sticker.getLabel().equals("text_sticker")) {
                            float f8;
                            if (stickerView2.sticker.sticker.isMirrored()) {
                                f8 = stickerView2.scratchValues[6];
                                f7 = stickerView2.scratchValues[7];
                            } else {
                                f8 = stickerView2.scratchValues[2];
                                f7 = stickerView2.scratchValues[3];
                            }
                            // The delete icon is hidden while resizing is true.
                            if (!stickerView2.resizing) {
                                stickerView2.deleteIcon.setBounds((int) (f8 - f21), (int) (f7 - f21), (int) (f8 + f21), (int) (f7 + f21));
                                stickerView2.deleteIcon.draw(canvas2);
                            }
                            // The mirror icon takes the visual bottom-left, which is local
                            // bottom-right when mirrored.
                            if (stickerView2.sticker.sticker.isMirrored()) {
                                f8 = stickerView2.scratchValues[0];
                                f7 = stickerView2.scratchValues[1];
                            } else {
                                f8 = stickerView2.scratchValues[4];
                                f7 = stickerView2.scratchValues[5];
                            }
                            stickerView2.mirrorIcon.setBounds((int) (f8 - f21), (int) (f7 - f21), (int) (f8 + f21), (int) (f7 + f21));
                            stickerView2.mirrorIcon.draw(canvas2);
                            stickerView2.locked = false;
                        } else {
                            // For text stickers the delete icon always uses the top-left anchor,
                            // whether or not the sticker is mirrored.
                            stickerView2.deleteIcon.setBounds((int) (stickerView2.scratchValues[2] - f21), (int) (stickerView2.scratchValues[3] - f21), (int) (stickerView2.scratchValues[2] + f21), (int) (stickerView2.scratchValues[3] + f21));
                            stickerView2.deleteIcon.draw(canvas2);
                            stickerView2.locked = true;
                            // Edge midpoints: [0,1] left, [2,3] top, [4,5] right, [6,7] bottom.
                            // They are mapped and stored in scratchPoints.
                            float[] fArr5 = new float[8];
                            fArr5[0] = 0.0f - stickerView2.iconPadding;
                            fArr5[1] = stickerView2.sticker.height / 2.0f;
                            fArr5[2] = stickerView2.sticker.width / 2.0f;
                            fArr5[3] = 0.0f - stickerView2.iconPadding;
                            fArr5[4] = stickerView2.sticker.width + stickerView2.iconPadding;
                            fArr5[5] = stickerView2.sticker.height / 2.0f;
                            fArr5[6] = stickerView2.sticker.width / 2.0f;
                            fArr5[7] = stickerView2.sticker.height + stickerView2.iconPadding;
                            stickerView2.sticker.buildMatrix(false).mapPoints(fArr5);
                            stickerView2.scratchPoints = fArr5;
                            // touchIcon only gets its bounds here, centred on the right midpoint
                            // with half-size handleSize; nothing in this method draws it.
                            stickerView2.touchIcon.setBounds((int) (stickerView2.scratchPoints[4] - stickerView2.handleSize), (int) (stickerView2.scratchPoints[5] - stickerView2.handleSize), (int) (stickerView2.scratchPoints[4] + stickerView2.handleSize), (int) (stickerView2.scratchPoints[5] + stickerView2.handleSize));
                            Rect bounds = stickerView2.touchIcon.getBounds();
                            Rect bounds2 = stickerView2.zoomIcon.getBounds();
                            // The top-right icon is drawn only when it does not crowd the side handle.
                            if (((int) Math.sqrt(Math.pow((double) (bounds.centerX() - bounds2.centerX()), 2.0d) + Math.pow((double) (bounds.centerY() - bounds2.centerY()), 2.0d))) > stickerView2.handleSize + stickerView2.iconSizeZoom) {
                                float f22 = stickerView2.iconSizeZoom / stickerView2.baseScale;
                                // The edit icon sits on the top-right anchor, [6,7] in
                                // scratchValues.
                                stickerView2.editIcon.setBounds((int) (stickerView2.scratchValues[6] - f22), (int) (stickerView2.scratchValues[7] - f22), (int) (stickerView2.scratchValues[6] + f22), (int) (stickerView2.scratchValues[7] + f22));
                                stickerView2.editIcon.draw(canvas2);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the top-most visible, active item under the point, or null. When overlayMode is
     * false only brushItems is searched; when it is true only diyItems is searched. framerItems is
     * never searched.
     */
    public StickerItem findItemAt(float f, float f2) {
        if (forceSelected) {
            return stickerView.sticker;
        }
        if (!this.overlayMode) {
            // Scans from the tail because later entries are drawn on top.
            for (int i = brushCount() - 1; i >= 0; i--) {
                StickerItem stickerItem = brushItems.get(i);
                if (stickerItem.visible && stickerItem.sticker.isActive() && stickerItem.containsPoint(f, f2)) {
                    return stickerItem;
                }
            }
        }
        if (!this.overlayMode) {
            return null;
        }
        int size = diyItems.size() - 1;
        while (size >= 0) {
            StickerItem stickerItem2 = diyItems.get(size);
            if (stickerItem2.visible && stickerItem2.sticker.isActive() && stickerItem2.containsPoint(f, f2)) {
                return stickerItem2;
            }
            size--;
        }
        return null;
    }

    /**
     * Forwards gestures to the activity held in listener. Every callback that uses the listener
     * assumes it is a VideoMakerActivity.
     */
    public class StickerGestures extends GestureDetector.SimpleOnGestureListener {

        /**
         * A double tap on a text sticker opens the text editor with argument 0; other stickers and
         * empty space do nothing. The method always returns false.
         */
        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            StickerItem stickerItem = StickerLayer.this.findItemAt(motionEvent.getX(), motionEvent.getY());
            StickerMarker stickerMarker = StickerLayer.this.listener;
            if (stickerMarker != null && stickerItem != null) {
                BaseSticker baseSticker = stickerItem.sticker;
                VideoMakerActivity activity = (VideoMakerActivity) stickerMarker;
                if ("text_sticker".equals(baseSticker.getLabel())) {
                    activity.openTextEditor(0);
                }
            }
            return false;
        }

        /**
         * Acts only when overlayMode is false. It selects the top-most hit in brushItems, shows it
         * in the activity's progress bar and animation panel, and re-adds it to the list. It
         * always returns true.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            if (!StickerLayer.this.overlayMode) {
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                int brushCount = StickerLayer.this.brushCount();
                StickerItem stickerItem;
                // Counts down from the tail; the loop ends with stickerItem null when nothing was
                // hit, so the reorder below is skipped.
                while (true) {
                    int i = brushCount - 1;
                    if (i < 0) {
                        stickerItem = null;
                        break;
                    }
                    stickerItem = StickerLayer.this.brushItems.get(i);
                    if (stickerItem.visible && stickerItem.sticker.isActive() && stickerItem.containsPoint(x, y)) {
                        StickerMarker stickerMarker = StickerLayer.this.listener;
                        if (stickerMarker != null) {
                            BaseSticker baseSticker = stickerItem.sticker;
                            VideoMakerActivity activity = (VideoMakerActivity) stickerMarker;
                            if (baseSticker != null) {
                                // The sticker's tag becomes the progress bar's selection, and its
                                // menus and drawing are refreshed.
                                activity.progressBar2.setSelstickeritem(baseSticker.getTag());
                                activity.progressBar2.updateMenus();
                                activity.progressBar2.invalidate();
                                RelativeLayout layout = activity.stickerAnimationPanel;
                                // The animation panel's selected position is updated only while
                                // that panel is visible.
                                if (layout != null && layout.getVisibility() == View.VISIBLE) {
                                    activity.stickerAnimationPanel.setSelPos(StickerAnimaitemManager.getManager()
                                            .gettagpos(baseSticker.getSticker().getAnimalpos()));
                                }
                            }
                        }
                        break;
                    }
                    brushCount = i;
                }
                // Removing and re-adding goes through addItem's label routing: a "brush" item
                // moves to the head, and other items move to the tail and so draw on top.
                if (stickerItem != null) {
                    StickerLayer.this.brushItems.remove(stickerItem);
                    StickerLayer.this.addItem(stickerItem);
                }
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // A press on any item pauses playback through updatePlayState(false). A press on empty
            // space clears the progress bar's selection unless stickerEditing is true. Both paths
            // return false.
            if (StickerLayer.this.findItemAt(motionEvent.getX(), motionEvent.getY()) != null) {
                StickerMarker stickerMarker = StickerLayer.this.listener;
                if (stickerMarker == null) {
                    return false;
                }
                ((VideoMakerActivity) stickerMarker).updatePlayState(false);
                return false;
            }
            StickerMarker stickerMarker2 = StickerLayer.this.listener;
            if (stickerMarker2 == null) {
                return false;
            }
            VideoMakerActivity activity = (VideoMakerActivity) stickerMarker2;
            if (!activity.stickerEditing) {
                activity.progressBar2.setSelstickeritem(null);
                activity.progressBar2.updateMenus();
                activity.progressBar2.invalidate();
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
            if (StickerLayer.this.findItemAt(motionEvent.getX(), motionEvent.getY()) != null) {
                StickerMarker stickerMarker = StickerLayer.this.listener;
                if (stickerMarker != null) {
                    Objects.requireNonNull((VideoMakerActivity) stickerMarker);
                }
            }
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
            return false;
        }
    }
}
