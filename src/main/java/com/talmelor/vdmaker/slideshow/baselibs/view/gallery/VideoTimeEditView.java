/*
 * Draws a video trim strip: a row of thumbnail frames in trackRect, a selection bounded by two
 * drag handles, dimming masks outside the selection, a playhead line and a time label that fades
 * out. setInfo must be called before the view draws or is touched, because onDraw and onTouchEvent
 * read info. setInfo sizes the track and selection from milliseconds and starts frame loading
 * through getframe. The next onDraw centers the track and sets leftBound and rightBound. Touch
 * drags move a handle, the playhead or the track, rewrite info's trim range and seek the
 * ClipEditView player through onChangeListener.
 */
package com.talmelor.vdmaker.slideshow.baselibs.view.gallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talmelor.vdmaker.R;

import app.media.item.TrimState;
import app.edit.panel.ClipEditView;
import app.video.maker.core.util.AppUtils;
import app.preview.HandlerThreadQueue;
import app.preview.PreviewCache;
import app.preview.PreviewLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoTimeEditView extends View {
    /**
     * Clip being trimmed; trimStart, trimEnd and duration are in milliseconds and are written back
     * as the handles move.
     */
    public TrimState info;
    /**
     * True when the clip is longer than 120000 ms; the track is then wider than trackWidth, can be
     * panned, and the selection stands for at most a 120000 ms window.
     */
    public boolean longvideo = false;
    public Drawable leftHandle;
    public Drawable rightHandle;
    /**
     * Strip covering the whole duration; for long clips it is wider than trackWidth and can reach
     * past the view edges.
     */
    public RectF trackRect;
    /**
     * Selected trim range in view pixels; the handles are drawn at its left and right edges.
     */
    public RectF selectRect;
    /**
     * Selection area inset vertically by half a density unit; long-video trim math treats its
     * width as 120000 ms, and its vertical band decides whether a handle drag applies.
     */
    public RectF innerRect;
    public RectF leftMask;
    public RectF rightMask;

    /**
     * Pixel limits for the selection edges, set in the first layout pass of onDraw to the centered
     * trackWidth range.
     */
    public float leftBound;
    public float rightBound;

    public int textMargin;
    public int trackTop;
    public float trackBottom;
    public float trackWidth;

    public Paint paint;

    public float lastX = 0;
    public float lastY = 0;
    /**
     * dragMode values: 1 left handle, 2 right handle, 3 track pan, 4 playhead, 5 nothing held.
     * touchSlop is the horizontal distance in pixels within which a press grabs the playhead.
     */
    public int dragMode = 5, touchSlop;
    public boolean touching = false;

    public interface OnChangeListener {
        void onSeek(int seek);
    }
    public OnChangeListener onChangeListener;

    /**
     * Number of thumbnail cells to draw: 6 for short clips, or one for each 10000 ms of a long
     * clip.
     */
    public int frameCount = 0;
    public ArrayList<Bitmap> frames;
    /**
     * Source sizes for center-cropping thumbnails; when they differ, onDraw moves the crop window
     * by half their difference.
     */
    public int startOffset;
    public int endOffset;
    public int handleWidth;
    public int handleHalfHeight;
    /**
     * Set by setInfo so that the next onDraw, which knows the canvas width, centers the track.
     */
    public boolean needsLayout = false;
    /**
     * Smallest selection width in pixels; setInfo sets it to one second of track.
     */
    public float minSpan = 4000;
    public String timeText = "00:00";
    public Path labelPath;
    public RectF labelRect;
    /**
     * A value of -1 means the label's baseline offset has not been measured yet.
     */
    public float textBaseline = -1f;
    /**
     * Fades the time label from alpha 255 to 0 over 500 ms after a handle is released.
     */
    public ValueAnimator valueAnimator;
    public String maxText;
    public String selText;
    /**
     * Playhead x position in view pixels.
     */
    public float playheadX = 0;
    public int selectColor = Color.parseColor("#f39e21");
    public int maskColor = Color.parseColor("#99000000");
    /**
     * Frame-load progress listener, created once by getBitin.
     */
    public PreviewCache.ProgressListener bitin;


    public VideoTimeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(-1);
        paint.setTypeface(null);
        paint.setTextSize(AppUtils.dpToPx(12.0f));
        paint.setStrokeCap(Paint.Cap.ROUND);
        this.textMargin = AppUtils.dpToPx(20.0f);
        this.trackTop = AppUtils.dpToPx(40.0f);
        this.trackWidth = (float) AppUtils.dpToPx(300.0f);
        this.trackBottom = (float) AppUtils.dpToPx(90.0f);
        this.touchSlop = AppUtils.dpToPx(10.0f);
        this.handleWidth = AppUtils.dpToPx(24.0f);
        this.handleHalfHeight = AppUtils.dpToPx(25.5f);
        this.trackRect = new RectF(0.0f, this.trackTop, this.trackWidth, (float) AppUtils.dpToPx(90.0f));
        // The handle drawables are loaded from the application context rather than from this
        // view's context.
        this.leftHandle = AppUtils.appContext.getResources().getDrawable(R.drawable.myadjustleft);
        this.rightHandle = AppUtils.appContext.getResources().getDrawable(R.drawable.myadjustright);
        this.selectRect = new RectF(0.0f, this.trackTop, this.trackWidth, this.trackBottom);
        // Half a density unit, used to inset innerRect inside the selection border.
        float density = AppUtils.density / 2.0f;
        this.innerRect = new RectF(0.0f, this.trackTop + density, this.trackWidth, this.trackBottom - density);
        this.leftMask = new RectF(0.0f, this.trackTop, this.trackWidth, (float) AppUtils.dpToPx(91.0f));
        this.rightMask = new RectF(0.0f, this.trackTop, this.trackWidth, (float) AppUtils.dpToPx(91.0f));
        this.labelRect = new RectF(0.0f, (float) AppUtils.dpToPx(12.0f), (float) AppUtils.dpToPx(50.0f), (float) AppUtils.dpToPx(32.0f));
        this.labelPath = new Path();
        this.valueAnimator = new ValueAnimator();
        this.valueAnimator.setDuration(500);
        this.valueAnimator.setIntValues(255, 0);
        this.valueAnimator.setRepeatCount(0);
        // Each animation step redraws the view, so onDraw can apply the label's fading alpha.
        this.valueAnimator.addUpdateListener(new RedrawUpdateListener());
        this.valueAnimator.addListener(new AnimationListener());

        this.maxText = AppUtils.appContext.getString(R.string.editvideotimemax);
        // The 60 in the label becomes 120, so the stated maximum matches the 120000 ms window that
        // setInfo uses.
        this.maxText = this.maxText.replace("60", "120");
        this.selText = AppUtils.appContext.getString(R.string.editvideotimesel);
    }

    /**
     * Points frames at the cached thumbnail list for this clip, found by info.lastPosition, or by
     * the id of the file path when lastPosition is -1, and chooses frameCount. When the list is
     * empty it queues a FrameLoadTask on HandlerThreadQueue. Finally it sets this view's listener
     * as the shared PreviewCache.listener, which replaces any listener set before it.
     */
    private void getframe()
    {
        PreviewCache.getEntry(info.lastPosition).primaryActive = true;
        if(info.lastPosition ==-1)
        {
            this.frames = PreviewCache.getFrames(PreviewCache.idFor(this.info.path));
        }
        else this.frames = PreviewCache.getFrames(this.info.lastPosition);
        if (this.longvideo) {
            // Example: a 250000 ms clip gives ceil(25.0) = 25 cells.
            this.frameCount = (int) Math.ceil((double) (((float) this.info.duration) / 10000.0f));
        } else {
            this.frameCount = 6;
        }
        if (this.frames.size() == 0) {
            // Example: a 90000 ms clip gives 15000 ms between frames; any clip of 120000 ms or
            // longer gives 20000 ms.
            int intervalMs = Math.min(120000, this.info.duration) / 6; // 计算当前加载帧的间隔时长（单位：ms）
            String path = this.info.path;
            int size = AppUtils.px50;
            this.startOffset = size;
            this.endOffset = size;
            // Scales the long side by the aspect ratio: a 1920x1080 clip with size 50 gives
            // startOffset 88 (50*1920/1080, truncated).
            if (this.info.width != this.info.height) {
                if (this.info.width > this.info.height) {
                    this.startOffset = (int) (((float) size) * ((float) this.info.width) / ((float) this.info.height));
                } else {
                    this.endOffset = (int) (((float) size) * ((float) this.info.height) / ((float) this.info.width));
                }
            }

            // 创建一个线程异步加载帧图
            Runnable FrameLoadTask = new FrameLoadTask(path, intervalMs);
            Thread thread = new Thread(FrameLoadTask);
            // The thread is added only when the queue exists; the MSG_POST message is sent in
            // either case.
            if (HandlerThreadQueue.threadQueue != null) {
                HandlerThreadQueue.threadQueue.add(thread);
            }
            HandlerThreadQueue.getHandler().sendEmptyMessage(HandlerThreadQueue.MSG_POST);

            // Both offsets are set back to px50 after the task is queued, so onDraw finds them
            // equal and does not shift the crop window.
            this.endOffset = AppUtils.px50;
            this.startOffset = AppUtils.px50;
        }
        PreviewCache.ProgressListener progressListener = getBitin();
        PreviewCache.listener = progressListener;
    }

    /**
     * Background loader. It reads info.lastPosition and info.duration from the outer view when it
     * runs, not when it is created, and it only prints any exception.
     */
    public class FrameLoadTask implements Runnable
    {
        public final String filePath;
        public final int stepMs;

        public FrameLoadTask(String filePath,int stepMs)
        {
            this.filePath = filePath;
            this.stepMs = stepMs;
        }
        @Override
        public void run()
        {
            try
            {
                PreviewLoader.loadFrames(filePath, info.lastPosition, stepMs, info.duration);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }



    /**
     * Redraws on frame-load progress, but only for the clip shown now; postInvalidate lets this
     * callback arrive on a non-UI thread.
     */
    public class FrameListener implements PreviewCache.ProgressListener
    {
        @Override
        public void onProgress(int layerId, int frameNo)
        {
            if (info != null && layerId == info.lastPosition)
            {
                postInvalidate(); // 刷新 View 上面绘制时间轴、缩略图等操作
            }
        }
    }

    public class RedrawUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            invalidate();
        }
    }

    public class AnimationListener extends AnimatorListenerAdapter {

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas.getWidth() < 0) {
            return;
        }
        // 绘制文字
        int borderWidth = (int) AppUtils.density * 2; // 设置边框宽度
        this.paint.setStrokeWidth((float) borderWidth); // 设置边框宽度
        this.paint.setColor(-1);
        this.paint.setTextAlign(Paint.Align.RIGHT);
        // Shows the selected length in whole seconds in place of aaa, right-aligned 10dp from the
        // right edge; the quotient is truncated, so 15500 ms shows as 15.
        canvas.drawText(this.selText.replace("aaa", "" + ((int) (Math.ceil((double) (this.info.trimEnd - this.info.trimStart)) / 1000.0d))), ((float) canvas.getWidth()) - ((float) AppUtils.dpToPx(10.0f)), (float) this.textMargin, this.paint);

        // Long clips also show the maximum-length note at lower alpha on the left; that alpha
        // stays on the paint until the next setColor call.
        if (this.longvideo) {
            this.paint.setAlpha(100);
            this.paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(this.maxText, (float) this.textMargin, (float) this.textMargin, this.paint);
        }
        // One-time layout after setInfo that centers the trackWidth strip. For example, a 1080 px
        // canvas with trackWidth 900 gives padding 90, leftBound 90 and rightBound 990, and the
        // playhead starts at the left bound.
        if (this.needsLayout) {
            this.needsLayout = false;
            float paddingWidth = (((float) canvas.getWidth()) - this.trackWidth) / 2.0f;
            this.selectRect.offset(paddingWidth, 0.0f);
            this.trackRect.offset(paddingWidth, 0.0f);
            // innerRect is shifted only while its left edge is still 0, so later setInfo calls do
            // not push it further right.
            if (this.innerRect.left == 0.0f) {
                this.innerRect.offset(paddingWidth, 0.0f);
            }
            playheadX = paddingWidth;
            leftBound = paddingWidth;
            rightBound = ((float) canvas.getWidth()) - paddingWidth;


            // For long clips the track is wider than trackWidth. When the track can still cover
            // both bounds, both rectangles move so that the selection sits at the view center.
            // Otherwise they move together by a gap between a track edge and a bound. Moving them
            // together keeps the selection's place on the track.
            if (trackRect.width() > trackWidth) {
                float xOff = canvas.getWidth() / 2 - selectRect.centerX();
                if ((trackRect.left + xOff <= leftBound)
                        && (trackRect.right + xOff >= rightBound)) {
                    this.selectRect.offset(xOff, 0.0f);
                    this.trackRect.offset(xOff, 0.0f);
                } else if (trackRect.left + xOff > leftBound) {
                    float v = leftBound - trackRect.left;
                    if (trackRect.right + v <= rightBound) {
                        v = trackRect.right - rightBound;
                    }
                    this.selectRect.offset(v, 0.0f);
                    this.trackRect.offset(v, 0.0f);
                } else {
                    float v = trackRect.right - rightBound;
                    this.selectRect.offset(v, 0.0f);
                    this.trackRect.offset(v, 0.0f);
                }
            }
        }
        // Track background; the same colour stays on the paint for the placeholder cells drawn
        // below.
        this.paint.setColor(-12303292);
        canvas.drawRect(this.trackRect, this.paint);

        RectF rectF = new RectF(this.trackRect);
        // Source rectangle: a px50 square at the top-left of each bitmap, shifted below to crop
        // the center when the offsets differ.
        Rect frameRect = new Rect(0, 0, AppUtils.px50, AppUtils.px50);
        if (this.startOffset != this.endOffset) {
            int xOffset;
            int yOffset;
            // Example: offsets 88 and 50 shift the crop 19 px to the right.
            if (this.startOffset > this.endOffset) {
                xOffset = (this.startOffset - this.endOffset) / 2;
                yOffset = 0;
            } else {
                xOffset = 0;
                yOffset = (this.endOffset - this.startOffset) / 2;
            }
            frameRect.offset(xOffset, yOffset);
        }
        // The first cell is a px50 square at the track's left edge; each loop pass moves it one
        // cell to the right.
        rectF.right = rectF.left + ((float) AppUtils.px50);
        rectF.bottom = rectF.top + ((float) AppUtils.px50);

        ArrayList<Bitmap> bitmaps;
        Bitmap bitmap;
        for (int i = 0; i < this.frameCount; i++) {
            // Cells fully outside the canvas are not drawn but still move the position on.
            if (rectF.right >= 0.0f && rectF.left <= ((float) canvas.getWidth())) {
                // The last cell can be cut by the track's right edge; the source rect is narrowed
                // to match, so the image is clipped rather than squeezed.
                if (rectF.width() < frameRect.width()) {
                    frameRect.right = (int) rectF.width() + frameRect.left;
                }

                // For cells past the loaded list, the last loaded frame is repeated if the cache
                // entry reports loading done: secondDone when primaryActive is set, otherwise
                // firstDone. Otherwise a placeholder rectangle is drawn. A missing entry throws
                // inside the try and leaves result false.
                if (i < this.frames.size()) {
                    bitmap = this.frames.get(i);
                    if (bitmap == null) {
                        canvas.drawRect(rectF, this.paint);
                    } else {
                        canvas.drawBitmap(bitmap, frameRect, rectF, null); // 将帧图缩略图绘制到 View 上
                    }
                } else {
                    boolean result = false;
                    int layerId = this.info.lastPosition;
                    HashMap<Integer, PreviewCache.PreviewEntry> entries = PreviewCache.entries;
                    try {
                        PreviewCache.PreviewEntry entry = PreviewCache.entries.get(layerId);
                        if (entry.primaryActive) {
                            result = entry.secondDone;
                        } else {
                            result = entry.firstDone;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 用最后一帧来填充
                    if (result && this.frames.size() > 0) {
                        bitmaps = this.frames;
                        bitmap = bitmaps.get(bitmaps.size() - 1);
                        if (bitmap == null) {
                            canvas.drawRect(rectF, this.paint);
                        } else {
                            canvas.drawBitmap(bitmap, frameRect, rectF, null);
                        }
                    } else {
                        canvas.drawRect(rectF, this.paint);
                    }
                }
            }
            rectF.offset((float) AppUtils.px50, 0.0f);
            rectF.right = Math.min(this.trackRect.right, rectF.right);// 用来判断超出边界时的正确绘制 right
        }

        // Dims the track outside the selection. Each mask reaches one density unit past the track
        // and is clamped to the canvas, and masks 1 px wide or less are not drawn.
        paint.setColor(maskColor);
        this.leftMask.left = Math.max(this.trackRect.left - AppUtils.density, 0.0f);
        this.leftMask.right = this.selectRect.left;
        if (this.leftMask.width() > 1.0f) {
            canvas.drawRect(this.leftMask, this.paint);
        }
        this.rightMask.left = this.selectRect.right;
        this.rightMask.right = Math.min(this.trackRect.right + AppUtils.density, (float) canvas.getWidth());
        if (this.rightMask.width() > 1.0f) {
            canvas.drawRect(this.rightMask, this.paint);
        }
        this.paint.setColor(-1);
        this.paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(this.selectRect, this.paint);
        // While a handle is held, a lighter inner outline is drawn inside the selection.
        if (this.touching && (this.dragMode == 1 || this.dragMode == 2)) {
            this.paint.setAlpha(150);
            canvas.drawRect(this.innerRect, this.paint);
            this.paint.setAlpha(255);
        }

        // The handles sit just outside the selection edges, overlap them by handleWidth/12 + 1 px,
        // and reach half the border width above and below.
        borderWidth /= 2;
        Rect leftBounds = new Rect(((int) this.selectRect.left) - this.handleWidth + (this.handleWidth / 12) + 1, ((int) this.selectRect.top) - borderWidth, ((int) this.selectRect.left) + (this.handleWidth / 12) + 1, ((int) this.selectRect.bottom) + borderWidth);
        this.leftHandle.setBounds(leftBounds);
        Rect rightBounds = new Rect(((int) this.selectRect.right) - (this.handleWidth / 12) - 1, leftBounds.top, (((int) this.selectRect.right) + this.handleWidth) - (this.handleWidth / 12) - 1, leftBounds.bottom);
        this.rightHandle.setBounds(rightBounds);
        this.leftHandle.draw(canvas);
        this.rightHandle.draw(canvas);
        // The playhead is clamped between the handles' inner edges, pulled in by 2 and 4 px, so it
        // stays drawn between the handles.
        leftBounds.right -= 2;
        rightBounds.left += 4;
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(selectColor);
        this.paint.setStrokeWidth(AppUtils.density * 2.0f);
        // The playhead line reaches 1.1 handle half-heights above and below innerRect's vertical
        // center.
        float left = innerRect.centerY() - handleHalfHeight * 1.1f;
        float right = innerRect.centerY() + handleHalfHeight * 1.1f;
        float position = Math.min(Math.max(this.playheadX, (float) leftBounds.right), (float) rightBounds.left);
        canvas.drawLine(position, left, position, right, this.paint); // 绘制播放头

        // The time label shows while a handle is dragged and while the fade runs after release.
        // During the fade dragMode is 5, so the label keeps its last position and text.
        if (this.dragMode == 1 || this.dragMode == 2 || this.valueAnimator.isRunning()) {
            if (this.dragMode != 5) {
                Rect rect = (this.dragMode == 1 ? this.leftHandle : this.rightHandle).getBounds();
                // Centers the label over the handle being held and shows that edge's time.
                float offset = rect.centerX() - this.labelRect.centerX();
                if (offset != 0.0f) {
                    this.labelRect.offset(offset, 0.0f);
                }
                this.timeText = AppUtils.formatMillis((int) (this.dragMode == 1 ? this.info.trimStart : this.info.trimEnd));
            }
            this.paint.setTextSize(AppUtils.dpToPx(12.0f));
            // Measured once: half of -top minus half of bottom places the text's vertical middle
            // on the label's center.
            if (this.textBaseline == -1.0f) {
                Paint.FontMetrics metrics = this.paint.getFontMetrics();
                this.textBaseline = (-metrics.top / 2.0f) - (metrics.bottom / 2.0f);
            }
            this.paint.setColor(-1);
            if (this.valueAnimator.isRunning()) {
                this.paint.setAlpha((Integer) this.valueAnimator.getAnimatedValue());
            }
            canvas.drawRoundRect(this.labelRect, 25.0f * AppUtils.density, 25.0f * AppUtils.density, this.paint);
            float centerX = this.labelRect.centerX();
            // Pointer triangle under the label, reaching 3 density units to each side and
            // downward.
            float f = 2.0f * AppUtils.density * 1.5f;
            this.labelPath.reset();
            this.labelPath.moveTo(centerX - f, this.labelRect.bottom);
            this.labelPath.lineTo(centerX + f, this.labelRect.bottom);
            this.labelPath.lineTo(centerX, this.labelRect.bottom + f);
            this.labelPath.close();
            canvas.drawPath(this.labelPath, this.paint);
            this.paint.setTypeface(null);
            this.paint.setColor(-16777216);
            this.paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(this.timeText, centerX, this.labelRect.centerY() + this.textBaseline, this.paint);
        }

    }

    /**
     * Returns true for every event, so the whole gesture stays with this view. A press picks one
     * dragMode. Moves update the geometry, the trim range and the player. A release starts the
     * label fade and clears dragMode.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float deltaX;
        float f;
        boolean needsRedrawing = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touching = true;
                System.currentTimeMillis();
                this.lastX = event.getX();
                this.lastY = event.getY();
                boolean b;
                // Presses above or below the selection band grab nothing. Otherwise the checks run
                // in this order: left handle, right handle, playhead within touchSlop, then the
                // track, which can be panned only for long clips.
                if (this.lastY > this.selectRect.bottom || this.lastY < this.selectRect.top) {
                    b = false;
                }
                else if (this.leftHandle.getBounds().contains((int) this.lastX, (int) this.lastY)) {
                    b = true;
                    this.dragMode = 1;
                } else if (this.rightHandle.getBounds().contains((int) this.lastX, (int) this.lastY)) {
                    b = true;
                    this.dragMode = 2;
                } else if (Math.abs(this.lastX - playheadX) < touchSlop) {
                    b = true;
                    this.dragMode = 4;
                } else if (!this.longvideo || !this.trackRect.contains(this.lastX, this.lastY)) {
                    b = false;
                }
                else {
                    b = true;
                    this.dragMode = 3;
                }
                if (!b) {
                    this.dragMode = 5;
                }
                // Grabbing a handle during the fade stops it, so the label is drawn fully opaque
                // again.
                if ((this.dragMode == 1 || this.dragMode == 2) && valueAnimator.isRunning()) {
                    valueAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.dragMode == 5) {
                    break;
                }
                // Moves update only lastX; lastY keeps the press position, so the handle band
                // checks below use the point where the finger went down.
                deltaX = event.getX() - this.lastX;
                this.lastX = event.getX();
                // The playhead follows the finger but is clamped to the selection; it redraws only
                // when its position actually changes.
                if (this.dragMode == 4) {
                    b = false;
                    float x = this.playheadX;
                    if (x + deltaX >= this.selectRect.left) {
                        if (x + deltaX <= this.selectRect.right) {
                            this.playheadX = x + deltaX;
                            b = true;
                        } else if (x != this.selectRect.right) {
                            this.playheadX = this.selectRect.right;
                            b = true;
                        }
                    } else if (x != this.selectRect.left) {
                        this.playheadX = this.selectRect.left;
                        b = true;
                    }
                    if (b) {
                        needsRedrawing = true;
                    }
                }
                // The left edge moves by deltaX and stops at leftBound. A move that would leave
                // less than minSpan is ignored; for example, with minSpan 15 px and the right edge
                // at 600, the left edge cannot pass 585.
                if (this.dragMode == 1) {
                    if (this.lastY >= this.innerRect.top && this.lastY < this.innerRect.bottom) {
                        needsRedrawing = true;
                        float x = this.selectRect.left;
                        x += deltaX;
                        if (x < this.leftBound) {
                            if (this.selectRect.left != this.leftBound) {
                                this.selectRect.left = this.leftBound;
                            } else {
                                needsRedrawing = false;
                            }
                        } else if (x > this.selectRect.right - this.minSpan) {
                            needsRedrawing = false;
                        } else {
                            this.selectRect.left = x;
                        }
                    }
                }
                // Same as the left handle: the right edge stops at rightBound and stays at least
                // minSpan from the left edge.
                if (this.dragMode == 2) {
                    if (this.lastY >= this.innerRect.top && this.lastY < this.innerRect.bottom) {
                        needsRedrawing = true;
                        float x2 = this.selectRect.right;
                        if ((x2 + deltaX) > this.rightBound) {
                            if (this.selectRect.right != this.rightBound) {
                                this.selectRect.right = this.rightBound;
                            } else {
                                needsRedrawing = false;
                            }
                        } else if ((x2 + deltaX) < this.selectRect.left + this.minSpan) {
                            needsRedrawing = false;
                        } else {
                            this.selectRect.right = (x2 + deltaX);
                        }
                    }
                }
                // Track panning does not follow deltaX. Moving left snaps the track's right edge
                // to rightBound and moving right snaps its left edge to leftBound, while the
                // selection stays in place, so the trim range changes.
                if (this.dragMode == 3) {
                    f = deltaX < 0.0f ? this.trackRect.right - this.rightBound : this.trackRect.left - this.leftBound;
                    if (f != 0.0f) {
                        needsRedrawing = true;
                        this.trackRect.offset(-f, 0.0f);
                    }
                }
                // Converts pixels back to milliseconds. For long clips, start comes from the
                // selection's place on the track, and end is start plus the selection's share of
                // innerRect taken as a 120000 ms window. For short clips, both ends come from
                // their distance past leftBound; for example, 225 px on a 900 px track of a 60000
                // ms clip gives 15000 ms.
                if (needsRedrawing) {
                    if (this.longvideo) {
                        TrimState trimState = this.info;
                        trimState.setTrimStart((int) (((this.selectRect.left - this.trackRect.left) / this.trackRect.width()) * ((float) trimState.duration)), false);
                        trimState.setTrimEnd(trimState.trimStart + (int) (this.selectRect.width() / this.innerRect.width() * 120000.0f), false);
                    } else {
                        this.info.setTrimStart((int) (((float) this.info.duration) * ((this.selectRect.left - this.leftBound) / this.trackRect.width())), false);
                        this.info.setTrimEnd((int) (((float) this.info.duration) * ((this.selectRect.right - this.leftBound) / this.trackRect.width())), false);
                    }
                    // Handle drags seek the player to the edge just moved and pin the playhead
                    // there; onChangeListener must be a ClipEditView.SeekListener because it is
                    // cast to one.
                    if (this.dragMode == 1) {
                        if (onChangeListener != null) {
                            int i = this.info.trimStart;
                            ((ClipEditView.SeekListener) onChangeListener).onSeek(i);
                            this.playheadX = this.selectRect.left;
                        }
                    }
                    if (this.dragMode == 2) {
                        if (onChangeListener != null) {
                            int i = (int) this.info.trimEnd;
                            ((ClipEditView.SeekListener) onChangeListener).onSeek(i);
                            this.playheadX = this.selectRect.right;
                        }
                    }
                    // Playhead or track moves turn the playhead's place on the track into
                    // milliseconds and store it as the editor's current position. If the video is
                    // playing it is paused and the play button is shown, then the player seeks.
                    if (this.dragMode == 3 || this.dragMode == 4) {
                        if (onChangeListener != null) {
                            int i = (int) (((this.playheadX - this.trackRect.left) / this.trackRect.width()) * ((float) this.info.duration));
                            ClipEditView.SeekListener seekListener = (ClipEditView.SeekListener)onChangeListener;
                            seekListener.clipEditView.currentPos =i;
                            if(seekListener.clipEditView.videoView.canPause()){
                                if(seekListener.clipEditView.videoView.isPlaying())
                                {
                                    seekListener.clipEditView.videoView.pause();
                                    seekListener.clipEditView.playButton.setVisibility(View.VISIBLE);
                                }
                            }
                            seekListener.clipEditView.videoView.seekTo(i);

                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.touching = false;
                // Only releasing a handle starts the label fade.
                if (this.valueAnimator != null && (this.dragMode == 1 || this.dragMode == 2)) {
                    this.valueAnimator.start();
                }
                this.dragMode = 5;
                break;
            default:
                break;
        }
        // Redraws while something is held, and once on release or cancel.
        if (this.dragMode != 5 || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            invalidate();
        }
        return true;
    }

    /**
     * 更新数据源
     */
    public void setInfo(TrimState trimState) {
        // Null is ignored and keeps the earlier state. Otherwise it marks layout as pending, loads
        // frames, and rebuilds selectRect and trackRect with the track's left edge at x 0; onDraw
        // adds the centering padding later.
        if (trimState != null) {
            this.needsLayout = true;
            this.info = trimState;
            int trimLength = (int) (this.info.trimEnd - this.info.trimStart);
            this.longvideo = this.info.duration > 120000;
            getframe();

            // Full width when the whole clip or exactly 120000 ms is selected. Otherwise the width
            // is the trim length over the clip duration, or over 120000 ms for long clips; for
            // example, 30000 of 60000 ms gives half of trackWidth.
            if (this.info.duration == trimLength || trimLength == 120000) {
                this.selectRect = new RectF(0.0f, this.trackTop, this.trackWidth, this.trackBottom);
            } else {
                if (this.info.duration < 120000) {
                    this.selectRect = new RectF(0.0f, this.trackTop, (((float) trimLength) / ((float) this.info.duration)) * this.trackWidth, this.trackBottom);
                } else {
                    this.selectRect = new RectF(0.0f, this.trackTop, (((float) trimLength) / 120000.0f) * this.trackWidth, this.trackBottom);
                }
            }

            // Long clips get a track scaled by duration / 120000, so trackWidth stands for 120000
            // ms; a 240000 ms clip gets a track twice as wide.
            if (this.info.duration > 120000) {
                this.trackRect = new RectF(0.0f, this.trackTop, this.trackWidth * ((float) this.info.duration) / 120000.0f, this.trackBottom);
            } else {
                this.trackRect = new RectF(0.0f, this.trackTop, this.trackWidth, this.trackBottom);
            }
            // Places the selection at trimStart. For short clips the selection moves. For long
            // clips the track moves left so that trimStart lands at x 0, unless that would bring
            // the track's end inside the window. In that case the track moves by its full excess
            // and the selection takes the rest; for example, 240000 ms with trimStart 180000 moves
            // the track by one trackWidth and the selection by half of one.
            if (this.trackRect.width() == this.trackWidth) {
                this.selectRect.offset((((float) this.info.trimStart) / ((float) this.info.duration)) * this.trackWidth, 0.0f);
            } else if ((this.info.duration - 120000) >= this.info.trimStart) {
                this.trackRect.offset(-(this.trackRect.width() * (((float) this.info.trimStart) / ((float) this.info.duration))), 0.0f);
            } else {
                this.trackRect.offset(-(this.trackRect.width() * (((float) (this.info.duration - 120000)) / ((float) this.info.duration))), 0.0f);
                this.selectRect.offset((((float) ((this.info.trimStart - this.info.duration) + 120000)) / ((float) this.info.duration)) * this.trackRect.width(), 0.0f);
            }

            // One second of track in pixels; for example, a 900 px track for 60000 ms gives 15 px.
            this.minSpan = (this.trackRect.width() / ((float) this.info.duration)) * 1000.0f;
            // Insets the selection and the track by half a density unit, so the outline lies
            // inside the strip; the selection edges are rounded inward to whole pixels.
            float f = AppUtils.density / 2.0f;
            this.selectRect.top = (float) Math.ceil((double) (this.selectRect.top + f)); // 向上取整 Math.ceil()
            this.selectRect.bottom = (float) Math.floor((double) (this.selectRect.bottom - f));// 向下取整 Math.floor()
            this.trackRect.top += f;
            this.trackRect.bottom -= f;
        }
    }
    /**
     * Maps a time in milliseconds onto the track. For example, 30000 of 60000 ms on a 900 px track
     * that starts at 90 puts the playhead at 540. info must already be set.
     */
    public void setplaytime(float time)
    {
        float per = time/info.duration;
        playheadX = this.trackRect.width()*per+trackRect.left;
        invalidate();
    }

    /**
     * Creates one FrameListener on first use and then reuses it, so getframe registers the same
     * instance every time.
     */
    public PreviewCache.ProgressListener getBitin() {
        if (this.bitin == null) {
            this.bitin = new FrameListener();
        }
        return bitin;

    }

    public TrimState getInfo() {
        return info;
    }

    /**
     * 设置监听事件
     */
    public void setOnchange(OnChangeListener onChangeListener) {
        // Holds a single listener; when it is null, drags still change the trim range but do not
        // seek the player.
        this.onChangeListener = onChangeListener;
    }
}
