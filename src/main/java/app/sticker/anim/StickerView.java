/*
 * Turns touch events into move, scale and rotate edits on one StickerItem by rewriting its
 * component matrices. The live gesture is built in temporary matrices (scaleMatrix, baseMatrix,
 * rotateMatrix) that are handed to the item's concat methods and reset to identity on ACTION_UP.
 * handleTouch is the entry point, and setSticker must supply an item first. A press on the zoom
 * icon enters a one-finger scale-and-rotate mode. Two-finger events go through ScaleDetector and
 * ScaleGestureHandler. Single-finger drags either translate text stickers directly, with snapping
 * to screen centre, or go through DragDetector and DragGestureHandler.
 */
package app.sticker.anim;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.sticker.model.DragDetector;
import app.sticker.model.ScaleDetector;
import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.activity.StickerCallback;

import java.util.Objects;

public class StickerView extends BaseSticker2 {
    public interface TouchListener {
    }

    public Drawable deleteIcon;
    public Drawable editIcon;
    public StickerItem sticker;
    /**
     * Scale factor of the gesture in progress, relative to the press; reset to 1 on ACTION_UP.
     */
    public float scale = 1;
    public boolean moved;
    /**
     * Rotation in degrees applied to rotateMatrix during a two-finger gesture; cleared on
     * ACTION_UP.
     */
    public float rotation = 0.0f;
    /**
     * Typed as the marker interface; handleTouch calls it only when it is a StickerMoveListener.
     */
    public StickerItem2 stickerListener;
    /**
     * Zoom-icon press point, the reference for both the scale ratio and the angle change.
     */
    public PointF lastTouch = new PointF();
    /**
     * Sticker centre at the zoom press, the pivot for distance and angle measurements.
     */
    public PointF startCenter;
    public float startAngle;

    public DragDetector dragDetector;
    public ScaleDetector scaleDetector;

    public Drawable mirrorIcon;
    public Drawable zoomIcon;
    public float[] scratchPoints;
    public float[] scratchValues;

    public int iconSizeZoom = 0;
    public int iconPadding = 0;

    public Drawable touchIcon;
    public Drawable touchIconSecond;
    public TouchListener editListener;
    public Context context;
    /**
     * Holds NONE, ZOOM or the value 2 set by setSticker; only ZOOM changes the path through
     * handleTouch.
     */
    public int mode = NONE;
    private static final int NONE = 1;
    private static final int ZOOM = 3;
    /**
     * Drag offset collected by DragGestureHandler and applied as the translation in scaleMatrix.
     */
    public float translateX = 0.0f;
    public boolean active = false;
    public float translateY = 0.0f;
    /**
     * Set when the first pointer lifts during multi-touch, so the next event re-captures the start
     * state instead of jumping.
     */
    public boolean dragPending = false;
    public int borderColor = Color.rgb(74, 144, 226);
    public float handleSize = AppUtils.density * 18.0f;
    /**
     * Margin added around the sticker bounds when measuring its on-screen diagonal for the
     * minimum-size check.
     */
    public float snapThreshold = 5;
    public boolean locked = false;
    public boolean zoomTouched;
    public boolean selected;

    public boolean resizing;
    /**
     * True while the position sits on the centre line, so a vibration fires only on entering the
     * snap zone; starting true means a drag that begins inside it is silent.
     */
    public boolean snappedX = true;
    public boolean snappedY = true;
    public float pivotX = 0;
    public float pivotY = 0;
    /**
     * Allows one vibration per rotation snap; re-armed only when the angle leaves every snap band.
     */
    public boolean hapticReady = true;
    public float baseScale = 1;
    /**
     * Translation of imageMatrix captured at the press, the base for text-sticker drags.
     */
    public float startLeft;
    public float startTop;
    /**
     * Distance from the first pointer to the second, subtracted from later raw deltas after a
     * finger switch.
     */
    public float dragOffsetX;
    public float dragOffsetY;
    public float[] touchOrigin;
    /**
     * Translation that would centre the sticker on screen, the target of horizontal and vertical
     * snapping.
     */
    public float boundLeft;
    public float boundTop;
    public float deltaX;
    public float deltaY;
    /**
     * Translation finally written into imageMatrix for a text-sticker drag.
     */
    public float snapX;
    public float snapY;
    public boolean showWatermark = false;

    public StickerView(Context context) {
        super();
        new Handler();
        init(context);

    }

    public void init(Context context) {
        this.context = context;
        // Replaces the default border colour with the resource colour.
        borderColor = context.getResources().getColor(R.color.border_color);
        zoomIcon = context.getResources().getDrawable(R.drawable.sticker_zoom);
        deleteIcon = context.getResources().getDrawable(R.drawable.sticker_del);
        mirrorIcon = this.context.getResources().getDrawable(R.drawable.sticker_mirror);
        editIcon = context.getResources().getDrawable(R.drawable.sticker_editor);
        touchIconSecond = this.context.getResources().getDrawable(R.drawable.stickertouch);
        touchIcon = this.context.getResources().getDrawable(R.drawable.stickertouch);
        scaleDetector = new ScaleDetector(context, new ScaleGestureHandler());
        ViewConfiguration.get(context).getScaledEdgeSlop();
        dragDetector = new DragDetector(context, new DragGestureHandler());
        // Icon sizes are converted from dp, so they scale with screen density.
        iconSizeZoom = AppUtils.dpToPx(13.0f);
        iconPadding = AppUtils.dpToPx(10.0f);

    }

    // Remembers the raw touch point, the sticker's position and the centered position
    public final void captureState(MotionEvent motionEvent) {
        touchOrigin = new float[]{motionEvent.getRawX(), motionEvent.getRawY()};
        float[] positionValues = new float[9];
        sticker.matrices.imageMatrix.getValues(positionValues);
        // Indices 2 and 5 of an Android matrix are MTRANS_X and MTRANS_Y, the current translation.
        startLeft = positionValues[2];
        startTop = positionValues[5];
        BaseSticker2 item = sticker;
        // Example: screen width 1080 and sticker width 400 give a centring left of 340.
        boundLeft = (BaseSticker.screenWidth - item.width) / 2.0f;
        boundTop = (BaseSticker.screenHeight - item.height) / 2.0f;
    }

    /**
     * Euclidean distance; the zoom scale divides two of these, so it grows without limit as
     * startCenter and lastTouch coincide.
     */
    public static float distance(PointF f1, PointF f2) {
        float x = f2.x - f1.x;
        float y = f2.y - f1.y;
        return (float) Math.sqrt((y * y) + (x * x));
    }

    // Handles a touch on the current sticker; with z set, touches outside the sticker and its icons are ignored
    public boolean handleTouch(MotionEvent motionEvent, boolean z) {


        // Without an item or an active sticker nothing is changed and the event is reported
        // unhandled.
        if (this.sticker == null || !this.sticker.sticker.isActive()) {
            return false;
        }
        // zoomTouched keeps a zoom gesture receiving events after the finger leaves the sticker
        // and its icons.
        if (!z || zoomTouched || this.sticker.containsPoint(motionEvent.getX(), motionEvent.getY()) || mirrorIcon.getBounds().contains((int) motionEvent.getX(), (int) motionEvent.getY()) || zoomIcon.getBounds().contains((int) motionEvent.getX(), (int) motionEvent.getY())) {

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                active = true;
                zoomTouched = false;

                // Zoom mode lasts until that gesture's ACTION_UP restores NONE.
                if (zoomIcon.getBounds().contains(((int) motionEvent.getX()), (int) motionEvent.getY())) {
                    mode = ZOOM;
                    zoomTouched = true;
                }

                translateX = 0.0f;
                translateY = 0.0f;
                captureState(motionEvent);
            }

            if (mode == ZOOM) {

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {


                    lastTouch.set(motionEvent.getX(), motionEvent.getY());
                    startCenter = getCenter();
                    float[] matrixValues = new float[9];
                    sticker.buildMatrix(false).getValues(matrixValues);
                    // atan2(MSKEW_Y, MSCALE_X) converted by 180/π gives the sticker's current
                    // rotation in degrees.
                    startAngle = (float) (Math.atan2((double) matrixValues[1], (double) matrixValues[0]) * 57.29577951308232d);

                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    if (stickerListener != null && (stickerListener instanceof StickerMoveListener)) {
                        ((StickerMoveListener) stickerListener).onStickerMoving();
                    }
                    Matrix matrix = new Matrix();
                    // Ratio of the finger's current distance from the centre to its distance at
                    // the press; 100 px growing to 150 px gives 1.5.
                    scale = distance(startCenter, new PointF(motionEvent.getX(), motionEvent.getY())) / distance(startCenter, lastTouch);


                    if (sticker != null) {
                        int snapRadius = AppUtils.dpToPx(60.0f);
                        float stickerRight = sticker.width;
                        float snapThresholdVal = snapThreshold;
                        // Corners grown by snapThreshold are mapped through the full matrix, and
                        // the squared distance between them is compared with (60 dp)².
                        float[] stickerPoints = new float[4];
                        stickerPoints[0] = stickerRight + snapThresholdVal;
                        stickerPoints[1] = sticker.height + snapThresholdVal;
                        stickerPoints[3] = stickerPoints[2] = 0.0f - snapThresholdVal;
                        sticker.buildMatrix(false).mapPoints(stickerPoints);
                        float dx = stickerPoints[0] - stickerPoints[2];
                        float dy = stickerPoints[1] - stickerPoints[3];
                        float stickerWidth = dy * dy + dx * dx;

                        // When sticker is small enough and shrinking, freeze scale
                        if (stickerWidth < snapRadius * snapRadius && scale <= 1.0f) {
                            return true;
                        }
                    }


                    // A fresh matrix each move makes the scale absolute from the press rather than
                    // compounding across events.
                    matrix.setScale(scale, scale, 0f, 0f);
                    sticker.matrices.baseMatrix = matrix;

                    float[] scaleValues = new float[9];
                    sticker.buildMatrix(false).getValues(scaleValues);


                    // Past a combined scale of 4, baseMatrix goes back to identity and
                    // translateMatrix is overwritten with a plain 4x scale.
                    if (scaleValues[0] > 4.0f) {
                        sticker.matrices.baseMatrix.setScale(1.0f, 1.0f);
                        sticker.matrices.translateMatrix.setScale(4.0f, 4.0f);
                    }

                    double centerX = startCenter.x;
                    double centerY = startCenter.y;
                    PointF previousTouch = lastTouch;
                    double previousX = (double) previousTouch.x;
                    double previousY = (double) previousTouch.y;
                    double x = (double) motionEvent.getX();
                    // Finger direction around the start centre now and at the press; their
                    // difference is the rotation, so moving from right of centre to directly below
                    // gives 90°, since y grows downward.
                    double touchAngle = Math.atan2(motionEvent.getY() - centerY, x - centerX);
                    double previousAngle = Math.atan2(previousY - centerY, previousX - centerX);


                    float angle = (float) Math.toDegrees(touchAngle - previousAngle);
                    Matrix matrix2 = new Matrix();

                    // Within 5° of the 0, 90, 180 or 270 degree bands the angle is snapped and one
                    // vibration fires.
                    float diff = Math.abs(angle - startAngle);
                    if (diff > -5f && diff < 5f) {
                        angle = startAngle;
                        if (hapticReady) {
                            AppUtils.vibrate2(30);
                            hapticReady = false;
                        }
                    } else if (diff > 85f && diff < 95f) {
                        // snapAngle returns the angle unchanged unless it lies near one of its
                        // listed values.
                        angle = snapAngle(angle);
                        if (hapticReady) {
                            AppUtils.vibrate2(30);
                            hapticReady = false;
                        }
                    } else if (diff > 175f && diff < 185f) {
                        angle = snapAngle(angle);
                        if (hapticReady) {
                            AppUtils.vibrate2(30);
                            hapticReady = false;
                        }
                    } else if (diff <= 265f || diff >= 275f) {
                        hapticReady = true;
                    } else {
                        angle = snapAngle(angle);
                        if (hapticReady) {
                            AppUtils.vibrate2(30);
                            hapticReady = false;
                        }
                    }


                    // Replacing rotateMatrix each move keeps the rotation absolute from the press.
                    matrix2.setRotate(angle);
                    sticker.matrices.rotateMatrix = matrix2;


                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Commits the zoom gesture by handing baseMatrix to concatTranslate and
                    // rotateMatrix to concatSaved, then resetting both to identity for the next
                    // gesture.
                    sticker.concatTranslate(sticker.matrices.baseMatrix);
                    Matrix matrix3 = new Matrix();
                    sticker.matrices.baseMatrix = matrix3;
                    sticker.concatSaved(sticker.matrices.rotateMatrix);
                    Matrix matrix4 = new Matrix();
                    sticker.matrices.rotateMatrix = matrix4;
                    scale = 1.0f;
                    mode = NONE;
                }

                // Zoom mode consumes every event here, skipping the drag and pinch handling below.
                return true;
            }
            if (motionEvent.getPointerCount() < 2) {
            } else {
                scaleDetector.onTouchEvent(motionEvent);
                if (motionEvent.getAction() == MotionEvent.ACTION_POINTER_UP) {
                    // Mapping the origin through scaleMatrix recovers the drag offset built so
                    // far, so translation continues from it after the finger lifts.
                    float[] origin = {0f, 0f};
                    sticker.matrices.scaleMatrix.mapPoints(origin);
                    translateX = origin[0];
                    translateY = origin[1];
                    dragDetector.start(motionEvent);
                    dragPending = true;
                }
            }
            // Clears the second-finger offset so a new multi-touch starts without it.
            if (motionEvent.getAction() == MotionEvent.ACTION_POINTER_DOWN || motionEvent.getAction() == 262) {
                dragOffsetX = 0f;
                dragOffsetY = 0f;
            }
            if (!dragPending) {

                try {
                    // Text stickers move by raw screen coordinates; any exception here is printed
                    // and the event still counts as handled.
                    if (active && "text_sticker".equals(sticker.sticker.getLabel()) && motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        float[] touchArr = {motionEvent.getRawX(), motionEvent.getRawY()};
                        // Finger displacement since the press, minus the offset recorded when the
                        // dragging finger switched.
                        deltaX = touchArr[0] - touchOrigin[0] - dragOffsetX;
                        deltaY = touchArr[1] - touchOrigin[1] - dragOffsetY;
                        // Example: boundLeft 340, startLeft 300 and deltaX 35 give 335, within 10
                        // dp, so snapX becomes 340.
                        if (Math.abs(boundLeft - (startLeft + deltaX)) < AppUtils.dpToPx(10.0f)) {
                            snapX = boundLeft;
                            if (!snappedX) {
                                AppUtils.vibrate2(30);
                            }
                            snappedX = true;
                        } else {
                            snapX = startLeft + deltaX;
                            snappedX = false;
                        }
                        if (Math.abs(boundTop - (startTop + deltaY)) < AppUtils.dpToPx(10.0f)) {
                            snapY = boundTop;
                            if (!snappedY) {
                                AppUtils.vibrate2(30);
                            }
                            snappedY = true;
                        } else {
                            snapY = startTop + deltaY;
                            snappedY = false;
                        }
                        // setTranslate leaves imageMatrix holding only this translation.
                        sticker.matrices.imageMatrix.setTranslate(snapX, snapY);
                        sticker.applyToSticker();
                        sticker.sticker.checkCentered();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Re-bases the drag on this event; getX(1) needs a second pointer present in it.
                captureState(motionEvent);
                dragOffsetX = motionEvent.getX(1) - motionEvent.getX();
                dragOffsetY = motionEvent.getY(1) - motionEvent.getY();
                dragPending = false;
            }

            // Other stickers go through DragDetector, whose handler collects translateX/Y and sets
            // moved.
            if (active && !"text_sticker".equals(sticker.sticker.getLabel())) {
                dragDetector.onTouchEvent(motionEvent);

                if (moved) {
                    Matrix matrix5 = new Matrix();
                    BaseSticker m = sticker.sticker;
                    matrix5.postTranslate(translateX, translateY);
                    sticker.matrices.scaleMatrix = matrix5;
                    sticker.applyToSticker();


                    // DIY stickers also re-check centring after each applied move.
                    if (sticker.sticker.getLabel().equals("fordiy") && moved) {
                        m.checkCentered();
                    }
                }
            }


            // Pinch: scale collected by ScaleGestureHandler becomes a fresh pure-scale baseMatrix
            // on each event.
            if (motionEvent.getPointerCount() >= 2) {
                float newScale;
                Matrix matrix6 = new Matrix();
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    newScale = sticker.matrices.baseMatrix.mapRadius(scale);
                } else {
                    newScale = scale;
                }
                scale = newScale;
                matrix6.postScale(scale, scale);
                sticker.matrices.baseMatrix = matrix6;
                float[] scaleValues = new float[9];
                sticker.buildMatrix(false).getValues(scaleValues);


                // Combined scale is held between 0.2 and 4 by resetting baseMatrix and overwriting
                // translateMatrix with the limit.
                if (scaleValues[0] > 4.0f) {
                    sticker.matrices.baseMatrix.setScale(1.0f, 1.0f);
                    sticker.matrices.translateMatrix.setScale(4.0f, 4.0f);
                } else if (scaleValues[0] < 0.2f) {
                    sticker.matrices.baseMatrix.setScale(1.0f, 1.0f);
                    sticker.matrices.translateMatrix.setScale(0.2f, 0.2f);

                }


                Matrix matrix7 = new Matrix();
                // rotation changes only on ACTION_DOWN, by minus the angle read from rotateMatrix;
                // other events rebuild rotateMatrix from the stored value.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    float[] rotateValues = new float[9];
                    sticker.matrices.rotateMatrix.getValues(rotateValues);
                    rotation += (-((float) (Math.atan2((double) rotateValues[1], (double) rotateValues[0]) * 57.29577951308232d)));
                }

                // Centring is re-checked only when the sticker has a listener attached.
                BaseSticker.StickerListener stickerChangeListener = sticker.sticker.listener;
                if (stickerChangeListener != null) {
                    sticker.sticker.checkCentered();
                }

                matrix7.postRotate(rotation);
                sticker.matrices.rotateMatrix = matrix7;

            }
            // Each temporary matrix is handed to its concat method before being replaced by
            // identity, then all gesture state returns to its defaults so the next touch starts
            // clean.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                sticker.concatImage(sticker.matrices.scaleMatrix);
                Matrix matrix8 = new Matrix();
                sticker.matrices.scaleMatrix = matrix8;
                sticker.concatTranslate(sticker.matrices.baseMatrix);
                Matrix matrix9 = new Matrix();
                sticker.matrices.baseMatrix = matrix9;
                sticker.concatSaved(sticker.matrices.rotateMatrix);
                Matrix matrix10 = new Matrix();
                sticker.matrices.rotateMatrix = matrix10;
                scale = 1.0f;
                rotation = 0.0f;
                active = false;
                translateX = 0.0f;
                translateY = 0.0f;
                snappedY = true;
                snappedX = true;
                dragOffsetX = 0f;
                dragOffsetY = 0f;
                dragPending = false;


                if (isDiyMode() && sticker != null) {
                    Objects.requireNonNull(sticker.sticker);

                }


            }
            // Every event that passes the hit test is reported handled, whatever branch ran.
            return true;
        }
        return false;
    }

    /**
     * Setting the same item again changes nothing; a new item resets mode and makes the view
     * visible.
     */
    public void setSticker(StickerItem stickerItem) {
        if (sticker != stickerItem) {
            sticker = stickerItem;
            mode = 2;

            visible = true;
        }
    }

    public final boolean isDiyMode() {
        StickerItem stickerItem = sticker;
        // DIY mode means the item's sticker carries the label "fordiy".
        if (stickerItem == null || !stickerItem.sticker.getLabel().equals("fordiy")) {
            return false;
        }
        return true;
    }

    /**
     * Snaps angles within 5° of 0, ±90, ±180 or −270 to that value, so 88 becomes 90 and 100 stays
     * 100.
     */
    public final float snapAngle(float angle) {
        if (angle > 85f && angle < 95f) return 90f;
        if (angle > -95f && angle < -85f) return -90f;
        if (angle > -185f && angle < -175f) return -180f;
        if (angle > 175f && angle < 185f) return 180f;
        if (angle > -5f && angle < 5f) return 0f;
        if (!(angle <= -275f) && !(angle >= -265f)) return -270f;
        return angle;
    }

    /**
     * Maps the centre of the untransformed bounds through the full matrix, so a 200×100 sticker
     * maps (100, 50); null with no item.
     */
    public final PointF getCenter() {
        StickerItem stickerItem = sticker;
        if (stickerItem == null) {
            return null;
        }
        RectF rectF = new RectF(0f, 0f, stickerItem.width, stickerItem.height);
        Matrix matrix = sticker.buildMatrix(false);
        float[] center = {rectF.centerX(), rectF.centerY()};
        matrix.mapPoints(center);
        return new PointF(center[0], center[1]);
    }

    public class DragGestureHandler extends DragDetector.DragListener {
        @Override
        public boolean onDrag(DragDetector detector, MotionEvent motionEvent) {
            // The first drag callback after a finger switch only clears the flag, dropping that
            // delta so the sticker does not jump.
            if (dragPending) {
                dragPending = false;
            } else {
                PointF delta = detector.delta;
                boolean z = false;
                if (delta.x != 0.0f || delta.y != 0.0f) {
                    z = true;
                }
                moved = z;
                translateX += delta.x;
                translateY += delta.y;
            }
            return true;
        }
    }

    public class ScaleGestureHandler extends ScaleDetector.ScaleListener {
        @Override
        public boolean onBegin(ScaleDetector detector) {
            StickerView view = StickerView.this;
            // Multiplies the view's scale by the detector's factor each time onBegin is called;
            // onStart and onEnd change nothing.
            view.scale = detector.getScaleFactor() * view.scale;
            return true;
        }

        @Override
        public boolean onStart(ScaleDetector detector) {
            return true;
        }

        @Override
        public void onEnd(ScaleDetector detector) {
        }
    }
}
