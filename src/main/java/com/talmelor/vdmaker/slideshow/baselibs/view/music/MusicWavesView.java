/*
 * Draws a scrolling audio waveform behind a fixed playhead that shows the current time, and lets
 * the user drag the waveform to pick a new play position. Almost all state is static, so every
 * instance shares one waveform, one play time and one set of paints. Raw levels come in through
 * setWavelines and are turned into line segments on the first draw. Those segments then scroll by
 * playtime, or by touchtime while dragging, and releasing after a drag seeks the activity's
 * MediaPlayer.
 */
package com.talmelor.vdmaker.slideshow.baselibs.view.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.video.maker.core.util.AppUtils;
import app.sticker.model.DragDetector;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.activity.MusicTouchListener;

public class MusicWavesView extends View {

    /**
     * Four floats per segment (x1, y1, x2, y2) built from wavelines; x grows with time, so
     * scrolling shifts the canvas instead of the points.
     */
    public static float[] wavePoints;
    /**
     * Raw input: index 0 is the minimum level, 1 the maximum, 2 the length in ms, and each later
     * entry is one segment's level; set to null once converted.
     */
    public static int[] wavelines;

    /**
     * All in milliseconds; playOffset is added to every value passed to setPlaytime.
     */
    public static int playtime, touchtime, playOffset;
    public static Paint wavePaint, textPaint;
    public static int lineColor = Color.parseColor("#ffffff");
    public static int accentColor = Color.parseColor("#f39e21");
    public static int backgroundColor = Color.parseColor("#99292929");

    public static float[] indicatorLines = null;
    public static float textBaseline = -1;
    public static Rect indicatorRect = null;
    public static int indicatorX = AppUtils.dpToPx(64);
    public static int indicatorHeight = AppUtils.dpToPx(64);
    /**
     * Holds seconds while segments are built, then the length in ms, which the drag clamp relies
     * on.
     */
    public static float duration;

    public static OnTouchListener touchListener;
    public static boolean dragging;

    /**
     * cachedTime is the time the visible segment range was last computed for, and -1 forces a
     * fresh range; drawStart and drawEnd are segment indices.
     */
    public int cachedTime = -1, drawStart, drawEnd;
    public DragDetector gestureDetector;
    public int downTime;

    public MusicWavesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new DragDetector(AppUtils.appContext, new WaveDragListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no waveform loaded, touches are consumed but ignored.
        if (wavelines == null && wavePoints == null) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A drag starts from the current play position, and playOffset is cleared so later
            // setPlaytime calls are not shifted.
            touchtime = playtime;
            downTime = touchtime;
            playOffset = 0;
            dragging = true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            // Seeks only if the drag moved more than 100 ms; the cast needs the listener given to
            // setOntouch to be a MusicTouchListener, otherwise it throws ClassCastException.
            if (touchListener != null && Math.abs(downTime - touchtime) > 100) {
                MediaPlayer player = ((MusicTouchListener) touchListener).activity.mediaPlayer;
                if (player != null) {
                    try {
                        player.seekTo(touchtime);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                playtime = touchtime;
                invalidate();
            }
        }
        // Every event, down included, goes to the detector so it can compute drag deltas;
        // returning true keeps the gesture coming to this view.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public static boolean hasNoWaves() {
        return wavelines == null && wavePoints == null;
    }

    public static void resetPlayback() {
        dragging = false;
        playtime = 0;
        playOffset = 0;
        touchtime = 0;
    }

    public static int getPlaytime() {
        return playtime;
    }

    public static int getTouchtime() {
        return touchtime;
    }

    public static void setOntouch(OnTouchListener o) {
        touchListener = o;
    }

    /**
     * Keeps the shown time from stepping back by less than a second: with playtime 5000 and a
     * report of 4800, playOffset becomes 200 and playtime stays 5000. The offset stays on later
     * values, so 5100 then gives 5300, until resetPlayback or a touch-down clears it.
     */
    public static void setPlaytime(int playtime) {
        if (MusicWavesView.playtime > playtime && MusicWavesView.playtime - playtime < 1000) {
            MusicWavesView.playOffset = MusicWavesView.playtime - playtime;
        }
        MusicWavesView.playtime = playOffset + playtime;
    }

    /**
     * Dropping the built segments makes the next draw rebuild them; arrays of three or fewer
     * entries hold no level after the header.
     */
    public static void setWavelines(int[] wavelines) {
        MusicWavesView.wavePoints = null;
        if (wavelines == null || wavelines.length <= 3) {
            MusicWavesView.wavelines = null;
        } else {
            MusicWavesView.wavelines = wavelines;
        }
    }

    public final synchronized void drawWaves(Canvas canvas, float left, float center) {
        // Nothing to draw when there are no segments and the raw data is missing, has no levels or
        // reports a zero length.
        if (wavePoints == null && ((wavelines == null || wavelines.length <= 3) || (wavelines != null && wavelines.length > 3 && wavelines[2] == 0)))
        {
            return;
        } else if (wavePoints != null) {
            try {
                canvas.save();
                int lineTime = dragging ? touchtime : playtime;
                // AppUtils.size25 pixels stand for one second, so at 2000 ms the content moves 2 *
                // size25 pixels left of the indicator.
                canvas.translate(left - AppUtils.size25 * (float) lineTime / 1000, 0);
                int dt = cachedTime - lineTime;
                // The visible range is recomputed only when the time has moved more than a second
                // from the cached one.
                if (dt < -1000 || dt > 1000 || cachedTime == -1) {
                    // Assumes ten segments per second; windowSize is the segment count across the
                    // canvas, and the range runs half a width back and one and a half widths
                    // ahead, clamped to the segments built.
                    int timeIndex = lineTime / 100;
                    float windowSize = 10.0f * ((float) canvas.getWidth() / AppUtils.size25);
                    drawStart = Math.max(0, (int) (timeIndex - windowSize / 2.0f));
                    drawEnd = Math.min(wavePoints.length / 4, (int) (timeIndex + windowSize * 1.5));
                    cachedTime = lineTime;
                }
                for (int i = drawStart; i < drawEnd; ++i) {
                    canvas.drawLine(
                            wavePoints[i * 4],
                            wavePoints[i * 4 + 1],
                            wavePoints[i * 4 + 2],
                            wavePoints[i * 4 + 3],
                            wavePaint);
                }
                canvas.restore();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Turn the raw levels (min, max, duration, samples...) into line segments once, then draw those.
            int min = wavelines[0];
            int max = wavelines[1];
            duration = wavelines[2] / 1000.0f;
            float step = duration * AppUtils.size25 / (wavelines.length - 2);
            int itemHeight = AppUtils.dpToPx(30);
            // Maps the level range onto half the item height minus 10 px: if dpToPx(30) is 30, min
            // 0 and max 100 give a scale of 0.05, so level 50 reaches 2.5 px each side of middle.
            float scale = (itemHeight / 2.0f - 10) / (max - min);
            float middle = center + itemHeight / 2;
            wavePoints = new float[(wavelines.length - 3) * 4];
            for (int i = 0; i < wavePoints.length / 4; ++i) {
                wavePoints[i * 4] = step * i;
                wavePoints[i * 4 + 2] = wavePoints[i * 4];
                // Silent samples get a tick of one density unit each way; any other level gets at
                // least 1 px.
                if (wavelines[i + 3] == 0) {
                    wavePoints[i * 4 + 1] = middle - AppUtils.density;
                    wavePoints[i * 4 + 3] = middle + AppUtils.density;
                } else {
                    float len = Math.max((wavelines[i + 3] - min) * scale, 1);
                    wavePoints[i * 4 + 1] = middle + len;
                    wavePoints[i * 4 + 3] = middle - len;
                }
            }
            // wavelines is dropped so the recursive call takes the wavePoints branch.
            duration = wavelines[2];
            wavelines = null;
            drawWaves(canvas, left, center);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Built on the first draw and shared by every instance.
        if (wavePaint == null) {
            wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            wavePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            wavePaint.setStrokeJoin(Paint.Join.ROUND);
            wavePaint.setStrokeCap(Paint.Cap.ROUND);
        }

        if (textPaint == null) {
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(AppUtils.dpToPx(10));
            textPaint.setTypeface(null);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        if (textBaseline == -1) {
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Offset that centers the label vertically on the given y.
            textBaseline = -metrics.top / 2.0f - metrics.bottom / 2.0f;
        }

        if (indicatorRect == null) {
            indicatorRect = new Rect(0, 0, AppUtils.dpToPx(63), canvas.getHeight());
        }

        if (indicatorLines == null) {
            // A vertical playhead 30 dp tall at indicatorX, centered on half of indicatorHeight.
            indicatorLines = new float[]{
                    indicatorX,
                    (indicatorHeight / 2 - AppUtils.dpToPx(15)),
                    indicatorX,
                    (indicatorHeight / 2 + AppUtils.dpToPx(15))
            };
        }

        if (MusicWavesView.wavelines != null || MusicWavesView.wavePoints != null) {
            wavePaint.setColor(MusicWavesView.lineColor);
            wavePaint.setStrokeWidth(AppUtils.density);
            drawWaves(canvas, indicatorX, indicatorHeight / 4);
        }

        {
            // Drawn after the waveform so the dark box, playhead and time label sit on top.
            wavePaint.setColor(MusicWavesView.accentColor);
            wavePaint.setStrokeWidth(2.0f * AppUtils.density);
            textPaint.setColor(MusicWavesView.backgroundColor);
            canvas.drawRect(indicatorRect, textPaint);
            canvas.drawLines(indicatorLines, wavePaint);
            textPaint.setColor(Color.WHITE);
            canvas.drawText(
                    AppUtils.formatTime(dragging ? touchtime : playtime),
                    AppUtils.dpToPx(32),
                    getHeight() / 2 + textBaseline,
                    textPaint
            );
        }
    }

    public interface OnTouchListener {
    }

    public class WaveDragListener extends DragDetector.DragListener {

        @Override
        public boolean onDrag(DragDetector dragDetector, MotionEvent motionEvent) {
            if (motionEvent.getAction() != MotionEvent.ACTION_UP || motionEvent.getAction() != MotionEvent.ACTION_CANCEL) {
                // Moving size25 pixels left adds 1000 ms; the result is clamped to 0 through
                // duration.
                touchtime -= dragDetector.delta.x / AppUtils.size25 * 1000;
                touchtime = Math.max(0, touchtime);
                touchtime = Math.min((int) duration, touchtime);
                invalidate();
            }
            return true;
        }
    }
}
