/*
 * Draws an audio waveform strip with a time label and a draggable thumb that picks a start time in
 * the range 0..maxTime. When a drag is released, it writes that time into the chosen audio of the
 * editing activity, moves the matching timeline clip and restarts the preview. WaveLoadThread
 * reads per-bar volume levels through the native library, caches them, and then calls buildWave,
 * which turns them into vertical line segments and posts a redraw. onDraw splits those segments at
 * the playtime/maxTime ratio into two colors and places the labels and the thumb. volumeData,
 * waveLines and playtime are shared between the worker thread, touch handling and drawing.
 */
package com.talmelor.vdmaker.slideshow.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.video.maker.core.util.AppUtils;
import app.log.Logger;
import app.sticker.model.AudioClip;
import app.preview.IntArrayCache;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.activity.AudioSeekFinishListener;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViAudio;
import com.talmelor.vdmaker.slideshow.baselibs.view.adjustProgressBar.AdjustProgressBar;
import com.velvovan.yjvideolib.yjvideolib;

import java.util.Arrays;

public class MusicWaveSeekBar extends View {
    public FinishListener finishListener;
    /**
     * Shared by every instance. leftOffset centers the strip on the screen: a 1080px screen with a
     * 930px strip gives 75px on each side.
     */
    public static int waveWidth = AppUtils.dpToPx(310.0f);
    public float leftOffset;
    public Drawable thumb;
    public Paint textPaint;
    public Paint wavePaint;
    public Paint bgPaint;
    public float dragStartX = 0.0f;
    public boolean dragging = false;
    public float[] waveLines;
    /**
     * Starts at 1 so that the playtime/maxTime ratios used for drawing and dragging are defined
     * before a real length is set.
     */
    public int maxTime = 1;
    /**
     * Index 0 is the baseline subtracted from each level, index 1 is the upper value used for
     * scaling, and the bars start at index 3; the placeholder also stores the bar count at index
     * 2.
     */
    public int[] volumeData;
    public int thumbHalfWidth = AppUtils.dpToPx(11.0f);
    public int playtime = 0;
    public Path path;
    public Paint clearPaint;
    public int unplayedColor = Color.parseColor("#33ffffff");
    public int playedColor = Color.parseColor("#f39e21");
    public int shadowColor = Color.parseColor("#66000000");
    public RectF rect;
    public int topOffset = AppUtils.dpToPx(20.0f);
    public int leftFade;
    public int rightFade;
    public String audioPath = "";
    public float cursorX = 0.0f;

    public int getPlaytime() {
        return this.playtime;
    }

    /**
     * Clamps to 0..maxTime: with maxTime 30000, 31000 becomes 30000 and -5 becomes 0.
     */
    public void setPlaytime(int i) {
        this.playtime = i;
        this.playtime = Math.max(0, this.playtime);
        this.playtime = Math.min(this.maxTime, this.playtime);
    }

    public void setOnFinish(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * The strip rectangle is 310dp wide and 40dp high, moved right by leftOffset and down by
     * topOffset (20dp); labels sit in the band above it at topOffset / 2. clearPaint uses SRC_OUT
     * with a transparent color.
     */
    public MusicWaveSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.thumb = context.getResources().getDrawable(R.drawable.music_waveskpic, null);
        this.leftOffset = (((float) AppUtils.getScreenWidth()) - ((float) waveWidth)) / 2.0f;
        this.bgPaint = new Paint();
        this.bgPaint.setColor(Color.parseColor("#262626"));
        this.clearPaint = new Paint();
        this.clearPaint.setStyle(Paint.Style.FILL);
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        this.clearPaint.setColor(0);
        this.textPaint = new Paint();
        this.textPaint.setColor(-1);
        String typefaceName = AppUtils.fontName;
        this.textPaint.setTypeface(null);
        this.textPaint.setTextSize((float) AppUtils.dpToPx(10.0f));
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.wavePaint = new Paint();
        this.wavePaint.setStrokeWidth(AppUtils.density * 1.5f);
        this.wavePaint.setAntiAlias(true);
        this.wavePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.wavePaint.setStrokeJoin(Paint.Join.ROUND);
        this.wavePaint.setStrokeCap(Paint.Cap.ROUND);
        this.rect = new RectF(0.0f, 0.0f, (float) waveWidth, (float) AppUtils.dpToPx(40.0f));
        this.rect.offset(this.leftOffset, (float) this.topOffset);
        this.path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(this.rect, (float) AppUtils.dpToPx(2.0f), (float) AppUtils.dpToPx(2.0f), this.bgPaint);
        if (!(this.waveLines == null || this.waveLines.length == 0)) {
            float f = ((float) this.playtime) / ((float) this.maxTime);
            f = ((float) ((int) Math.floor((this.waveLines.length / 4.0f) * f))) * 4;
            int max = Math.max(0, (int) f);
            if (((float) max) < ((float) this.waveLines.length)) {
                this.wavePaint.setColor(this.playedColor);
                canvas.drawLines(Arrays.copyOfRange(this.waveLines, max, this.waveLines.length), this.wavePaint);
            }
            max = Math.min(max, this.waveLines.length);
            this.wavePaint.setColor(this.unplayedColor);
            canvas.drawLines(Arrays.copyOfRange(this.waveLines, 0, max), this.wavePaint);
            if (!(this.leftFade == 0 && this.rightFade == 0)) {
                // Shade the corners of the section right of the cursor, leaving a rounded shape
                max = canvas.save();
                f = this.rect.right;
                float f2 = this.cursorX;
                this.path.reset();
                this.path.moveTo(f2, this.rect.top);
                this.path.lineTo(f2, this.rect.bottom);
                this.path.lineTo(f, this.rect.bottom);
                this.path.lineTo(f, this.rect.top);
                this.path.close();
                canvas.clipPath(this.path);
                this.path.reset();
                float fadeWidth = this.rect.width() / 5.0f;
                if (this.leftFade != 0) {
                    // Each corner is one fifth of the strip width, or half the remaining gap when
                    // that is narrower: with width 900, cursor 800 and right edge 975, 800+180 ≥
                    // 975, so edge = 800 + 87.5.
                    float edge = (f2 + fadeWidth >= f ? (f - f2) / 2.0f : fadeWidth) + f2;
                    this.path.moveTo(edge, this.rect.top);
                    this.path.quadTo(f2, this.rect.top, f2, this.rect.centerY());
                    this.path.quadTo(f2, this.rect.bottom, edge, this.rect.bottom);
                } else {
                    this.path.moveTo(f2, this.rect.top);
                    this.path.lineTo(f2, this.rect.bottom);
                }
                if (this.rightFade != 0) {
                    float width = this.rect.width() / 5.0f;
                    width = f - (f - width <= f2 ? (f - f2) / 2.0f : width);
                    this.path.lineTo(width, this.rect.bottom);
                    this.path.quadTo(f, this.rect.bottom, f, this.rect.centerY());
                    this.path.quadTo(f, this.rect.top, width, this.rect.top);
                } else {
                    this.path.lineTo(f, this.rect.bottom);
                    this.path.lineTo(f, this.rect.top);
                }
                this.path.close();
                canvas.clipPath(this.path, Region.Op.DIFFERENCE);
                canvas.drawColor(this.shadowColor);
                canvas.drawPath(this.path, this.clearPaint);
                canvas.restoreToCount(max);
            }
        }
        // Maps time to x: with leftOffset 75, width 930 and 5000 of 10000, cursorX = 0.5 * 930 +
        // 75 = 540.
        this.cursorX = (((float) this.playtime) / ((float) this.maxTime)) * ((float) waveWidth) + this.leftOffset;
        this.textPaint.setAlpha(255);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        String formatTime = AppUtils.formatTime(this.playtime);
        float measureText = this.textPaint.measureText(formatTime);
        float f3 = this.leftOffset + ((float) waveWidth);
        // If a label centered on the cursor would pass the strip's right end, it is moved left so
        // it ends exactly at that end.
        if (((measureText / 2.0f) + this.cursorX) + 0.0f > f3) {
            canvas.drawText(formatTime, f3 - (measureText / 2.0f), (float) (this.topOffset / 2), this.textPaint);
        } else {
            canvas.drawText(formatTime, this.cursorX, (float) (this.topOffset / 2), this.textPaint);
        }
        formatTime = AppUtils.formatTime(this.maxTime);
        this.textPaint.measureText(formatTime);
        this.textPaint.setAlpha(100);
        this.textPaint.setTextAlign(Paint.Align.RIGHT);
        // The total time is drawn at lower alpha, right-aligned to the strip end.
        canvas.drawText(formatTime, f3, (float) (this.topOffset / 2), this.textPaint);
        // onTouchEvent tests presses against the bounds set here, so a drag can only begin after
        // the thumb has been drawn with a loaded wave.
        if (this.waveLines != null) {
            int i = (int) this.cursorX;
            this.thumb.setBounds(i - this.thumbHalfWidth, this.topOffset, i + this.thumbHalfWidth, this.topOffset + AppUtils.dpToPx(40.0f));
            this.thumb.draw(canvas);
        }
    }

    /**
     * Claims every event and redraws after each one. A move adds its share of the strip width to
     * playtime: 93px of 930 with maxTime 10000 adds 1000. The anchor x moves only while the
     * unclamped result stays inside 0..maxTime, and setPlaytime then clamps it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // A drag starts only when the press lands inside the thumb's bounds; a cancel ends it
        // without applying the time.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.thumb.getBounds().contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                this.dragging = true;
                this.dragStartX = motionEvent.getX();
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            this.dragging = false;
        } else if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
            if (motionEvent.getAction() != MotionEvent.ACTION_DOWN && motionEvent.getAction() == MotionEvent.ACTION_MOVE && this.dragging) {
                float x = (motionEvent.getX() - this.dragStartX) / ((float) waveWidth);
                this.playtime = (int) ((x * ((float) this.maxTime)) + ((float) this.playtime));
                if (this.playtime < 0 || this.playtime > this.maxTime) {
                } else {
                    this.dragStartX = motionEvent.getX();
                }
                setPlaytime(this.playtime);
            }
        } else if (this.dragging) {
            // finishListener must be an AudioSeekFinishListener, because it is cast without a
            // check. The time is applied only if the chosen audio is still in the activity's
            // audioList.
            if (this.finishListener != null) {
                // Apply the new start time to the chosen audio and its track
                int time = this.playtime;
                AudioSeekFinishListener listener = (AudioSeekFinishListener) this.finishListener;
                VideoMakerActivity activity = listener.activity;
                ViAudio audio = listener.audio;
                if (audio != null && activity.audioList.contains(audio)) {
                    listener.audio.setStarttime(time);
                    listener.audio.setVideotime(listener.activity.musicVideoTime);
                    AdjustProgressBar progressBar = listener.activity.progressBar2;
                    // The selected timeline clip takes the new start; its end runs on up to the
                    // next clip or the end of the video.
                    AudioClip trackItem = progressBar.getSelmusicitem();
                    if (trackItem != null) {
                        // The clip's end is set to the next clip's start, or to the total timeline
                        // length when no clip follows. The clip moves only if it is still listed
                        // and holds this same audio object.
                        int trackIndex = trackItem.nextClip != null ? (int) trackItem.nextClip.getStartTime() : AdjustProgressBar.totalDuration;
                        try {
                            if (progressBar.getListmusic().contains(trackItem) && trackItem.getAudio() == audio) {
                                trackItem.scrollTo(trackIndex, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The updated list is written back to videoInfo before the preview restarts at
                    // musicVideoTime, so the preview uses the new start time.
                    VideoMakerActivity activity1 = listener.activity;
                    activity1.videoInfo.setAudiolist(activity1.audioList);
                    VideoMakerActivity activity2 = listener.activity;
                    activity2.startPreview(activity2.musicVideoTime, true);
                }
            }
            this.dragging = false;
        }
        invalidate();
        return true;
    }

    /**
     * Needs at least 3 entries in volumeData. It makes one vertical line (x, y0, x, y1) for each
     * bar after the 3 header entries, spaced size25/10 px apart and starting one density unit
     * right of leftOffset, and centered 5dp below the middle of a 30dp band. postInvalidate lets
     * the worker thread call this.
     */
    public final void buildWave() {
        if (this.volumeData != null) {
            this.waveLines = new float[(this.volumeData.length - 3) * 4];
            int i = this.volumeData[0];
            float f = AppUtils.size25 / 10.0f;
            int dpToPx = AppUtils.dpToPx(30.0f);
            // Maps the level range to a half-height of 15dp − 10px: at density 3, with header
            // values 1 and 3, scale = (45 − 10) / 2 = 17.5, so a level of 2 gives a half-height of
            // 17.5px.
            float scale = (dpToPx / 2.0f - 10.0f) / (this.volumeData[1] - i);
            int centerOffset = dpToPx / 2 + this.topOffset;
            float f2 = AppUtils.dpToPx(5.0f) + centerOffset;
            float f3 = this.leftOffset + AppUtils.density;
            for (int index = 0; index < this.waveLines.length / 4; index++) {
                this.waveLines[index * 4] = (((float) index) * f) + f3;
                this.waveLines[(index * 4) + 2] = (((float) index) * f) + f3;
                // A zero level draws a short tick two density units tall; any other level gets a
                // half-height of at least 1px.
                if (this.volumeData[index + 3] == 0) {
                    this.waveLines[(index * 4) + 1] = f2 - AppUtils.density;
                    this.waveLines[(index * 4) + 3] = f2 + AppUtils.density;
                } else {
                    float height = Math.max(((float) (this.volumeData[index + 3] - i)) * scale, 1.0f);
                    this.waveLines[(index * 4) + 1] = f2 + height;
                    this.waveLines[(index * 4) + 3] = f2 - height;
                }
            }
        }
        postInvalidate();
    }

    /**
     * Runs off the UI thread. It records the path, reads or builds the volume data, stores it in
     * IntArrayCache under cacheKey, clamps the start time against the current maxTime and then
     * builds the wave. The super.run() call does nothing, because no Runnable is given.
     */
    public class WaveLoadThread extends Thread {
        public final String audioPath;
        public final String cacheKey;
        public final int startPlaytime;

        @Override
        public void run() {
            super.run();
            MusicWaveSeekBar.this.audioPath = audioPath;
            // The bar count grows with the strip width: 930 * 20 / 150 = 124 bars.
            int floor = (int) Math.floor(waveWidth * 20 / AppUtils.px50);
            Logger.info(floor);
            yjvideolib obj = new yjvideolib();
            MusicWaveSeekBar.this.volumeData = obj.YjGetAudioVolume(audioPath, floor);
            if (MusicWaveSeekBar.this.volumeData == null || MusicWaveSeekBar.this.volumeData.length == 0) {
                // Flat placeholder wave when no volume data could be read
                MusicWaveSeekBar.this.volumeData = new int[(floor + 3)];
                MusicWaveSeekBar.this.volumeData[0] = 1;
                MusicWaveSeekBar.this.volumeData[1] = 3;
                MusicWaveSeekBar.this.volumeData[2] = floor;
                for (floor = 3; floor < MusicWaveSeekBar.this.volumeData.length; floor++) {
                    MusicWaveSeekBar.this.volumeData[floor] = 2;
                }
            }
            IntArrayCache.cache.put(cacheKey, MusicWaveSeekBar.this.volumeData);
            MusicWaveSeekBar.this.setPlaytime(startPlaytime);
            MusicWaveSeekBar.this.buildWave();
        }

        public WaveLoadThread(String audioPath, String cacheKey, int startPlaytime) {
            this.audioPath = audioPath;
            this.cacheKey = cacheKey;
            this.startPlaytime = startPlaytime;
        }
    }

    public interface FinishListener {
    }
}
