/*
 * Draws a selection frame over the selected text sticker and turns touches on its controls into
 * edits of that sticker. setSticker maps the sticker's corner and edge-midpoint positions through
 * its transform matrix and caches them in two arrays. draw outlines the box from those arrays and
 * places the icons, and onTouchEvent hit-tests the icon bounds that draw last set. A press on a
 * control either acts at once (edit opens the text menus, delete removes the sticker) or sets one
 * of two drag flags, and later move events rotate and scale the sticker or change its layout width
 * until the finger lifts. The touch code reaches the owning text view and activity through the
 * callback, so it expects an AddTextView.BoardTouchCallback whose owner's callback is an
 * AddTextActivity.TextSizeListener.
 */
package com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.textsticker.TextStickerView;
import app.video.maker.core.util.AppUtils;
import app.log.Logger;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.AddTextActivity;

import java.util.Objects;

/**
 * The frame geometry is a cached snapshot, so setSticker must be called again after any change to
 * the sticker's size, rotation or scale for the frame to follow it.
 */
public class AddTextBoardShowView extends View {
    /**
     * Four box corners as x,y pairs in the order top-left, bottom-left, bottom-right, top-right,
     * already mapped through the sticker matrix; indices 4,5 anchor the zoom icon and 6,7 the edit
     * icon.
     */
    public float[] boxPoints = new float[8];
    /**
     * Edge midpoints as x,y pairs in the order left, top, right, bottom; only the right one
     * (indices 4,5) is used, as the centre of the round handle and of the rotate icon's bounds.
     */
    public float[] handlePoints = new float[8];
    /**
     * Gap of 2 dp pushed outward on every side of the box and handle points.
     */
    public float padding = AppUtils.density * 2.0f;
    public boolean showEditButton = false;
    public Paint borderPaint;
    public Paint fillPaint;
    /**
     * Set by a press on the zoom icon; while true, move events scale and rotate the sticker around
     * its centre.
     */
    public boolean rotating;
    /**
     * Set by a press on the rotate icon's bounds around the right-edge handle; while true, move
     * events change the sticker's layout width.
     */
    public boolean resizing;
    public TextStickerView sticker;
    /**
     * Half the side of each icon square in pixels: 13 dp, so icons span 26 dp, or about 17 dp on
     * small screens where draw divides by 1.5.
     */
    public float iconSize;
    public float iconHeight;
    public Drawable zoomIcon;
    public Drawable deleteIcon;
    public Drawable editIcon;
    public Drawable rotateIcon;
    public TouchCallback touchCallback;
    /**
     * When true, onTouchEvent ignores every event and returns false, so touches reach the views
     * below.
     */
    public boolean brushMode;

    /**
     * Prepares a 2 px anti-aliased outline stroke and a fill paint for the handle circles, and
     * loads the icon drawables; icon bounds are only set in draw, so before the first draw with a
     * sticker they are empty and no hit test on them succeeds.
     */
    public AddTextBoardShowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        new Matrix();
        new Matrix();
        borderPaint = new Paint();
        borderPaint.setColor(Color.parseColor("#ffffff"));
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(2.0f);
        borderPaint.setStyle(Paint.Style.STROKE);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        iconSize = (float) AppUtils.dpToPx(13.0f);
        iconHeight = (float) AppUtils.dpToPx(13.0f);
        zoomIcon = context.getResources().getDrawable(R.drawable.sticker_zoom);
        deleteIcon = context.getResources().getDrawable(R.drawable.sticker_delete);
        editIcon = context.getResources().getDrawable(R.drawable.sticker_editor);
        context.getResources().getDrawable(R.drawable.stickertouch);
        context.getResources().getDrawable(R.drawable.stickertouch);
        rotateIcon = context.getResources().getDrawable(R.drawable.stickertouch);
        context.getResources().getDrawable(R.drawable.stickertouch);
    }

    /**
     * The event is consumed only when a control press acts or a drag is in progress; a touch
     * outside the controls returns false so it reaches the views below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!this.brushMode && this.sticker != null) {

            // The order of these tests decides which control wins where icon squares overlap: zoom
            // first, then edit, then the rotate handle, then delete.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // Coordinates are truncated to int to test them against the Rect bounds that draw
                // computed from boxPoints.
                if(zoomIcon.getBounds().contains((int) motionEvent.getX(), (int) motionEvent.getY())){
                    rotating = true;
                }else if(showEditButton && editIcon.getBounds().contains((int) motionEvent.getX(), (int) motionEvent.getY())){
                    // 编辑按钮被点击
                    AddTextView.BoardTouchCallback callback = (AddTextView.BoardTouchCallback) this.touchCallback;
                    // Reaches the activity through the owner's listener; both casts must hold or
                    // this throws ClassCastException.
                    AddTextActivity activity = ((AddTextActivity.TextSizeListener) callback.owner.callback).activity;
                    // Switches into text editing: edit icon hidden, edit menu and menu container
                    // shown, text view touch disabled, first tab selected.
                    activity.addTextView.setShowEditButton(false);
                    activity.editTextMenu.setVisibility(View.VISIBLE);
                    activity.textMenuContainer.setVisibility(View.VISIBLE);
                    activity.addTextView.setTouchEnabled(false);
                    activity.selectTab(0);
                    // A failure to show the keyboard is only printed, so touch on the owner is
                    // still disabled below and the press is still consumed.
                    try {
                        activity.showKeyboard();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callback.owner.setTouchEnabled(false);
                    return true;
                }else if(rotateIcon.getBounds().contains((int) motionEvent.getX(), (int) motionEvent.getY())){
                    resizing = true;
                }else if(deleteIcon.getBounds().contains((int) motionEvent.getX(), (int) motionEvent.getY())){
                    AddTextView.BoardTouchCallback callback = (AddTextView.BoardTouchCallback) this.touchCallback;
                    AddTextView addTextView = callback.owner;
                    // The selected sticker leaves both the list and the container, then
                    // setSticker(null) clears this overlay so the frame disappears.
                    addTextView.stickerList.remove(addTextView.currentSticker);
                    addTextView.mStrokeViewContainer.removeView(addTextView.currentSticker);
                    addTextView.mAddTextBoardView.setSticker(null);
                    addTextView.currentSticker = null;
                    addTextView.invalidate();
                    AddTextActivity.TextSizeListener textCallback = (AddTextActivity.TextSizeListener) addTextView.callback;
                    // Returns the activity to browsing: edit icon back on, both menus gone, touch
                    // re-enabled.
                    textCallback.activity.addTextView.setShowEditButton(true);
                    textCallback.activity.editTextMenu.setVisibility(View.GONE);
                    textCallback.activity.textMenuContainer.setVisibility(View.GONE);
                    textCallback.activity.addTextView.setTouchEnabled(true);
                    // Every sticker left in the container is made visible again.
                    for (int i = 0; i < addTextView.mStrokeViewContainer.getChildCount(); i++) {
                        addTextView.mStrokeViewContainer.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                    return true;
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // Lifting the finger ends either drag; because the flags are cleared before the
                // checks below, the up event itself falls through and returns false.
                rotating = false;
                resizing = false;
                // Throws NullPointerException when no callback has been set.
                Objects.requireNonNull((AddTextView.BoardTouchCallback) this.touchCallback);
            }

            // A rotating drag is consumed even when there is no current sticker.
            if(rotating){
                AddTextView addTextView = ((AddTextView.BoardTouchCallback) this.touchCallback).owner;
                TextStickerView current = addTextView.currentSticker;
                if (current != null) {
                    RectF rect = current.getRect();
                    // The centre is recomputed from the sticker rectangle on every event of the
                    // drag.
                    addTextView.centerPoint = new float[]{rect.centerX(), rect.centerY()};
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        // Records the press point, its distance from the centre, and the scale and
                        // rotation at press time; move events measure against these.
                        float[] down = addTextView.downPoint = new float[]{motionEvent.getX(), motionEvent.getY()};
                        addTextView.distance = addTextView.pointDistance(addTextView.centerPoint, down);
                        addTextView.startScale = addTextView.currentSticker.getScaleX();
                        addTextView.startRotation = addTextView.currentSticker.getRotation();
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        float[] point = {motionEvent.getX(), motionEvent.getY()};
                        double distance = addTextView.pointDistance(addTextView.centerPoint, point);
                        double downScale = addTextView.startScale;
                        // Scale grows by 1.5 times the change in finger-to-centre distance as a
                        // fraction of the text view width; e.g. start scale 1, distance up 100 px,
                        // width 1000 px gives 1 + 0.1 × 1.5 = 1.15.
                        float newScale = (float) ((distance - addTextView.distance) / addTextView.getWidth() * 1.5 + downScale);
                        addTextView.scale = newScale;
                        // keep the scale between 0.2 and 4
                        if (newScale < 0.2F) {
                            addTextView.scale = 0.2F;
                        } else if (newScale > 4.0F) {
                            addTextView.scale = 4.0F;
                        }
                        ((AddTextActivity.TextSizeListener) addTextView.callback).applyTextSize(addTextView.scale);

                        // angle between the down point and the current point around the sticker center
                        float[] center = addTextView.centerPoint;
                        PointF centerPoint = new PointF(center[0], center[1]);
                        float[] downPoint = addTextView.downPoint;
                        float downRotation = addTextView.startRotation;
                        PointF start = new PointF(downPoint[0], downPoint[1]);
                        PointF end = new PointF(point[0], point[1]);
                        float startDx = start.x - centerPoint.x;
                        float startDy = start.y - centerPoint.y;
                        float endDx = end.x - centerPoint.x;
                        float endDy = end.y - centerPoint.y;
                        float moveDx = end.x - start.x;
                        float moveDy = end.y - start.y;
                        float startSquared = startDy * startDy + startDx * startDx;
                        float endSquared = endDy * endDy + endDx * endDx;
                        // Sign of the 2D cross product of centre-to-start and centre-to-end; with
                        // screen y pointing down, a positive value means the finger moved
                        // clockwise.
                        boolean clockwise = startDx * endDy - startDy * endDx > 0.0F;
                        // Law of cosines: cos = (a² + b² − c²) / (2ab), with a and b the distances
                        // from centre to the two points and c the finger's movement. Example:
                        // centre (0,0), start (10,0), end (0,10) gives 100 + 100 − 200 = 0, cos 0,
                        // 90°, cross product 100 > 0, so +90°.
                        double numerator = startSquared + endSquared - (moveDy * moveDy + moveDx * moveDx);
                        double cos = numerator / (Math.sqrt(endSquared) * (Math.sqrt(startSquared) * 2.0));
                        // Float rounding can push the ratio just outside [-1, 1], where acos
                        // returns NaN.
                        if (cos > 1.0) {
                            cos = 1.0;
                        } else if (cos < -1.0) {
                            cos = -1.0;
                        }
                        double degrees = Math.toDegrees(Math.acos(cos));
                        float rotation = downRotation + (float) (clockwise ? degrees : -degrees);
                        // Java's remainder keeps the sign, so normalized lies in (-360, 360) and
                        // negative angles need their own snap windows.
                        float normalized = rotation % 360.0F;

                        // snap to right angles when close to them
                        int snapAngle = 0;
                        boolean snap = true;
                        // Within 5° of 0 this test fails, leaving snap true with angle 0;
                        // otherwise each branch matches a 10° window around a multiple of 90, e.g.
                        // 92° snaps to 90.
                        if (!(normalized > -5.0F) || !(normalized < 5.0F)) {
                            if (normalized > 85.0F && normalized < 95.0F) {
                                snapAngle = 90;
                            } else if (normalized > 175.0F && normalized < 185.0F) {
                                snapAngle = 180;
                            } else if (normalized > 265.0F && normalized < 275.0F) {
                                snapAngle = 270;
                            } else if (normalized > 355.0F && normalized <= 360.0F) {
                                snapAngle = 360;
                            } else if (normalized < -85.0F && normalized > -95.0F) {
                                snapAngle = -90;
                            } else if (normalized < -175.0F && normalized > -185.0F) {
                                snapAngle = -180;
                            } else if (normalized < -265.0F && normalized > -275.0F) {
                                snapAngle = -270;
                            } else if (normalized >= -355.0F || normalized < -360.0F) {
                                addTextView.rotationSnapped = false;
                                snap = false;
                            } else {
                                snapAngle = -360;
                            }
                        }
                        if (snap) {
                            // The owner's snapRotation supplies the final angle for the chosen
                            // right angle.
                            rotation = addTextView.snapRotation(snapAngle);
                        }
                        addTextView.currentSticker.setRotation(rotation);
                        // Re-snapshots the frame so the box and icons follow the new rotation.
                        addTextView.mAddTextBoardView.setSticker(addTextView.currentSticker);
                    }
                }
                return true;
            }

            if(resizing){
                AddTextView.BoardTouchCallback callback = (AddTextView.BoardTouchCallback) this.touchCallback;
                TextStickerView current = callback.owner.currentSticker;
                if (current != null) {
                    current.setSizeChange(2);
                    int action = motionEvent.getAction();
                    // Action codes 0 and 2 are ACTION_DOWN and ACTION_MOVE.
                    if (action == 0) {
                        callback.downX = motionEvent.getX();
                        callback.downWidth = callback.owner.currentSticker.getWidth();
                        // Width limits: the narrowest is one "H" plus 2.2 times the horizontal
                        // padding, the widest is the whole text on one line plus the same padding.
                        float letterWidth = callback.owner.currentSticker.getPaint().measureText("H");
                        TextStickerView textSticker = callback.owner.currentSticker;
                        callback.minWidth = textSticker.paddingH * 2.2F + letterWidth;
                        float textWidth = textSticker.getPaint().measureText(callback.owner.currentSticker.getText().toString());
                        callback.maxWidth = callback.owner.currentSticker.paddingH * 2.2F + textWidth;
                    } else if (action == 2) {
                        float downWidth = callback.downWidth;
                        float dx = motionEvent.getX() - callback.downX;
                        // Finger movement is divided by the sticker's horizontal scale to give an
                        // unscaled width change; e.g. scale 2, dx 40 px, start width 200 gives
                        // 220.
                        int width = (int) (1.0F / callback.owner.currentSticker.getScaleX() * dx + downWidth);
                        // the width stays between one letter and the whole text on one line
                        if (width > callback.minWidth && width < callback.maxWidth) {
                            // A width at or beyond either limit is skipped, not clamped, so the
                            // sticker keeps its last accepted width.
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) callback.owner.currentSticker.getLayoutParams();
                            layoutParams.width = width;
                            callback.owner.currentSticker.setLayoutParams(layoutParams);
                        }
                        // The drag mark is set on every move, even when the new width was
                        // rejected.
                        callback.owner.currentSticker.setAlreadyDrag(true);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Caches the frame geometry for the given sticker and redraws; null deselects, after which
     * draw paints nothing and onTouchEvent returns false.
     */
    public void setSticker(TextStickerView textSticker) {
        this.sticker = textSticker;
        if (this.sticker != null) {
            float[] handle = new float[8];
            handle[0] = -this.padding;
            // Half-sizes use integer division of the view size before widening to float.
            handle[1] = this.sticker.getHeight() / 2;
            handle[2] = this.sticker.getWidth() / 2;
            handle[3] = -this.padding;
            // The right handle's x is pulled in by the left padding less three margins, the same
            // inset as the box's right edge, then pushed out by padding.
            handle[4] = (((float) this.sticker.getWidth()) - (((float) this.sticker.getPaddingLeft()) - (this.sticker.margin * 3.0f))) + this.padding;
            handle[5] = this.sticker.getHeight() / 2;
            handle[6] = this.sticker.getWidth() / 2;
            handle[7] = ((float) this.sticker.getHeight()) + this.padding;
            // mapPoints converts the array in place through the sticker's own matrix, so the
            // points follow its rotation and scale.
            this.sticker.getMatrix().mapPoints(handle);
            // Top and bottom edges are inset by the top padding less one margin and less two
            // margins respectively; left and right edges by the left padding less three margins.
            float paddingTop = ((float) this.sticker.getPaddingTop()) - this.sticker.margin;
            float paddingTop2 = ((float) this.sticker.getPaddingTop()) - (this.sticker.margin * 2.0f);
            float paddingLeft = ((float) this.sticker.getPaddingLeft()) - (this.sticker.margin * 3.0f);
            float[] box = new float[8];
            box[0] = (0.0f - this.padding) + paddingLeft;
            box[1] = (0.0f - this.padding) + paddingTop;
            box[2] = (0.0f - this.padding) + paddingLeft;
            box[3] = (((float) this.sticker.getHeight()) + this.padding) - paddingTop2;
            box[4] = (((float) this.sticker.getWidth()) + this.padding) - paddingLeft;
            box[5] = (((float) this.sticker.getHeight()) + this.padding) - paddingTop2;
            box[6] = (((float) this.sticker.getWidth()) + this.padding) - paddingLeft;
            box[7] = (0.0f - this.padding) + paddingTop;
            this.sticker.getMatrix().mapPoints(box);
            this.handlePoints = handle;
            this.boxPoints = box;
            for (int i = 0; i < 8; i++) {
                if (i % 2 == 0) {
                    float[] fArr = this.boxPoints;
                    fArr[i] = fArr[i] + 0.0f;
                    float[] fArr2 = this.handlePoints;
                    fArr2[i] = fArr2[i] + 0.0f;
                } else {
                    float[] fArr3 = this.boxPoints;
                    fArr3[i] = fArr3[i] + 0.0f;
                    float[] fArr4 = this.handlePoints;
                    fArr4[i] = fArr4[i] + 0.0f;
                }
            }
            // Only the cached arrays change here; the frame appears on the next draw.
            invalidate();
            return;
        }
        Logger.info("取消文字选中");
        invalidate();
    }

    /**
     * Redraws the frame and lays out the icon bounds each frame; hit tests in onTouchEvent use the
     * bounds from the most recent draw.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (this.sticker != null) {
            Path path = new Path();
            // The path returns to the first corner to close the quad.
            path.moveTo(this.boxPoints[0], this.boxPoints[1]);
            path.lineTo(this.boxPoints[2], this.boxPoints[3]);
            path.lineTo(this.boxPoints[4], this.boxPoints[5]);
            path.lineTo(this.boxPoints[6], this.boxPoints[7]);
            path.lineTo(this.boxPoints[0], this.boxPoints[1]);
            canvas.drawPath(path, this.borderPaint);
            // Small screens shrink each icon's half-extent by 1.5.
            if (AppUtils.isSmallScreen()) {
                this.zoomIcon.setBounds((int) (this.boxPoints[4] - (this.iconSize / 1.5f)), (int) (this.boxPoints[5] - (this.iconHeight / 1.5f)), (int) (this.boxPoints[4] + (this.iconSize / 1.5f)), (int) (this.boxPoints[5] + (this.iconHeight / 1.5f)));
            } else {
                this.zoomIcon.setBounds((int) (this.boxPoints[4] - this.iconSize), (int) (this.boxPoints[5] - this.iconHeight), (int) (this.boxPoints[4] + this.iconSize), (int) (this.boxPoints[5] + this.iconHeight));
            }
            this.zoomIcon.draw(canvas);
            // The edit icon is laid out only while shown, which is why its hit test also checks
            // showEditButton.
            if (this.showEditButton) {
                if (AppUtils.isSmallScreen()) {
                    this.editIcon.setBounds((int) (this.boxPoints[6] - (this.iconSize / 1.5f)), (int) (this.boxPoints[7] - (this.iconHeight / 1.5f)), (int) (this.boxPoints[6] + (this.iconSize / 1.5f)), (int) (this.boxPoints[7] + (this.iconHeight / 1.5f)));
                } else {
                    this.editIcon.setBounds((int) (this.boxPoints[6] - this.iconSize), (int) (this.boxPoints[7] - this.iconHeight), (int) (this.boxPoints[6] + this.iconSize), (int) (this.boxPoints[7] + this.iconHeight));
                }
                this.editIcon.draw(canvas);
            }
            // The handle is a filled circle with a smaller circle of a second colour on top,
            // forming a ring; radii are raw pixels, not dp.
            if (AppUtils.isSmallScreen()) {
                this.fillPaint.setColor(Color.parseColor("#4285f4"));
                canvas.drawCircle(this.handlePoints[4], this.handlePoints[5], 16.0f, this.fillPaint);
                this.fillPaint.setColor(-1);
                canvas.drawCircle(this.handlePoints[4], this.handlePoints[5], 12.0f, this.fillPaint);
            } else {
                this.fillPaint.setColor(Color.parseColor("#4285f4"));
                canvas.drawCircle(this.handlePoints[4], this.handlePoints[5], 20.0f, this.fillPaint);
                this.fillPaint.setColor(-1);
                canvas.drawCircle(this.handlePoints[4], this.handlePoints[5], 16.0f, this.fillPaint);
            }
            // The rotate icon gets bounds 1.2 times the icon half-size around the handle; these
            // bounds serve the hit test in onTouchEvent.
            this.rotateIcon.setBounds((int) (this.handlePoints[4] - (this.iconSize * 1.2)), (int) (this.handlePoints[5] - (this.iconHeight * 1.2)), (int) (this.handlePoints[4] + (this.iconSize * 1.2)), (int) (this.handlePoints[5] + (this.iconHeight * 1.2)));
        }
    }

    /**
     * Turns brush mode on or off; see brushMode.
     */
    public void setIsBrush(boolean z) {
        this.brushMode = z;
    }

    public void setOnTouchCallBack(TouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    /**
     * Shows or hides the edit icon and redraws; it also gates the edit hit test.
     */
    public void setShowEditButton(boolean z) {
        this.showEditButton = z;
        invalidate();
    }

    /**
     * Declares no methods; onTouchEvent casts any instance to AddTextView.BoardTouchCallback
     * before use.
     */
    public interface TouchCallback {

    }
}
