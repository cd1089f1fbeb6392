package com.talmelor.vdmaker.slideshow.baselibs.view.adjustProgressBar;

import app.common.view.util.ViewUtils;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import app.core.AppSettings;
import app.preview.IntArrayCache;
import app.media.item.TrimState;
import app.core.listeners.EditMenuController;
import app.core.listeners.ProAdClickListener;
import app.core.listeners.TimeLabelFormatter;
import app.core.listeners.TranApplyClickListener;
import app.core.listeners.TranTimeSeekListener;
import app.core.listeners.TransitionSelectListener;
import app.edit.panel.TransitionPickerView;
import app.video.maker.core.util.AppUtils;
import app.editor.text.MediaUtils;
import app.editor.text.TextDrawerConfig;
import app.editor.text.CrashLogWriter;
import app.log.Logger;
import app.sticker.model.ClipItem;
import app.sticker.model.DragDetector;
import app.sticker.model.ItemRemoveListener;
import app.sticker.model.AudioClip;
import app.sticker.model.OverlayItem;
import app.sticker.model.ScaleDetector;
import app.sticker.model.StickerClip;
import app.sticker.model.TimeSpan;
import com.google.gson.Gson;

import com.talmelor.vdmaker.slideshow.VDMakerApplication;
import com.talmelor.vdmaker.slideshow.activity.GalleryActivity;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.activity.DelayedCall;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TransitionInfo;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TransitionManager;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViAudio;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViData;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViOverlay;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViSticker;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.Vibase;
import com.talmelor.vdmaker.slideshow.baselibs.view.SeekBarView;
import com.velvovan.yjvideolib.yjvideolib;

import java.util.ArrayList;
import java.util.Iterator;

public class AdjustProgressBar extends View {
    /**
     * Static, so every instance shares it. layoutPics sets it to the sum of picture durations
     * minus the transition overlap between neighbours, while setList stores the plain sum until
     * layoutPics runs; it is -1 until one of them runs. Clamping of effects, music and the
     * playhead, the fling range and snapping all read it.
     */
    public static int totalDuration = -1;
    /**
     * Static pixel height of one track bar; each constructor call sets it to 30 dp. It is separate
     * from ClipItem.itemHeight, which sizes the picture thumbnails and the ruler band.
     */
    public static int itemHeight;
    /**
     * Tag of the picture lifted for reordering. A long press sets it; swapPicOnDrag never swaps
     * that picture with itself, and drawReorderStrip draws it under the finger instead of in its
     * slot.
     */
    public static int selectedPicId;
    /**
     * Limits for reorderX while the reorder strip is edge-scrolled, both computed when reorder
     * mode starts: from width/2 minus the strip length up to width/2.
     */
    public float reorderMinX;
    public float reorderMaxX;
    public ItemRemoveListener itemRemoveListener;
    /**
     * Every use casts this to EditMenuController; when it is null, menu, playback and history
     * calls are all skipped.
     */
    public TimelineCallback timelineCallback;
    /**
     * Background of the ruler and picture band, created on the first draw from that canvas width
     * and then kept.
     */
    public Rect rulerRect;
    public ClipItem selPic;
    /**
     * Picture whose outgoing transition handle was tapped; only a tap in onTouchEvent sets it.
     */
    public ClipItem selTranPic;
    public StickerClip selSticker;
    /**
     * Tap area of the add-picture button, set by drawAddPicButton; null until that button has been
     * drawn once.
     */
    public Rect addPicRect;
    public OverlayItem selEffect;
    /**
     * One rectangle reused for both picture trim handles: drawing places it at the left edge,
     * draws, then moves it to the right edge.
     */
    public Rect handleRect;
    public Paint wavePaint;
    /**
     * Start of the nearest music clip after the cursor, recomputed each frame to limit the
     * add-music button and its label.
     */
    public float nextMusicStart;
    /**
     * Where the current gesture started; tap, pick and long-press hit tests all use this point
     * rather than the latest one.
     */
    public PointF downPoint;
    public ArrayList<ClipItem> pics;
    /**
     * Direction of automatic scroll ticks: true when the dragged item or held handle sits in the
     * left quarter, making each tick move 40 ms earlier.
     */
    public boolean autoScrollLeft;
    public long downTime;
    public ArrayList<StickerClip> stickers;
    public ArrayList<OverlayItem> effects;
    /**
     * Playhead at ACTION_DOWN; together with downTime it tells a tap (under 200 ms and under 50 ms
     * of playhead movement) from a scroll.
     */
    public int downShowTime;
    public ArrayList<AudioClip> musics;
    /**
     * Which handle the gesture started on: 0 none, 1 and 2 picture start and end, 3 and 4 music, 5
     * and 6 sticker, 7 and 8 effect.
     */
    public int touchMode;
    public AudioClip selMusic;
    public long touchTime;
    /**
     * Screen x of time zero for the current frame, chosen so showTime lands at the view's centre;
     * item bounds are computed in time pixels and shifted by it.
     */
    public float offsetX;
    /**
     * Latest finger position, replaced on every event; the reorder strip draws the lifted picture
     * here.
     */
    public PointF touchPoint;
    /**
     * Running y of the next track row while drawing; drawTimeline restarts it at tracksTop and
     * each track section adds its rows.
     */
    public float rowTop;
    /**
     * Range computed by snapToSpot for a moved item placed at its snap target; ACTION_UP applies
     * it once more for stickers.
     */
    public float snapStart;
    /**
     * X of the first thumbnail in the reorder strip.
     */
    public float reorderX;
    public float snapStop;
    /**
     * Current index in pics of the lifted picture, updated after each swap.
     */
    public int dragIndex = 0;
    /**
     * Armed at ACTION_DOWN and consumed once 400 ms (long-press drag) or 600 ms (reorder) have
     * passed.
     */
    public boolean checkLongPress = false;
    public boolean checkReorder = false;
    public boolean dragging = false;
    /**
     * Tag of the sticker, effect or music clip being dragged; drawing uses it to make that item
     * the selection again.
     */
    public int dragId = -1;
    /**
     * True between ACTION_DOWN and ACTION_UP; updateDuration skips clamping effects and music
     * while it is set.
     */
    public boolean touching = false;
    public int effectColor = Color.parseColor("#BE4DD1");
    /**
     * Set when a move alters something in the current gesture; history is saved on release only if
     * it is set.
     */
    public boolean changed = false;
    public int imageStickerColor = Color.parseColor("#FED24F");
    /**
     * Scroller x at the previous computeScroll step, so each step applies only the new movement.
     */
    public int lastScrollX = 0;
    public int textStickerColor = Color.parseColor("#2A9DF8");
    public boolean flinging = true;
    public int rulerTextColor = Color.parseColor("#aaffffff");
    public int rulerDotColor = Color.parseColor("#ff757575");
    public int bgColor = Color.parseColor("#131415");
    public int musicBgColor = Color.parseColor("#ff1f1f1f");
    public int musicSelColor = Color.parseColor("#071D46");
    /**
     * Result of the last transition-handle tap: 0 normal, 1 and 2 refused with an error toast, 3
     * for a short transition range; updateMenus reads it.
     */
    public int tranState = 0;
    public int musicColor = Color.parseColor("#363C43");
    /**
     * Start of the tapped picture, stored when a tap keeps the playhead inside it.
     */
    public int selPicStart = 0;
    /**
     * True while the animator runs; drawTimeline then draws the selected picture growing.
     */
    public boolean animating = false;
    /**
     * Axis lock for a plain scroll, fixed by the first move that has both a horizontal and a
     * vertical part.
     */
    public boolean horizontalScroll = false;
    /**
     * Stop time of the picture whose transition handle was last tested; gettrantime1 and
     * gettrantime2 build the preview window from it.
     */
    public int tranTime = 0;
    public boolean verticalScroll = false;
    /**
     * Set by DragListener when a dragged item or held handle is in the outer quarter moving
     * outward; moveByDelta then keeps posting timed ticks.
     */
    public boolean autoScroll = false;
    /**
     * True while a chain of delayed ticks is pending, so finger moves do not start a second chain.
     */
    private boolean autoScrollTicking = false;
    /**
     * Whether the add-music button is shown this frame: no music at the cursor and at least a
     * second left.
     */
    public boolean showAddMusic = false;
    /**
     * Dragged sticker's start, stop and line at pick time, restored on release if its new place
     * overlaps another sticker.
     */
    public float dragOrigStart = 0.0F;
    /**
     * Set by the snap methods when the last move snapped; cleared on release.
     */
    public boolean snapped = false;
    public float dragOrigStop = 0.0F;
    /**
     * Which end of a moved range snapped: 0 the start, 1 the stop, -1 none.
     */
    public int snapSide = -1;
    /**
     * Target time of the current snap, -1 for none; vibration fires only when it changes.
     */
    public float snapValue = 0.0F;
    /**
     * Snap distance in milliseconds on either side of a target.
     */
    public int snapRange = 100;
    /**
     * Where the held handle would be without snapping; it accumulates raw deltas so a snapped edge
     * can be pulled away again.
     */
    public float handleTime = 0.0F;
    /**
     * Playhead time in milliseconds, drawn at the view's centre.
     */
    public int showTime = 0;
    public int dragOrigLine = 0;
    /**
     * Dragged item's range moved by the raw deltas, without snapping, which snapToSpot compares
     * against targets.
     */
    public float dragStart = 0.0F;
    public float dragStop = 0.0F;
    /**
     * Set by release; onDraw then draws nothing.
     */
    public boolean released = false;
    /**
     * Open track: -1 none (pictures), 1 music, 2 stickers, 3 effects.
     */
    public int selMenu = -1;
    /**
     * Vertical offset of the sticker lines, 0 or negative when they do not fit.
     */
    public int stickerScrollY = 0;
    /**
     * Height available to sticker lines, measured on the first frame; -1 before that.
     */
    public int visibleHeight = -1;
    /**
     * Cached vertical centring shifts for music and sticker text; -1 means not yet computed.
     */
    public float musicTextOffset = -1.0F;
    public float stickerTextOffset = -1.0F;
    public Rect addMusicRect = new Rect();
    /**
     * During drawing the highest sticker line index, then one more than that as a line count.
     */
    public int stickerLines = 0;
    /**
     * Set when a second finger lifts, so the next drag move is dropped.
     */
    public boolean ignoreScroll = false;
    /**
     * True while pictures are being reordered by a long press.
     */
    public boolean reorderMode = false;
    public Path cursorPath = new Path();
    public Paint linePaint;
    public Paint textPaint;
    public Paint borderPaint;
    public Paint fillPaint;
    /**
     * Gesture helpers fed by onTouchEvent; their listeners are the inner classes below.
     */
    public DragDetector dragDetector;
    public ScaleDetector scaleDetector;
    /**
     * Picture trim handles, with end variants shown when a video cannot trim further.
     */
    public Drawable leftHandle;
    public Drawable rightHandle;
    public Drawable leftHandleEnd;
    public Drawable rightHandleEnd;
    /**
     * Handles for selected music, stickers and effects; their bounds from the last frame decide
     * touchMode 3 to 8.
     */
    public Drawable leftHandle2;
    public Drawable rightHandle2;
    public Drawable addPicIcon;
    /**
     * Width of the selection handles in pixels.
     */
    public int handleWidth;
    public int rowHeight;
    public int textPadding;
    public VelocityTracker velocityTracker;
    public Scroller scroller;
    /**
     * Half sizes of the effect and sticker icons drawn in their bars.
     */
    public int effectIconHalf;
    public int stickerIconHalf;
    public int corner;
    /**
     * Smallest drawn width of any bar, so very short items stay visible and touchable.
     */
    public int minItemWidth;
    /**
     * Runs from 0 to 1 over 500 ms; its listeners set animating and redraw each frame.
     */
    public ValueAnimator animator;
    /**
     * Top of the first track row, below the ruler and picture band.
     */
    public int tracksTop;

    /**
     * Builds the paints, detectors, handle drawables and dp-based sizes and adds the empty music
     * placeholder, so musics is non-null after construction.
     */
    public AdjustProgressBar(Context context, AttributeSet set) {
        super(context, set);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setColor(-1);
        // AppUtils.density turns dp into pixels, so this stroke is 2 dp wide.
        linePaint.setStrokeWidth(AppUtils.density * 2.0F);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // textPaint copies linePaint's anti-alias, colour and fill style, then sets stroke width 0
        // so the 2 dp stroke does not thicken the glyphs.
        textPaint = new Paint(linePaint);
        textPaint.setTextSize(AppUtils.dpToPx(8.0F));
        textPaint.setStrokeWidth(0.0F);
        String fontName = AppUtils.fontName;
        textPaint.setTypeface(null);
        borderPaint = new Paint();
        borderPaint.setStrokeWidth(AppUtils.density * 2.0F);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(-1);
        borderPaint.setStyle(Paint.Style.STROKE);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        // Both detectors get listeners that call back into this view: DragListener turns moves
        // into moveByDelta calls, ScaleListener changes the zoom.
        dragDetector = new DragDetector(AppUtils.appContext, new DragListener());
        scaleDetector = new ScaleDetector(AppUtils.appContext, new ScaleListener());
        leftHandle = AppUtils.appContext.getResources().getDrawable(com.talmelor.vdmaker.R.drawable.myadjustleft, null);
        rightHandle = AppUtils.appContext.getResources().getDrawable(com.talmelor.vdmaker.R.drawable.myadjustright, null);
        leftHandleEnd = AppUtils.appContext.getResources().getDrawable(com.talmelor.vdmaker.R.drawable.myadjustleftend, null);
        rightHandleEnd = AppUtils.appContext.getResources().getDrawable(com.talmelor.vdmaker.R.drawable.myadjustrightend, null);
        leftHandle2 = AppUtils.appContext.getResources().getDrawable(com.talmelor.vdmaker.R.drawable.myadjustleft2, null);
        rightHandle2 = AppUtils.appContext.getResources().getDrawable(com.talmelor.vdmaker.R.drawable.myadjustright2, null);
        addPicIcon = AppUtils.appContext.getResources().getDrawable(com.talmelor.vdmaker.R.drawable.ic_add_text_font_store, null);
        handleWidth = AppUtils.dpToPx(12.0F);
        // Writes the static itemHeight, so each new instance sets it again for all.
        itemHeight = AppUtils.dpToPx(30.0F);
        rowHeight = AppUtils.dpToPx(35.0F);
        textPadding = AppUtils.dpToPx(6.0F);
        velocityTracker = VelocityTracker.obtain();
        scroller = new Scroller(AppUtils.appContext);
        // musics starts with one empty placeholder clip, which tapping, drawing and addMusic all
        // treat specially.
        addEmptyMusic(AppUtils.appContext.getString(com.talmelor.vdmaker.R.string.addmusic));
        effectIconHalf = AppUtils.dpToPx(9.0F);
        stickerIconHalf = AppUtils.dpToPx(11.0F);
        corner = AppUtils.dpToPx(2.0F);
        minItemWidth = AppUtils.dpToPx(10.0F);
        // Animation used for the selected picture growing in; it only runs when something starts
        // it.
        animator = new ValueAnimator();
        animator.setDuration(500L);
        animator.setFloatValues(0.0F, 1.0F);
        animator.addUpdateListener(new AnimationRedrawListener());
        animator.addListener(new AnimationStateListener());
        // Track rows begin under the ruler band (rowHeight plus the thumbnail height) plus 5 dp;
        // moveByDelta maps finger y to sticker lines from the same value.
        int rulerBottom = rowHeight + ClipItem.itemHeight;
        tracksTop = AppUtils.dpToPx(5.0F) + rulerBottom;
    }

    /**
     * Links an effect to its nearest neighbours in time and inserts it into effects beside them.
     * Among the other effects, prev is the one whose stop is closest at or before the item's
     * start, next the one whose start is closest at or after its stop; overlapping effects are
     * neither. With effects at 0–1000 and 3000–4000, an item at 1500–2500 gets both as neighbours
     * (gaps 500) and lands between them. An empty list just receives the item; a null list is left
     * alone.
     */
    private void setlr_effect(OverlayItem item) {
        ArrayList<OverlayItem> effects = this.effects;
        if (effects != null) {
            if (effects.size() == 0) {
                this.effects.add(item);
                return;
            }
            OverlayItem prev = null;
            OverlayItem next = null;
            float prevGap = -1.0F;
            float nextGap = -1.0F;
            for (OverlayItem other : this.effects) {
                if (other != item) {
                    if (other.getStopTime() <= item.getStartTime()) {
                        float gap = item.getStartTime() - other.getStopTime();
                        // -1 marks nothing found yet; a later candidate wins only with a strictly
                        // smaller gap, so on a tie the first in list order stays.
                        if (prevGap == -1.0F || gap < prevGap) {
                            prev = other;
                            prevGap = gap;
                        }
                    }
                    if (other.getStartTime() >= item.getStopTime()) {
                        float gap = other.getStartTime() - item.getStopTime();
                        if (nextGap == -1.0F || gap < nextGap) {
                            nextGap = gap;
                            next = other;
                        }
                    }
                }
            }
            // Both sides are relinked to the item, overwriting whatever neighbour links prev and
            // next held before.
            item.previous = prev;
            if (prev != null) {
                prev.next = item;
            }
            item.next = next;
            if (next != null) {
                next.previous = item;
            }
            // The list position follows the links: right after prev, else right before next, else
            // at the end, which keeps the list in time order as long as it already was.
            OverlayItem before = item.previous;
            if (before != null) {
                ArrayList<OverlayItem> list = this.effects;
                list.add(list.indexOf(before) + 1, item);
            } else {
                ArrayList<OverlayItem> list = this.effects;
                if (next != null) {
                    list.add(list.indexOf(next), item);
                } else {
                    list.add(item);
                }
            }
        }
    }

    /**
     * Same neighbour search as for effects, but clips are told apart by getTag instead of
     * identity, and a clip with no neighbour is appended only if the list does not already hold
     * it. That check covers addMusic reusing the lone placeholder: with it alone in the list no
     * neighbour exists, and appending would list the same clip twice.
     */
    private void setlr_music(AudioClip music) {
        ArrayList<AudioClip> musics = this.musics;
        if (musics != null) {
            if (musics.size() == 0) {
                this.musics.add(music);
                return;
            }
            AudioClip prev = null;
            AudioClip next = null;
            float prevGap = -1.0F;
            float nextGap = -1.0F;
            for (AudioClip other : this.musics) {
                if (other.getTag() != music.getTag()) {
                    if (other.getStopTime() <= music.getStartTime()) {
                        float gap = music.getStartTime() - other.getStopTime();
                        if (prevGap == -1.0F || gap < prevGap) {
                            prev = other;
                            prevGap = gap;
                        }
                    }
                    if (other.getStartTime() >= music.getStopTime()) {
                        float gap = other.getStartTime() - music.getStopTime();
                        // Skips the candidate unless it is the first after the clip or strictly
                        // closer than the current next.
                        if (nextGap != -1.0F && !(gap < nextGap)) {
                            continue;
                        }
                        next = other;
                        nextGap = gap;
                    }
                }
            }
            music.prevClip = prev;
            if (prev != null) {
                prev.nextClip = music;
            }
            music.nextClip = next;
            if (next != null) {
                next.prevClip = music;
            }
            AudioClip before = music.prevClip;
            if (before != null) {
                ArrayList<AudioClip> list = this.musics;
                list.add(list.indexOf(before) + 1, music);
            } else {
                ArrayList<AudioClip> list = this.musics;
                if (next != null) {
                    list.add(list.indexOf(next), music);
                } else if (!list.contains(music)) {
                    this.musics.add(music);
                }
            }
        }
    }

    /**
     * Links a sticker to the nearest earlier and later stickers on its own line only. Unlike the
     * effect and music versions it does not insert into the list, so callers add or keep the
     * sticker themselves; with an empty list no links are set.
     */
    private void setlr_sticker(StickerClip sticker) {
        if (stickers.size() > 0) {
            StickerClip prev = null;
            StickerClip next = null;
            float prevGap = -1.0F;
            float nextGap = -1.0F;
            for (StickerClip other : stickers) {
                // Stickers on other lines never bound this one, so separate lines may hold
                // overlapping stickers.
                if (other.getLineNum() == sticker.getLineNum() && other != sticker) {
                    if (other.getStopTime() <= sticker.getStartTime()) {
                        float gap = sticker.getStartTime() - other.getStopTime();
                        if (prevGap == -1.0F || gap < prevGap) {
                            prev = other;
                            prevGap = gap;
                        }
                    }
                    if (other.getStartTime() >= sticker.getStopTime()) {
                        float gap = other.getStartTime() - sticker.getStopTime();
                        if (nextGap != -1.0F && !(gap < nextGap)) {
                            continue;
                        }
                        next = other;
                        nextGap = gap;
                    }
                }
            }
            sticker.previous = prev;
            if (prev != null) {
                prev.next = sticker;
            }
            sticker.next = next;
            if (next != null) {
                next.previous = sticker;
            }
        }
    }

    /**
     * Unlinks an effect by joining its previous and next to each other, then removes it and logs
     * whether the list held it; the removed item keeps its own links.
     */
    public void removeEffect(OverlayItem item) {
        OverlayItem prev = item.previous;
        if (prev != null) {
            prev.next = item.next;
        }
        OverlayItem next = item.next;
        if (next != null) {
            next.previous = prev;
        }
        Logger.info(effects.remove(item));
    }

    /**
     * Joins the clip's neighbours. When it is the only clip left it stays in the list and only
     * loses its audio, so the track keeps a placeholder and musics never becomes empty here.
     */
    public void removeMusic(AudioClip music) {
        Logger.info("removeselmusic");
        AudioClip prev = music.prevClip;
        if (prev != null) {
            prev.nextClip = music.nextClip;
        }
        AudioClip next = music.nextClip;
        if (next != null) {
            next.prevClip = prev;
        }
        if (musics.size() > 1) {
            musics.remove(music);
        } else {
            music.setAudio(null);
        }
    }

    /**
     * Removes the selected sticker: joins its neighbours, drops it from the list, clears its own
     * links and the selection, then recounts lines. Does nothing without a selected sticker or a
     * list.
     */
    public void removeSticker() {
        StickerClip sticker = selSticker;
        ArrayList<StickerClip> stickers = this.stickers;
        if (stickers != null && sticker != null) {
            StickerClip prev = sticker.previous;
            if (prev != null) {
                prev.next = sticker.next;
            }
            StickerClip next = sticker.next;
            if (next != null) {
                next.previous = prev;
            }
            stickers.remove(sticker);
            sticker.previous = null;
            sticker.next = null;
            selSticker = null;
            // Sets stickerLines to the highest line index, at least 1; drawStickers turns it back
            // into a line count on the next frame.
            updateLayerCount();
            invalidate();
        }
    }

    // The placeholder clip that is shown while no music has been added
    public void addEmptyMusic(String text) {
        if (musics == null) {
            musics = new ArrayList<>();
        }
        // The clip takes the current itemRemoveListener, which is still null during construction;
        // setDelItem later hands the listener to every clip.
        AudioClip music = new AudioClip(itemRemoveListener);
        music.bounds = new RectF();
        // The add and music icons and the add text are static on AudioClip, so every clip shares
        // them and each call here replaces them for all.
        AudioClip.addIcon = AppUtils.appContext.getResources().getDrawable(com.talmelor.vdmaker.R.drawable.musicadjustadd);
        AudioClip.musicIcon = AppUtils.appContext.getResources().getDrawable(com.talmelor.vdmaker.R.drawable.musicadjustshow);
        AudioClip.addIcon.setAlpha(150);
        AudioClip.addText = text;
        // The placeholder ends at totalDuration as it stands now, which may still be -1 when no
        // layout has run yet.
        music.setEnd(totalDuration, true);
        musics.add(music);
    }

    /**
     * Draws the sticker track: each bar is placed from its times and line, coloured by text or
     * image, and labelled with text or an icon; the dragged sticker is drawn last and half
     * transparent so it shows above the rest. Then rowTop moves below all lines and, when nothing
     * is dragged, the selection frame and handles are drawn. The bounds set here are what later
     * taps, long presses and handle hits test against.
     */
    public final void drawStickers(Canvas canvas) {
        // Recounted every frame from the stickers' line numbers.
        stickerLines = 0;
        ArrayList<StickerClip> stickers = this.stickers;
        if (stickers != null && stickers.size() > 0) {
            StickerClip draggedSticker = null;
            Rect rect = new Rect();
            for (int i = 0; i < this.stickers.size(); i++) {
                StickerClip clip = this.stickers.get(i);
                // While dragging, the sticker with dragId becomes the selection again, because
                // startDrag cleared selSticker when the drag began.
                if (dragging && clip.getTag() == dragId) {
                    selSticker = clip;
                    draggedSticker = clip;
                } else {
                    // Milliseconds to pixels: at 50 px per second a sticker from 2000 to 3500 ms
                    // spans x 100 to 175 before the offset is added.
                    clip.bounds.left = clip.getStartTime() / 1000.0F * ClipItem.pixelsPerSecond;
                    clip.bounds.right = clip.getStopTime() / 1000.0F * ClipItem.pixelsPerSecond;
                    clip.bounds.top = AppUtils.dpToPx(0.0F);
                    RectF bounds = clip.bounds;
                    bounds.bottom = itemHeight;
                    float minWidth = minItemWidth;
                    // Very short stickers are widened to minItemWidth so they stay visible and
                    // touchable.
                    if (bounds.width() < minWidth) {
                        clip.bounds.right = clip.bounds.left + minWidth;
                    }
                    stickerLines = Math.max(clip.getLineNum(), stickerLines);
                    // rowTop already includes stickerScrollY here, so scrolling moves every line
                    // together; each line sits rowHeight below the one before.
                    clip.bounds.offset(offsetX, rowTop + clip.getLineNum() * rowHeight);
                    if (clip.isText()) {
                        fillPaint.setColor(textStickerColor);
                    } else {
                        fillPaint.setColor(imageStickerColor);
                    }
                    float radius = corner;
                    canvas.drawRoundRect(clip.bounds, radius, radius, fillPaint);
                    if (clip.isText()) {
                        String normalText = clip.sticker.getTextInfoBean().normalText;
                        textPaint.setTextSize(AppUtils.dpToPx(10.0F));
                        // Cached shift that centres text on a y coordinate: minus half of (top
                        // plus bottom) of the font metrics at 10 dp, computed once.
                        if (stickerTextOffset == -1.0F) {
                            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                            stickerTextOffset = -fontMetrics.top / 2.0F - fontMetrics.bottom / 2.0F;
                        }
                        textPaint.setTextAlign(Paint.Align.LEFT);
                        // Labels wider than the bar minus padding are cut by fitText one character
                        // at a time.
                        if (textPaint.measureText(normalText) > clip.bounds.width() - textPadding) {
                            normalText = fitText(normalText, clip.bounds.width() - textPadding);
                        }
                        RectF textBounds = clip.bounds;
                        canvas.drawText(normalText, textBounds.left + textPadding, textBounds.centerY() + stickerTextOffset, textPaint);
                        // Back to the 8 dp size used by the ruler labels, since textPaint is
                        // shared.
                        textPaint.setTextSize(AppUtils.dpToPx(8.0F));
                    } else {
                        // Image stickers show their icon only when the bar is wider than the icon.
                        int iconSize = stickerIconHalf * 2;
                        if (clip.bounds.width() > iconSize) {
                            RectF iconBounds = clip.bounds;
                            rect.left = (int) iconBounds.left + textPadding;
                            rect.right = iconSize + rect.left;
                            rect.top = (int) iconBounds.centerY() - stickerIconHalf;
                            rect.bottom = (int) clip.bounds.centerY() + stickerIconHalf;
                            new Gson();
                            try {
                                // Fits the icon to the bitmap's aspect inside the square box. For
                                // a 200×100 bitmap the ratio is 1 − 100/200 = 0.5, so top and
                                // bottom each move in by half of stickerIconHalf and the box
                                // becomes twice as wide as high; a tall bitmap narrows the box the
                                // same way.
                                if (clip.bitmap.getBitmap().getWidth() > clip.bitmap.getBitmap().getHeight()) {
                                    float ratio = 1.0F
                                            - (float) clip.bitmap.getBitmap().getHeight() / clip.bitmap.getBitmap().getWidth();
                                    float inset = stickerIconHalf * ratio;
                                    rect.top = (int) (rect.top + inset);
                                    rect.bottom = (int) (rect.bottom - inset);
                                } else if (clip.bitmap.getBitmap().getWidth() < clip.bitmap.getBitmap().getHeight()) {
                                    float ratio = 1.0F
                                            - (float) clip.bitmap.getBitmap().getWidth() / clip.bitmap.getBitmap().getHeight();
                                    float inset = stickerIconHalf * ratio;
                                    rect.left = (int) (rect.left + inset);
                                    rect.right = (int) (rect.right - inset);
                                }
                                clip.bitmap.setBounds(rect);
                                clip.bitmap.draw(canvas);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // the dragged sticker is drawn last, half transparent, on top of the others
            if (draggedSticker != null) {
                // Same layout as for the other stickers, repeated so this one is painted on top.
                draggedSticker.bounds.left = draggedSticker.getStartTime() / 1000.0F * ClipItem.pixelsPerSecond;
                draggedSticker.bounds.right = draggedSticker.getStopTime() / 1000.0F * ClipItem.pixelsPerSecond;
                draggedSticker.bounds.top = AppUtils.dpToPx(0.0F);
                RectF bounds = draggedSticker.bounds;
                bounds.bottom = itemHeight;
                float minWidth = minItemWidth;
                if (bounds.width() < minWidth) {
                    draggedSticker.bounds.right = draggedSticker.bounds.left + minWidth;
                }
                stickerLines = Math.max(draggedSticker.getLineNum(), stickerLines);
                draggedSticker.bounds.offset(offsetX, rowTop + draggedSticker.getLineNum() * rowHeight);
                if (draggedSticker.isText()) {
                    fillPaint.setColor(textStickerColor);
                } else {
                    fillPaint.setColor(imageStickerColor);
                }
                // fillPaint is shared, so its 150 alpha goes back to 255 right after the bar.
                fillPaint.setAlpha(150);
                float radius = corner;
                canvas.drawRoundRect(draggedSticker.bounds, radius, radius, fillPaint);
                fillPaint.setAlpha(255);
                if (draggedSticker.isText()) {
                    String showtext = draggedSticker.sticker.getShowtext();
                    textPaint.setTextSize(AppUtils.dpToPx(10.0F));
                    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                    // Computed on every draw here rather than cached; the shift is the same
                    // centring value.
                    float textOffset = -fontMetrics.top / 2.0F - fontMetrics.bottom / 2.0F;
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    // Cuts by proportion instead of fitText: 20 characters measuring 200 px with
                    // 100 px available keep the first 10. The dragged sticker shows getShowtext
                    // while the others show normalText.
                    if (textPaint.measureText(showtext) > draggedSticker.bounds.width() - textPadding) {
                        float length = showtext.length();
                        showtext = showtext.substring(0,
                                (int) ((draggedSticker.bounds.width() - textPadding) / textPaint.measureText(showtext) * length));
                    }
                    RectF textBounds = draggedSticker.bounds;
                    canvas.drawText(showtext, textBounds.left + textPadding, textBounds.centerY() + textOffset, textPaint);
                    textPaint.setTextSize(AppUtils.dpToPx(8.0F));
                } else {
                    int iconSize = stickerIconHalf * 2;
                    if (draggedSticker.bounds.width() > iconSize) {
                        RectF iconBounds = draggedSticker.bounds;
                        rect.left = (int) iconBounds.left + textPadding;
                        rect.right = iconSize + rect.left;
                        rect.top = (int) iconBounds.centerY() - stickerIconHalf;
                        rect.bottom = (int) draggedSticker.bounds.centerY() + stickerIconHalf;
                        if (draggedSticker.bitmap.getBitmap().getWidth() > draggedSticker.bitmap.getBitmap().getHeight()) {
                            float ratio = 1.0F - (float) draggedSticker.bitmap.getBitmap().getHeight()
                                    / draggedSticker.bitmap.getBitmap().getWidth();
                            float inset = stickerIconHalf * ratio;
                            rect.top = (int) (rect.top + inset);
                            rect.bottom = (int) (rect.bottom - inset);
                        } else if (draggedSticker.bitmap.getBitmap().getWidth() < draggedSticker.bitmap.getBitmap().getHeight()) {
                            float ratio = 1.0F - (float) draggedSticker.bitmap.getBitmap().getWidth()
                                    / draggedSticker.bitmap.getBitmap().getHeight();
                            float inset = stickerIconHalf * ratio;
                            rect.left = (int) (rect.left + inset);
                            rect.right = (int) (rect.right - inset);
                        }
                        // Alpha is lowered for this one draw and restored, since the same drawable
                        // is drawn at full alpha in later frames.
                        draggedSticker.bitmap.setAlpha(150);
                        draggedSticker.bitmap.setBounds(rect);
                        draggedSticker.bitmap.draw(canvas);
                        draggedSticker.bitmap.setAlpha(255);
                    }
                }
            }
            // stickerLines held the highest line index; adding one makes it a count, which also
            // gives moveByDelta one new line below the last to drop into.
            stickerLines++;
            // Pushes rowTop below all sticker lines so later drawing starts under them.
            this.rowTop += (float) (stickerLines * this.rowHeight);
            if (!dragging) {
                StickerClip selected = selSticker;
                if (selected != null && selected.bounds != null) {
                    RectF frame = new RectF();
                    RectF bounds = selected.bounds;
                    float width = this.handleWidth;
                    float density = AppUtils.density;
                    float inset = 2.0F * density;
                    // The frame reaches a handle width past each end, less 2 dp, and sits 1 dp
                    // inside the bar vertically.
                    frame.left = bounds.left - width + inset;
                    frame.right = bounds.right + width - inset;
                    frame.top = bounds.top + density;
                    frame.bottom = bounds.bottom - density;
                    float radius = corner;
                    canvas.drawRoundRect(frame, radius, radius, borderPaint);
                    RectF handleBounds = selected.bounds;
                    int left = (int) handleBounds.left;
                    // The left handle box runs from 1.5 handle widths left of the bar to half a
                    // width inside it, two handle widths in all; the right one is the same box
                    // moved by the bar width plus one handle width. onTouchEvent hit-tests these
                    // drawable bounds on the next ACTION_DOWN, so a handle is grabbed where it was
                    // last drawn.
                    int handleLeft = left - this.handleWidth;
                    rect.left = handleLeft;
                    rect.right = left;
                    rect.top = (int) handleBounds.top;
                    rect.bottom = (int) handleBounds.bottom;
                    int half = this.handleWidth / 2;
                    rect.left = handleLeft - half;
                    rect.right = left + half;
                    leftHandle2.setBounds(rect);
                    leftHandle2.draw(canvas);
                    rect.offset((int) selected.bounds.width() + this.handleWidth, 0);
                    rightHandle2.setBounds(rect);
                    rightHandle2.draw(canvas);
                }
            }
        }
    }

    /**
     * Moves stickers until no two on the same line overlap. Each pass checks all ordered pairs;
     * the inner break ends only the inner loop, so the sticker moved is the one found for the last
     * overlapping first in list order. It goes to the line freeLine returns, stickerLines is
     * raised to at least that line, and the method calls itself again until a pass finds nothing,
     * one sticker per call.
     */
    public final void resolveStickerOverlaps() {
        StickerClip overlapping = null;
        for (StickerClip first : stickers) {
            for (StickerClip second : stickers) {
                if (first != second && first.getLineNum() == second.getLineNum() && overlaps(first, second)) {
                    overlapping = second;
                    break;
                }
            }
        }
        if (overlapping != null) {
            overlapping.setLineNum(freeLine(overlapping));
            stickerLines = Math.max(stickerLines, overlapping.getLineNum());
            resolveStickerOverlaps();
        }
    }

    /**
     * The lowest line that no sticker overlapping clip sits on: the line goes up while an
     * overlapping sticker sits on it, whatever the list order.
     */
    private int freeLine(StickerClip clip) {
        int line = 0;
        boolean taken = true;
        while (taken) {
            taken = false;
            for (StickerClip other : stickers) {
                if (overlaps(clip, other) && line == other.getLineNum()) {
                    line++;
                    taken = true;
                }
            }
        }
        return line;
    }

    /**
     * Wraps a ViSticker in a StickerClip and puts it on the timeline. A clip with line -1 gets the
     * lowest line free of overlapping stickers (0 on an empty list); a stored line is kept. The
     * clip is linked to same-line neighbours, appended, selected or not as asked, attached to the
     * picture under its start, and the sticker menu is shown or hidden to match. A null sticker
     * does nothing.
     */
    public void addSticker(ViSticker sticker, boolean select) {
        if (sticker != null) {
            if (stickers == null) {
                stickers = new ArrayList<>();
            }
            StickerClip clip = new StickerClip(sticker, itemRemoveListener);
            if (clip.getLineNum() == -1) {
                int size = stickers.size();
                int line = 0;
                if (size != 0) {
                    line = freeLine(clip);
                }
                clip.setLineNum(line);
            }
            // Linking runs before the append, so the new clip is not yet in the list and the
            // search cannot match it.
            setlr_sticker(clip);
            stickers.add(clip);
            if (select) {
                selSticker = clip;
            } else {
                selSticker = null;
            }
            attachStickerToPic(clip);
            TimelineCallback callback = timelineCallback;
            if (callback != null) {
                ((EditMenuController) callback).showStickerMenu(select);
            }
            invalidate();
        }
    }

    /**
     * Recomputes every picture's start and stop and the static totalDuration, overlapping each
     * picture with the one before by that one's transition time. A 5000 ms picture with a 1000 ms
     * transition followed by a 6000 ms picture: the first runs 0–5000, the second starts at 5000 −
     * 1000 = 4000 and stops at 10000, and totalDuration is 10000. The playhead is then kept within
     * the new total, except while the right picture handle is held or pictures are reordered.
     */
    public void layoutPics() {
        AdjustProgressBar.totalDuration = 0;
        ArrayList<ClipItem> pics = this.pics;
        if (pics != null && pics.size() > 0) {
            int overlap = 0;
            for (int index = 0; index < this.pics.size(); index++) {
                ClipItem pic = this.pics.get(index);
                // Pictures under 4000 ms, and pictures followed by one under 4000 ms, call reset
                // methods on their Vibase data before their times are set; what those resets
                // change lives in that class.
                if (pic.durationMs < 4000) {
                    pic.viData.resetTrantime();
                }
                if (index < this.pics.size() - 1 && this.pics.get(index + 1).durationMs < 4000) {
                    pic.viData.resetTrantimeonly();
                }
                // Takes the previous picture's transition time off the running total first; that
                // reduced total is this picture's start.
                float start = AdjustProgressBar.totalDuration -= overlap;
                Vibase startData = pic.viData;
                if (startData != null) {
                    startData.setStarttime((int) start);
                }
                AdjustProgressBar.totalDuration += pic.durationMs;
                // Each picture records the overlap it receives from the one before; the first
                // receives 0.
                pic.viData.setTrantime(overlap);
                // A picture with no transition (-1) passes no overlap to the next one.
                if (pic.viData.getTransitions() == -1) {
                    overlap = 0;
                } else {
                    overlap = pic.viData.getTransitionstime();
                }
                float stop = AdjustProgressBar.totalDuration;
                Vibase stopData = pic.viData;
                if (stopData != null) {
                    stopData.setStoptime((int) stop);
                }
                pic.updateDuration();
            }
        }
        if (touchMode != 2 && !reorderMode) {
            int current = showTime;
            int total = AdjustProgressBar.totalDuration;
            if (current > total) {
                showTime = total;
            }
        }
    }

    /**
     * Lays the pictures out again and, while no finger is down, shortens every effect and music
     * clip so none ends after the new totalDuration. Being synchronized, two calls on the same
     * view never run at once.
     */
    public synchronized void updateDuration(float source) {
        layoutPics();
        if (!touching) {
            ArrayList<OverlayItem> effects = this.effects;
            if (effects != null && effects.size() > 0) {
                // Loops over a shallow copy, so the setters may change the list without breaking
                // the loop.
                for (OverlayItem effect : (ArrayList<OverlayItem>) this.effects.clone()) {
                    effect.setStopTime(Math.min(effect.getStopTime(), totalDuration));
                }
            }
            ArrayList<AudioClip> musics = this.musics;
            if (musics != null && musics.size() > 0) {
                for (AudioClip music : (ArrayList<AudioClip>) this.musics.clone()) {
                    music.setEnd(Math.min(music.getStopTime(), totalDuration), true);
                }
            }
        }
        // -1 skips the controller refresh; resizePic passes 1 to ask for it.
        if (source != -1.0F) {
            TimelineCallback callback = timelineCallback;
            if (callback != null) {
                ((EditMenuController) callback).refreshTimeline(false);
            }
        }
    }

    /**
     * Changes a picture's length by delta ms. Without changeDuration the work is done by
     * ClipItem.resize; after a change the timeline is laid out and refreshed, and video pictures
     * pass their data to applyVideoTime. When nothing changes, autoScroll goes off so edge
     * scrolling stops at the picture's limit. A null picture is ignored.
     */
    public void resizePic(float delta, ClipItem pic, boolean changeDuration) {
        if (pic != null) {
            boolean resized;
            if (changeDuration) {
                // With changeDuration, a change that would leave the picture under 2000 ms is
                // refused.
                if (pic.durationMs + delta < 2000) {
                    resized = false;
                } else {
                    pic.durationMs = (int) delta;
                    pic.durationMs = Math.max(pic.durationMs, 2000);
                    resized = true;
                }
            } else {
                resized = pic.resize(delta, false);
            }
            if (resized) {
                updateDuration(1.0F);
                if (pic.viData.getIsvideo()) {
                    TimelineCallback callback = timelineCallback;
                    ViData data = pic.viData;
                    ((EditMenuController) callback).applyVideoTime(false, data);
                }
                return;
            }
            autoScroll = false;
        }
    }

    /**
     * Shows each edit menu that matches the current selection, then handles the transition panel
     * by tranState: states 1 and 2 only show an error toast. Otherwise the panel is built on first
     * use and, if a transition handle is selected, filled from that picture's transition and shown
     * with playback paused; with none selected it is hidden.
     */
    public void updateMenus() {
        TimelineCallback callback = timelineCallback;
        if (callback != null) {
            ((EditMenuController) callback).showPicMenu(selPic != null);
            ((EditMenuController) timelineCallback).showMusicMenu(this.selMusic != null);
            ((EditMenuController) timelineCallback).showStickerMenu(selSticker != null);
            ((EditMenuController) timelineCallback).showTransitionMenu(selEffect != null);
            boolean tranSelected;
            if (selTranPic != null) {
                tranSelected = true;
            } else {
                tranSelected = false;
            }
            int state = tranState;
            EditMenuController controller = (EditMenuController) timelineCallback;
            String error;
            // States 1 and 2 mean the tapped transition has a picture under 2000 ms on one side.
            if (state == 1) {
                error = "tranpreerror";
                MediaUtils.showShortToast(error);
            } else if (state != 2) {
                // The picker is created once and kept in the activity's musicOptions field; later
                // calls only reconfigure it.
                if (controller.activity.musicOptions == null) {
                    MediaUtils.logEvent("VideoMakerActivity", "menu", "tran");
                    VideoMakerActivity activity = controller.activity;
                    TextView view = activity.durationText = (TextView) activity.findViewById(com.talmelor.vdmaker.R.id.transktv1);
                    String fontName = AppUtils.fontName;
                    view.setTypeface(null);
                    (activity.durationText = (TextView) activity.findViewById(com.talmelor.vdmaker.R.id.transktv2)).setTypeface(null);
                    activity.editPanel = activity.findViewById(com.talmelor.vdmaker.R.id.tranrl);
                    (activity.transitionSeekBar = (SeekBarView) activity.findViewById(com.talmelor.vdmaker.R.id.transk)).setmTextLocation(2.0F);
                    activity.transitionSeekBar.setIsshowcenter(false);
                    activity.transitionSeekBar.setShowtext(new TimeLabelFormatter(controller));
                    controller.activity.musicOptions = new TransitionPickerView(controller.activity, new TransitionSelectListener(controller));
                    controller.activity.musicOptions.setSeekBarView(controller.activity.transitionSeekBar);
                    controller.activity.musicOptions.getIvpro().setOnClickListener(new ProAdClickListener(controller));
                    controller.activity.musicOptions.getSureiv().setOnClickListener(new TranApplyClickListener(controller, activity));
                    controller.activity.musicOptions.getSeekBarView().fallbackListener = new TranTimeSeekListener(controller);
                    ViewUtils.initPanel(controller.activity.musicOptions);
                    controller.activity.rootLayout2.addView(controller.activity.musicOptions);
                }
                // With two or fewer pictures there is at most one transition, so apply-to-all is
                // hidden.
                if (controller.activity.progressBar2.getList().size() <= 2) {
                    controller.activity.musicOptions.getApply_all_tran().setVisibility(View.GONE);
                } else {
                    controller.activity.musicOptions.getApply_all_tran().setVisibility(View.VISIBLE);
                }
                VideoMakerActivity activity = controller.activity;
                // Preview window from gettrantime1 and gettrantime2: a transition at 6000 ms gives
                // 4950 to 6100, clamped to 0 and totalDuration.
                activity.previewStart = activity.progressBar2.gettrantime1();
                activity.endTime = activity.progressBar2.gettrantime2();
                if (tranSelected) {
                    activity.updatePlayState(false);
                    activity.editItem = activity.progressBar2.getSeltranpicitem();
                    ClipItem tranPic = controller.activity.editItem;
                    if (tranPic != null) {
                        TransitionInfo info = TransitionManager.getidinfo(tranPic.viData.getTranid());
                        activity.transitionInfo = info;
                        activity.musicOptions.setadapterSeltag(info);
                        if (info != null) {
                            boolean locked;
                            // Locked when the transition is a pro one and the app config is not
                            // pro; locking also disables apply-to-all.
                            if (info.isPro() && !VDMakerApplication.config.isPro) {
                                locked = true;
                            } else {
                                locked = false;
                            }
                            controller.activity.musicOptions.setIsPro(locked);
                            if (locked) {
                                ViewUtils.disableItem(controller.activity.musicOptions.getApply_all_tran());
                            } else {
                                ViewUtils.enableItem(controller.activity.musicOptions.getApply_all_tran());
                            }
                        }
                        int transitionstime = controller.activity.progressBar2.getSeltranpicitem().viData.getTransitionstime();
                        // The seek bar counts from 500 ms, so a 1000 ms transition shows as
                        // progress 500.
                        int progress = transitionstime - 500;
                        // short transitions allow at most one second
                        boolean shortTran = state == 3;
                        // State 3 caps the bar at 500, giving 500–1000 ms; any other state allows
                        // 1500, so up to 2000 ms, and the preview starts a further second earlier.
                        controller.activity.musicOptions.getSeekBarView().setMaxProgress(shortTran ? 500 : 1500);
                        if (!shortTran) {
                            activity.previewStart -= 1000;
                        }
                        if (activity.durationText == null) {
                            activity.durationText = (TextView) activity.findViewById(com.talmelor.vdmaker.R.id.transktv2);
                            TextView label = controller.activity.durationText;
                            String fontName = AppUtils.fontName;
                            label.setTypeface(null);
                        }
                        activity.durationText.setText(shortTran ? "1s" : "2s");
                        activity.musicOptions.getSeekBarView().setProgress(progress);
                        activity.secondaryPanel.setVisibility(View.GONE);
                        activity.previewView.setVisibility(View.GONE);
                        activity.frameContainer.setVisibility(View.GONE);
                        activity.effectUnlockView.setVisibility(View.GONE);
                        activity.musicOptions.setVisibility(View.VISIBLE);
                        activity.editPanel.setVisibility(View.VISIBLE);
                        AppSettings settings = VDMakerApplication.config;
                        // Stores the launch count the first time the panel opens; 0 or less means
                        // it was never set.
                        if (settings.tranFirstLaunch <= 0) {
                            settings.tranFirstLaunch = settings.launchCount;
                        }
                        activity.bottomPanel3.setVisibility(View.GONE);
                        controller.activity.updatePlayState(false);
                        CrashLogWriter.writeAsync("editor-tranviewshow");
                        MediaUtils.logEvent("VideoMakerActivity", "tranview", "show");
                        controller.activity.tranSelected = tranSelected;
                    }
                } else {
                    controller.activity.musicOptions.setVisibility(View.GONE);
                    controller.activity.editPanel.setVisibility(View.GONE);
                    controller.activity.tranSelected = tranSelected;
                }
            } else {
                error = "tranlasterror";
                MediaUtils.showShortToast(error);
            }
        }
    }

    /**
     * Finds the item under downPoint in the open track and records it as the drag target: dragId,
     * plus its start and stop as dragStart and dragStop, and for stickers also the original place
     * so ACTION_UP can restore it. Effects and music also pause playback. Returns false when
     * selMenu is not 1, 2 or 3, the list is empty, or nothing is hit; hit tests use bounds from
     * the last frame.
     */
    public final boolean pickDragItem() {
        int menu = selMenu;
        float stop;
        if (menu == 2) {
            ArrayList<StickerClip> stickers = this.stickers;
            if (stickers != null && stickers.size() != 0) {
                for (int i = 0; i < this.stickers.size(); i++) {
                    StickerClip sticker = this.stickers.get(i);
                    if (sticker != null) {
                        RectF bounds = sticker.bounds;
                        PointF point = this.downPoint;
                        if (bounds.contains(point.x, point.y)) {
                            dragId = sticker.getTag();
                            dragOrigStart = sticker.getStartTime();
                            dragOrigStop = sticker.getStopTime();
                            dragOrigLine = sticker.getLineNum();
                            dragStart = sticker.getStartTime();
                            stop = sticker.getStopTime();
                            dragStop = stop;
                            return true;
                        }
                    }
                }
                return false;
            }
            return false;
        }
        if (menu == 3) {
            if (effects != null) {
                for (int i = 0; i < effects.size(); i++) {
                    OverlayItem effect = effects.get(i);
                    if (effect != null) {
                        RectF bounds = effect.bounds;
                        PointF point = this.downPoint;
                        if (bounds.contains(point.x, point.y)) {
                            dragId = effect.getTag();
                            TimelineCallback callback = timelineCallback;
                            if (callback != null) {
                                ((EditMenuController) callback).activity.updatePlayState(false);
                            }
                            dragStart = effect.getStartTime();
                            stop = effect.getStopTime();
                            dragStop = stop;
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        if (menu == 1 && musics != null) {
            for (int i = 0; i < musics.size(); i++) {
                AudioClip music = musics.get(i);
                // The empty placeholder has no audio and cannot be dragged.
                if (music != null && music.getAudio() != null) {
                    RectF bounds = music.bounds;
                    PointF point = this.downPoint;
                    if (bounds.contains(point.x, point.y)) {
                        dragId = music.getTag();
                        TimelineCallback callback = timelineCallback;
                        if (callback != null) {
                            ((EditMenuController) callback).activity.updatePlayState(false);
                        }
                        dragStart = music.getStartTime();
                        stop = music.getStopTime();
                        dragStop = stop;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * With audio, fills the lone empty placeholder if that is all the track holds, otherwise
     * creates a clip; it is linked among the others and its waveform comes from IntArrayCache or,
     * on a miss, an AudioVolumeLoader thread, and applyMusicVolume finishes either way. With null
     * audio the selected clip is removed, or just emptied when it is the last one, so selMusic
     * must be set on that path.
     */
    public void addMusic(ViAudio audio, boolean select) {
        if (musics == null) {
            musics = new ArrayList<>();
        }
        if (audio != null) {
            AudioClip music;
            if (musics.size() == 1 && musics.get(0).getAudio() == null) {
                music = musics.get(0);
            } else {
                music = new AudioClip(itemRemoveListener);
                music.bounds = new RectF();
            }
            Logger.info(AppUtils.gson.toJson(audio));
            music.setAudio(audio);
            setlr_music(music);
            // The waveform paint is made with the first added music and shared by all clips.
            if (wavePaint == null) {
                wavePaint = new Paint();
                wavePaint.setAntiAlias(true);
                wavePaint.setColor(Color.parseColor("#88ffffff"));
                wavePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                wavePaint.setStrokeJoin(Paint.Join.ROUND);
                wavePaint.setStrokeCap(Paint.Cap.ROUND);
                wavePaint.setStrokeWidth(AppUtils.density * 1.5F);
            }
            // An empty uri stops here: no waveform is loaded and applyMusicVolume is not called.
            if (!TextUtils.isEmpty(audio.getUri())) {
                // A cached array is used at once on this thread; a cached null falls through to a
                // new load.
                if (IntArrayCache.hasArray(audio.getUri())) {
                    int[] volumes = IntArrayCache.getArray(audio.getUri());
                    if (volumes != null) {
                        applyMusicVolume(volumes, music, select, audio);
                        return;
                    }
                }
                new AudioVolumeLoader(audio, music, select).start();
            }
        } else {
            if (musics.size() > 1) {
                AudioClip selected = this.selMusic;
                AudioClip prev = selected.prevClip;
                if (prev != null) {
                    prev.nextClip = selected.nextClip;
                }
                AudioClip next = selected.nextClip;
                if (next != null) {
                    next.prevClip = prev;
                }
                musics.remove(selected);
                this.selMusic = null;
            } else {
                this.selMusic.setAudio(null);
                AudioClip selected = this.selMusic;
                selected.nextClip = null;
                selected.prevClip = null;
            }
            invalidate();
        }
    }

    /**
     * Runs on the UI thread; the loader thread posts its result here.
     */
    public void applyMusicVolume(int[] volumes, AudioClip music, boolean select, ViAudio audio) {
        // The array must hold more than three values; its third is taken as the music length and
        // stored on the audio. Short arrays and clips that lost their audio meanwhile are left as
        // they are, but the view still redraws and the progress dialog is still dismissed.
        if (volumes != null && volumes.length > 3 && music.getAudio() != null) {
            int length = volumes[2];
            ViAudio musicAudio = music.audio;
            if (musicAudio != null) {
                try {
                    musicAudio.setMusiclength(length);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            music.waveform = volumes;
            // A selected clip gets scrollTo with the next clip's start, or totalDuration with none
            // after it, then its end is capped at audio videotime plus the length: videotime 2000,
            // length 30000 and a stop of 10000 leave the stop at 10000.
            if (select) {
                this.selMusic = music;
                AudioClip next = music.nextClip;
                music.scrollTo(next != null ? (int) next.getStartTime() : totalDuration, true);
                music.setEnd(Math.min(audio.getVideotime() + volumes[2], music.getStopTime()), true);
            } else {
                this.selMusic = null;
            }
        }
        postInvalidate();
        TimelineCallback callback = timelineCallback;
        if (callback != null) {
            ((EditMenuController) callback).activity.dismissProgressDialog();
        }
    }

    /**
     * In reorder mode, finds the picture whose strip slot (dirtyRect, set by drawReorderStrip)
     * holds the finger's x at the gesture's starting y, and swaps it with the lifted picture at
     * dragIndex. dragIndex then follows the lifted picture, the controller refreshes, and changed
     * is set so release saves history. At most one swap happens per move; slots without a
     * dirtyRect and the lifted picture are skipped.
     */
    public final void swapPicOnDrag() {
        for (ClipItem pic : this.pics) {
            if (pic.dirtyRect == null || pic.getTag() == AdjustProgressBar.selectedPicId
                    || !pic.dirtyRect.contains(touchPoint.x, downPoint.y)) {
                continue;
            }
            int indexOf = this.pics.indexOf(pic);
            ArrayList<ClipItem> pics = this.pics;
            pics.set(indexOf, pics.get(dragIndex));
            this.pics.set(dragIndex, pic);
            dragIndex = indexOf;
            TimelineCallback callback = timelineCallback;
            if (callback != null) {
                ((EditMenuController) callback).refreshTimeline(true);
            }
            changed = true;
            break;
        }
    }

    /**
     * Ties a sticker to the first picture whose span holds its start, start included and stop
     * excluded, storing that picture's data and the offset into it as layer. A sticker at 6500 ms
     * over a picture starting at 4000 ms gets layer 2500. If no picture holds it, the earlier
     * values stay.
     */
    public final void attachStickerToPic(StickerClip sticker) {
        ArrayList<ClipItem> pics = this.pics;
        if (pics != null && pics.size() != 0) {
            for (int i = 0; i < this.pics.size(); i++) {
                ClipItem pic = this.pics.get(i);
                if (!(sticker.getStartTime() < pic.getStartTime()) && !(sticker.getStartTime() >= pic.getStopTime())) {
                    sticker.vDataClip = pic.viData;
                    sticker.layer = (int) ((int) sticker.getStartTime() - pic.getStartTime());
                    return;
                }
            }
        }
    }

    /**
     * Drives every gesture. ACTION_DOWN records where and when it began and which handle was hit;
     * ACTION_UP tells a tap (selection) from a drag or fling, then finishes snapping, sticker
     * placement and history. Moves go to DragDetector unless reorder mode is edge-scrolling, and
     * time checks on each event start a long-press drag after 400 ms or picture reordering after
     * 600 ms. Every event redraws and is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // release recycles and nulls the tracker, so a touch after it gets a new one.
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);
        touchPoint = new PointF(event.getX(), event.getY());
        // Two or more fingers feed the pinch detector; when one lifts, ignoreScroll makes
        // DragListener drop the next move, whose delta would otherwise jump.
        if (event.getPointerCount() >= 2) {
            scaleDetector.onTouchEvent(event);
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                ignoreScroll = true;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.d("AdjustProgressBar", "action start down");
            // A new gesture starts clean: nothing changed, both delayed checks armed, any fling
            // stopped and playback paused.
            changed = false;
            touching = true;
            touchTime = System.currentTimeMillis();
            if (!this.scroller.isFinished()) {
                this.scroller.abortAnimation();
            }
            this.downPoint = new PointF(event.getX(), event.getY());
            checkReorder = true;
            checkLongPress = true;
            TimelineCallback callback = timelineCallback;
            if (callback != null) {
                ((EditMenuController) callback).activity.updatePlayState(false);
            }
            // touchMode comes from the handle drawables' bounds in the last frame. A selected
            // picture's handles take priority; otherwise selected music, then effect, then sticker
            // handles are tried, and a miss leaves 0.
            PointF point = this.downPoint;
            // decide which handle, if any, the finger went down on
            if (selPic == null) {
                if (this.selMusic != null) {
                    if (leftHandle2.getBounds().contains((int) point.x, (int) point.y)) {
                        this.touchMode = 3;
                        handleTime = this.selMusic.getStartTime();
                    } else if (!this.rightHandle2.getBounds().contains((int) point.x, (int) point.y)) {
                        this.touchMode = 0;
                    } else {
                        this.touchMode = 4;
                        handleTime = this.selMusic.getStopTime();
                    }
                } else if (selEffect != null) {
                    if (leftHandle2.getBounds().contains((int) point.x, (int) point.y)) {
                        this.touchMode = 7;
                        handleTime = selEffect.getStartTime();
                    } else if (!this.rightHandle2.getBounds().contains((int) point.x, (int) point.y)) {
                        this.touchMode = 0;
                    } else {
                        this.touchMode = 8;
                        handleTime = selEffect.getStopTime();
                    }
                } else if (selSticker == null) {
                    this.touchMode = 0;
                } else {
                    if (leftHandle2.getBounds().contains((int) point.x, (int) point.y)) {
                        this.touchMode = 5;
                        handleTime = selSticker.getStartTime();
                    } else if (!this.rightHandle2.getBounds().contains((int) point.x, (int) point.y)) {
                        this.touchMode = 0;
                    } else {
                        this.touchMode = 6;
                        handleTime = selSticker.getStopTime();
                    }
                }
            } else {
                if (leftHandle.getBounds().contains((int) point.x, (int) point.y)) {
                    this.touchMode = 1;
                } else if (rightHandle.getBounds().contains((int) point.x, (int) point.y)) {
                    this.touchMode = 2;
                } else {
                    this.touchMode = 0;
                }
            }
            this.downTime = System.currentTimeMillis();
            this.downShowTime = showTime;
            horizontalScroll = false;
            verticalScroll = false;
            Log.d("AdjustProgressBar", "action end down");
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Each move in reorder mode may swap the lifted picture into the slot under the
            // finger; an exception is printed and the gesture goes on.
            if (reorderMode) {
                try {
                    swapPicOnDrag();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touching = false;
            Log.d("AdjustProgressBar", "action start up");
            Log.d("AdjustProgressBar", "start mo32988t");
            // a short touch that did not move the timeline is a tap
            if (System.currentTimeMillis() - this.downTime < 200L && Math.abs(this.downShowTime - showTime) < 50) {
                // Only taps that did not start on a handle change the selection.
                if (this.touchMode == 0) {
                    Log.d("AdjustProgressBar", "start mo32988t 15");
                    Log.d("AdjustProgressBar", "start mo32927P");
                    handleTap:
                    {
                        if (this.pics != null) {
                            Log.d("AdjustProgressBar", "start mo32927P 1");
                            // The add-picture button works only with no menu open: it clears all
                            // selection and the shared gallery state, then opens GalleryActivity
                            // for request code 21.
                            Rect picButton = addPicRect;
                            if (picButton != null && selMenu == -1) {
                                PointF point = this.downPoint;
                                if (picButton.contains((int) point.x, (int) point.y)) {
                                    setSelpicitem(null);
                                    selTranPic = null;
                                    selSticker = null;
                                    selEffect = null;
                                    TimelineCallback callback = timelineCallback;
                                    if (callback != null) {
                                        ComponentActivity activity = ((EditMenuController) callback).activity;
                                        boolean active = VideoMakerActivity.isActive;
                                        ArrayList<String> paths = TextDrawerConfig.fontPaths;
                                        if (paths != null) {
                                            paths.clear();
                                        }
                                        ArrayList<TrimState> list = GalleryActivity.selectedMedia;
                                        if (list != null) {
                                            list.clear();
                                        }
                                        GalleryActivity.selectedCount = 0;
                                        Intent intent = new Intent(activity, GalleryActivity.class);
                                        intent.putExtra("filepaths", true);
                                        activity.startActivityForResult(intent, 21);
                                    }
                                    break handleTap;
                                }
                            }
                            Log.d("AdjustProgressBar", "start mo32927P 2");
                            // The previous selection's tags are kept so tapping the same item
                            // again clears it instead of reselecting it.
                            ClipItem lastPic = selPic;
                            int lastPicId = lastPic == null ? -1 : lastPic.getTag();
                            AudioClip lastMusic = this.selMusic;
                            int lastMusicId = lastMusic == null ? -1 : lastMusic.getTag();
                            StickerClip lastSticker = selSticker;
                            int lastStickerId = lastSticker == null ? -1 : lastSticker.getTag();
                            OverlayItem lastEffect = selEffect;
                            int lastEffectId = lastEffect == null ? -1 : lastEffect.getTag();
                            // Everything is cleared before hit testing; the checks below select at
                            // most what was tapped.
                            setSelpicitem(null);
                            this.selMusic = null;
                            selTranPic = null;
                            selSticker = null;
                            selEffect = null;
                            // selPic was just cleared, so transition handles are tested whenever
                            // no menu is open and there are two or more pictures.
                            if (selPic == null && selMenu == -1) {
                                ArrayList<ClipItem> picList = this.pics;
                                if (picList != null && picList.size() > 1) {
                                    Log.d("AdjustProgressBar", "start mo32927P 3");
                                    tranTime = 0;
                                    tranState = 0;
                                    for (int index = 0; index < this.pics.size() - 1; index++) {
                                        // tranTime is the stop of picture i, where its outgoing
                                        // transition sits.
                                        tranTime = (int) this.pics.get(index).getStopTime();
                                        this.pics.get(index).updateHandleRect();
                                        Rect tranRect = this.pics.get(index).handleRect;
                                        PointF point = this.downPoint;
                                        if (tranRect.contains((int) point.x, (int) point.y)) {
                                            selTranPic = this.pics.get(index);
                                            Logger.info(index + " " + tranTime + "  " + selTranPic.handleRect + "  "
                                                    + this.downPoint.x + "   " + this.downPoint.y);
                                            // tranState: 1 when this picture is under 2000 ms and
                                            // has an incoming transition, 2 when the next is under
                                            // 2000 ms and has its own transition, 0 when both are
                                            // 4000 ms or more, else 3. Pictures of 3000 and 5000
                                            // ms give 3.
                                            if (this.pics.get(index).durationMs < 2000
                                                    && this.pics.get(index).viData.getTrantime() != 0) {
                                                tranState = 1;
                                                break handleTap;
                                            }
                                            int nextIndex = index + 1;
                                            if (this.pics.get(nextIndex).durationMs < 2000
                                                    && this.pics.get(nextIndex).viData.getTransitions() != -1) {
                                                tranState = 2;
                                                break handleTap;
                                            }
                                            if (this.pics.get(index).durationMs >= 4000
                                                    && this.pics.get(nextIndex).durationMs >= 4000) {
                                                break handleTap;
                                            }
                                            tranState = 3;
                                            break handleTap;
                                        }
                                    }
                                }
                            }
                            Log.d("AdjustProgressBar", "start mo32927P 4");
                            int picIndex = 0;
                            // A transition hit leaves through the label above, so pictures are
                            // tested only when no transition was tapped; the first picture holding
                            // the point is selected.
                            while (picIndex < this.pics.size()) {
                                RectF bounds = this.pics.get(picIndex).itemRect;
                                PointF point = this.downPoint;
                                if (bounds.contains(point.x, point.y)) {
                                    setSelpicitem(this.pics.get(picIndex));
                                    Logger.info(this.pics.get(picIndex).getStartTime() + " "
                                            + this.pics.get(picIndex).getStopTime());
                                    break;
                                }
                                picIndex++;
                                Log.d("AdjustProgressBar", "start mo32927P 5");
                            }
                            Log.d("AdjustProgressBar", "start mo32927P 6");
                            ClipItem tappedPic = selPic;
                            selectOther:
                            {
                                // With no picture hit, the open menu's track is tested, music also
                                // when no menu is open.
                                if (tappedPic == null) {
                                    int menu = selMenu;
                                    if (menu == 1 || menu == -1) {
                                        // The add-music button, shown only where no music plays at
                                        // the cursor, opens the music menu and its panel, building
                                        // the panel on first use, and ends the tap.
                                        if (showAddMusic) {
                                            Rect musicButton = addMusicRect;
                                            PointF point = this.downPoint;
                                            if (musicButton.contains((int) point.x, (int) point.y)) {
                                                if (selMenu != 1) {
                                                    setSelmenu(1);
                                                }
                                                TimelineCallback callback = timelineCallback;
                                                if (callback != null) {
                                                    EditMenuController controller = (EditMenuController) callback;
                                                    VideoMakerActivity activity = controller.activity;
                                                    if (activity.bottomPanel2 == null) {
                                                        activity.setupMusicPanel();
                                                        VideoMakerActivity.setControlsVisibility(controller.activity, 8);
                                                    }
                                                    if (controller.activity.bottomPanel2.getVisibility() != View.VISIBLE) {
                                                        controller.activity.bottomPanel2.setVisibility(View.VISIBLE);
                                                    }
                                                    controller.activity.closeMusicPanel();
                                                }
                                                break selectOther;
                                            }
                                        }
                                        Log.d("AdjustProgressBar", "start mo32927P 7");
                                        // All clips are tested without stopping, so the last one
                                        // holding the point wins. The placeholder's bounds are the
                                        // whole track, so tapping an empty track selects it;
                                        // tapping an already selected clip with audio clears it.
                                        ArrayList<AudioClip> musicList = this.musics;
                                        if (musicList != null && musicList.size() > 0) {
                                            int musicIndex = 0;
                                            while (true) {
                                                Log.d("AdjustProgressBar", "start mo32927P 8");
                                                if (musicIndex >= this.musics.size()) {
                                                    Log.d("AdjustProgressBar", "start mo32927P 9");
                                                    break;
                                                }
                                                AudioClip candidate = this.musics.get(musicIndex);
                                                RectF bounds = candidate.bounds;
                                                PointF point = this.downPoint;
                                                if (bounds.contains(point.x, point.y)) {
                                                    if (selMenu != 1) {
                                                        setSelmenu(1);
                                                    }
                                                    if (lastMusicId == (this.selMusic = this.musics.get(musicIndex)).getTag()
                                                            && candidate.getAudio() != null) {
                                                        this.selMusic = null;
                                                    }
                                                }
                                                musicIndex++;
                                            }
                                        }
                                    }
                                    ArrayList<OverlayItem> effectList;
                                    // Effects are tested only in the effect menu; the first hit is
                                    // selected, and tapping the same one again clears it.
                                    if (selMenu == 3 && (effectList = this.effects) != null && effectList.size() > 0) {
                                        String message = "start mo32927P 10";
                                        int effectIndex = 0;
                                        while (true) {
                                            Log.d("AdjustProgressBar", message);
                                            if (effectIndex >= this.effects.size()) {
                                                break;
                                            }
                                            RectF bounds = this.effects.get(effectIndex).bounds;
                                            PointF point = this.downPoint;
                                            if (bounds.contains(point.x, point.y)) {
                                                selEffect = this.effects.get(effectIndex);
                                                break;
                                            }
                                            effectIndex++;
                                            message = "start mo32927P 11";
                                        }
                                        OverlayItem found = selEffect;
                                        if (found != null && lastEffectId == found.getTag()) {
                                            selEffect = null;
                                        }
                                    } else if (selMenu == 2) {
                                        ArrayList<StickerClip> stickerList = this.stickers;
                                        if (stickerList != null && stickerList.size() > 0) {
                                            String message = "start mo32927P 12";
                                            int stickerIndex = 0;
                                            while (true) {
                                                Log.d("AdjustProgressBar", message);
                                                Log.d("AdjustProgressBar", "start mo32927P 13");
                                                if (stickerIndex >= this.stickers.size()) {
                                                    break;
                                                }
                                                RectF bounds = this.stickers.get(stickerIndex).bounds;
                                                PointF point = this.downPoint;
                                                if (bounds.contains(point.x, point.y)) {
                                                    selSticker = this.stickers.get(stickerIndex);
                                                    break;
                                                }
                                                stickerIndex++;
                                                message = "start mo32927P 14";
                                            }
                                            StickerClip found = selSticker;
                                            if (found != null && lastStickerId == found.getTag()) {
                                                selSticker = null;
                                            }
                                            Log.d("AdjustProgressBar", "start mo32927P 15");
                                        }
                                    }
                                } else if (lastPicId == tappedPic.getTag()) {
                                    Log.d("AdjustProgressBar", "start mo32927P 16");
                                    setSelpicitem(null);
                                }
                                Log.d("AdjustProgressBar", "start mo32927P 17");
                            }
                        }
                    }
                    // Keeps the playhead inside a newly selected picture: outside it, the playhead
                    // moves 100 ms in from the side it was on. For a picture from 4000 to 7000 ms,
                    // 8000 becomes 6900 and 2000 becomes 4100; exactly 4000 counts as outside and
                    // becomes 4100.
                    ClipItem shownPic = selPic;
                    if (shownPic != null) {
                        int start = selPicStart = (int) shownPic.getStartTime();
                        int current = showTime;
                        if (current <= start || current >= selPic.getStopTime()) {
                            int current2 = showTime;
                            int picStart = selPicStart;
                            if (current2 > picStart) {
                                setShowtime((int) selPic.getStopTime() - 100);
                            } else {
                                picStart += 100;
                                setShowtime(picStart);
                            }
                        }
                    }
                    // Menus refresh after every tap, including ones that hit nothing.
                    updateMenus();
                    Log.d("AdjustProgressBar", "start mo32988t 2");
                }
            } else {
                Log.d("AdjustProgressBar", "start mo32988t 1++");
                // Velocity is in pixels per 1500 ms. Beyond 1000 either way a fling starts unless
                // a picture handle was held; the scroller gets the opposite sign, so a swipe left
                // moves later in time, and computeScroll turns its progress into playhead moves.
                this.velocityTracker.computeCurrentVelocity(1500);
                int velocity = (int) this.velocityTracker.getXVelocity();
                int mode;
                if ((velocity > 1000 || velocity < -1000) && (mode = this.touchMode) != 1 && mode != 2) {
                    int flingVelocity = -velocity;
                    if (this.scroller == null) {
                        this.scroller = new Scroller(AppUtils.appContext);
                    }
                    lastScrollX = 0;
                    flinging = true;
                    Scroller scroller = this.scroller;
                    int scrollY = getScrollY();
                    float pixelsPerSecond = ClipItem.pixelsPerSecond;
                    // The fling's x range is ±totalDuration × pixelsPerSecond; computeScroll ends
                    // the fling when the playhead reaches either end.
                    int range = (int) (AdjustProgressBar.totalDuration * pixelsPerSecond);
                    scroller.fling(0, scrollY, flingVelocity, 0, -range, range, 0, 0);
                    invalidate();
                } else {
                    flinging = false;
                }
                Log.d("AdjustProgressBar", "start mo32988t 1");
            }
            // Automatic edge scrolling ends with the finger.
            autoScroll = false;
            ClipItem trimmedPic = selPic;
            if (trimmedPic != null) {
                int mode = this.touchMode;
                // After a picture trim the playhead goes 100 ms inside the trimmed edge: the start
                // for the left handle, the stop for the right.
                if (mode == 1 || mode == 2) {
                    Log.d("AdjustProgressBar", "start mo32988t 16");
                    setShowtime(mode == 1 ? (int) trimmedPic.getStartTime() + 100 : (int) trimmedPic.getStopTime() - 100);
                    Log.d("AdjustProgressBar", "start mo32988t 3");
                }
            }
            boolean moved = dragging;
            Log.d("AdjustProgressBar", "start mo32988t xxxx");
            Log.d("AdjustProgressBar", "f30992V0 : " + snapped);
            int upMode = this.touchMode;
            // Finishing work runs only after a drag, a reorder or a handle move; plain scrolls and
            // taps skip it.
            if (moved || reorderMode || upMode == 3 || upMode == 4 || upMode == 7 || upMode == 8 || upMode == 5
                    || upMode == 6 || upMode == 1 || upMode == 2) {
                boolean useSnap;
                // A snap is used only when snapped, snapSide and snapValue were all set by the
                // last move.
                if (snapped && snapSide != -1 && snapValue != -1.0F) {
                    useSnap = true;
                } else {
                    useSnap = false;
                }
                Log.d("AdjustProgressBar", "start mo32988t 4");
                StickerClip draggedSticker;
                boolean placed;
                // A dropped sticker is checked against every other sticker on its line. Any
                // overlap puts it back at its original line and times and marks it not placed;
                // otherwise its old neighbours are joined and it is linked again where it landed.
                if (moved && (draggedSticker = selSticker) != null) {
                    int lines = this.stickerLines;
                    this.stickerLines = 0;
                    Iterator<StickerClip> iterator = this.stickers.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            StickerClip prev = draggedSticker.previous;
                            if (prev != null) {
                                prev.next = draggedSticker.next;
                            }
                            StickerClip next = draggedSticker.next;
                            if (next != null) {
                                next.previous = prev;
                            }
                            setlr_sticker(draggedSticker);
                            placed = true;
                            break;
                        }
                        StickerClip other = iterator.next();
                        if (other == null || other == draggedSticker || other.getLineNum() != draggedSticker.getLineNum()) {
                            continue;
                        }
                        this.stickerLines = Math.max(this.stickerLines, other.getLineNum() + 1);
                        if (!overlaps(other, draggedSticker)) {
                            continue;
                        }
                        // the new place overlaps another sticker: move it back
                        draggedSticker.setLineNum(dragOrigLine);
                        draggedSticker.setStartTime(dragOrigStart);
                        draggedSticker.setStopTime(dragOrigStop);
                        this.stickerLines = lines;
                        placed = false;
                        break;
                    }
                    moved = placed;
                } else {
                    placed = true;
                }
                Log.d("AdjustProgressBar", "start mo32988t 5");
                int currentMode = this.touchMode;
                // Resets the trimmed picture's progressValue for the next trim.
                if (currentMode == 1 || currentMode == 2) {
                    ClipItem pic = selPic;
                    if (pic != null) {
                        pic.progressValue = 0.0F;
                    }
                }
                // After a drag the last snap is applied once more: a sticker takes snapStart or
                // snapStop by side, an effect takes snapValue on its start or stop, and a music
                // clip moves by the gap to snapValue, so a clip starting at 5030 with snapValue
                // 5000 on side 0 moves by −30.
                if (dragging) {
                    StickerClip sticker = selSticker;
                    if (sticker != null && placed) {
                        attachStickerToPic(sticker);
                        if (useSnap) {
                            if (snapSide == 0) {
                                selSticker.setStartTime(snapStart);
                            } else {
                                selSticker.setStopTime(snapStop);
                            }
                        }
                    } else {
                        OverlayItem effect = selEffect;
                        if (effect != null) {
                            if (useSnap) {
                                if (snapSide == 0) {
                                    effect.setStartTime(snapValue);
                                } else {
                                    effect.setStopTime(snapValue);
                                }
                            }
                        } else if (selMenu == 1) {
                            AudioClip music = this.selMusic;
                            if (music != null) {
                                if (useSnap) {
                                    music.moveBy(snapValue - (snapSide == 0 ? music.getStartTime() : music.getStopTime()));
                                }
                                TimelineCallback callback = timelineCallback;
                                if (callback != null) {
                                    ((EditMenuController) callback).showMusicMenu(this.selMusic != null);
                                }
                            }
                        }
                    }
                    Log.d("AdjustProgressBar", "start mo32988t 6");
                } else {
                    Log.d("AdjustProgressBar", "start mo32988t 7");
                    StickerClip sticker;
                    // After a handle move, only the sticker start handle (mode 5) reattaches and
                    // snaps here; effects take snapValue on the held edge, and music is stretched
                    // by the gap between snapValue and the held edge.
                    if (currentMode == 5 && (sticker = selSticker) != null) {
                        attachStickerToPic(sticker);
                        if (useSnap) {
                            selSticker.setStartTime(snapValue);
                        }
                    } else {
                        OverlayItem effect;
                        if ((currentMode == 7 || currentMode == 8) && (effect = selEffect) != null) {
                            if (useSnap) {
                                if (currentMode != 7) {
                                    effect.setStopTime(snapValue);
                                } else {
                                    effect.setStartTime(snapValue);
                                }
                            }
                        } else if (currentMode == 3 || currentMode == 4) {
                            AudioClip music = this.selMusic;
                            if (music != null && music.getAudio() != null && useSnap) {
                                // An end handle at 8040 with snapValue 8000 gives stretchEnd(−40).
                                float delta = snapValue - (this.touchMode == 3 ? this.selMusic.getStartTime() : this.selMusic.getStopTime());
                                if (this.touchMode == 3) {
                                    this.selMusic.stretchStart(delta);
                                } else {
                                    this.selMusic.stretchEnd(delta);
                                }
                            }
                        }
                    }
                }
                Log.d("AdjustProgressBar", "start mo32988t 8");
                // History is saved only for a change that stayed; a sticker moved back for
                // overlapping saves nothing.
                if (placed && changed) {
                    // 1: pictures, 2: music, 3: effects, 4: stickers
                    int historyType;
                    // The item kind picks the history type; a dropped sticker is deselected here
                    // once its type is known.
                    if (selPic == null && !reorderMode) {
                        if (selSticker != null) {
                            if (dragging) {
                                selSticker = null;
                            }
                            historyType = 4;
                        } else if (selEffect != null) {
                            historyType = 3;
                        } else {
                            historyType = 2;
                        }
                    } else {
                        // Ending a reorder moves the playhead 100 ms into the selected picture,
                        // syncs playback and counts as a drag for the history label.
                        if (reorderMode) {
                            TimelineCallback callback = timelineCallback;
                            if (callback != null) {
                                Log.d("AdjustProgressBar", "start mo32988t 9");
                                EditMenuController controller = (EditMenuController) callback;
                                if (controller.activity.progressBar2.getselpic() != null) {
                                    AdjustProgressBar bar = controller.activity.progressBar2;
                                    bar.setShowtime((int) bar.getselpic().getStartTime() + 100);
                                    controller.syncPlayPosition();
                                }
                                moved = true;
                            }
                        }
                        reorderMode = false;
                        TimelineCallback callback = timelineCallback;
                        if (callback != null) {
                            Log.d("AdjustProgressBar", "start mo32988t 10");
                            ((EditMenuController) callback).refreshTimeline(true);
                        }
                        historyType = 1;
                    }
                    TimelineCallback callback = timelineCallback;
                    if (callback != null) {
                        Log.d("AdjustProgressBar", "start mo32988t 11");
                        EditMenuController controller = (EditMenuController) callback;
                        int textId;
                        // The history label says drag for moves and reorders and crop for trims.
                        if (moved) {
                            textId = com.talmelor.vdmaker.R.string.his_Drag;
                        } else {
                            textId = com.talmelor.vdmaker.R.string.his_crop;
                        }
                        // Picture history is saved at once from lastJsonPara; other kinds post a
                        // DelayedCall carrying the JSON of the activity's matching list.
                        if (historyType == 1) {
                            VideoMakerActivity activity = controller.activity;
                            activity.saveHistoryEntries(activity.lastJsonPara, textId);
                        } else {
                            String json;
                            if (historyType == 4) {
                                json = AppUtils.gson.toJson(controller.activity.stickerList);
                            } else if (historyType == 3) {
                                json = AppUtils.gson.toJson(controller.activity.overlayList);
                            } else if (historyType != 2) {
                                json = "";
                            } else {
                                json = AppUtils.gson.toJson(controller.activity.audioList);
                            }
                            VideoMakerActivity activity = controller.activity;
                            activity.handler.post(new DelayedCall(activity, historyType, json, textId));
                        }
                        // Every change except stickers is pushed to the native player: the command
                        // type is set, running playback is stopped when YjGetFfmpegPlayedTime
                        // reports 0 or more, data are scaled to a 720 px wide frame, the JSON is
                        // sent, and the scale is undone. On a 1080 px screen the scale is 0.667,
                        // undone with 1.5.
                        if (historyType != 4) {
                            controller.activity.videoInfo.setCmd(historyType);
                            VideoMakerActivity activity = controller.activity;
                            if (yjvideolib.YjGetFfmpegPlayedTime() >= 0) {
                                activity.stopFfmpeg();
                            }
                            float scale = 720.0F / AppUtils.getScreenWidth();
                            Logger.info(scale);
                            for (ViData data : activity.dataList2) {
                                data.setscale(scale);
                            }
                            yjvideolib.YjAddJsonPara(activity.lastJsonPara = AppUtils.gson.toJson(activity.videoInfo));
                            activity.getSeekPosition();
                            for (ViData data : activity.dataList2) {
                                data.setscale(1.0F / scale);
                            }
                            // lastJsonPara is rebuilt with the sticker list included, and the list
                            // is taken off videoInfo again afterwards, so only the saved JSON
                            // carries it.
                            activity.videoInfo.setStickerlist(activity.stickerList);
                            activity.lastJsonPara = AppUtils.gson.toJson(activity.videoInfo);
                            activity.videoInfo.setStickerlist(null);
                        }
                    }
                }
            }
            // Gesture state is reset after every release, whatever happened above.
            changed = false;
            touchTime = System.currentTimeMillis();
            reorderMode = false;
            dragging = false;
            horizontalScroll = false;
            verticalScroll = false;
            snapped = false;
            snapSide = -1;
            snapValue = -1.0F;
            TimelineCallback callback = timelineCallback;
            if (callback != null) {
                Log.d("AdjustProgressBar", "start mo32988t 12");
                ((EditMenuController) callback).syncPlayPosition();
            }
            Log.d("AdjustProgressBar", "end mo32988t");
            Log.d("AdjustProgressBar", "action done up");
        }
        // In reorder mode moves scroll the strip instead of reaching the drag detector; all other
        // events go to it.
        if (reorderMode && event.getAction() == MotionEvent.ACTION_MOVE) {
            // move the reorder strip while the finger is near an edge
            if (event.getX() <= getWidth() / 4) {
                // reorderX grows 10 px per move in the left quarter, up to reorderMaxX, and
                // shrinks in the right quarter, down to reorderMinX.
                reorderX += 10.0F;
                reorderX = Math.min(reorderX, reorderMaxX);
            }
            if (event.getX() >= getWidth() / 4 * 3) {
                reorderX -= 10.0F;
                reorderX = Math.max(reorderX, reorderMinX);
            }
        } else {
            dragDetector.onTouchEvent(event);
        }
        // Runs on whatever event arrives once 400 ms have passed since down, so it needs a later
        // event to fire, and only once per gesture. A drag starts only if an item lies under the
        // down point and the finger is still within 20 px of it.
        if (System.currentTimeMillis() - touchTime > 400L && checkLongPress) {
            checkLongPress = false;
            if (!dragging && pickDragItem() && isNearDown(event.getX(), event.getY())) {
                dragging = true;
                Log.d("AdjustProgressBar", "start mo32972p0");
                startDrag(false);
            }
        }
        Log.d("AdjustProgressBar", "start 600");
        // Once a picture is selected with no menu open, the reorder check is disarmed; reorder
        // itself starts only with no menu, nothing changed yet and no picture handle held.
        if (System.currentTimeMillis() - touchTime > 600L && checkReorder) {
            if (selPic != null && selMenu == -1) {
                checkReorder = false;
            }
            if (!reorderMode && !changed && selMenu == -1) {
                int mode = this.touchMode;
                if (mode != 1 && mode != 2) {
                    ArrayList<ClipItem> pics = this.pics;
                    boolean found;
                    findPic:
                    {
                        if (pics != null && pics.size() != 0) {
                            for (int i = 0; i < this.pics.size(); i++) {
                                RectF bounds = this.pics.get(i).itemRect;
                                PointF point = this.downPoint;
                                if (bounds.contains(point.x, point.y)) {
                                    // The long-pressed picture becomes both the selection and the
                                    // lifted picture.
                                    AdjustProgressBar.selectedPicId = this.pics.get(i).getTag();
                                    this.dragIndex = i;
                                    setSelpicitem(this.pics.get(i));
                                    found = true;
                                    break findPic;
                                }
                            }
                        }
                        found = false;
                    }
                    if (found && isNearDown(event.getX(), event.getY())) {
                        float x = this.downPoint.x;
                        int index = this.dragIndex;
                        int size = ClipItem.itemHeight;
                        // Places the strip so the lifted picture's slot sits near the finger:
                        // slots are 1.1 thumbnail heights apart, so with the finger at x 300,
                        // index 2 and 100 px thumbnails, reorderX is 300 − 220 − 30 dp.
                        reorderX = x - index * size * 1.1F;
                        reorderX = reorderX - AppUtils.dpToPx(30.0F);
                        // With a 1000 px view, 5 pictures and 100 px thumbnails, reorderX may
                        // range from 500 − 550 = −50 up to 500.
                        float minX = reorderMinX = getWidth() / 2 - this.pics.size() * size * 1.1F;
                        reorderMaxX = this.pics.size() * size * 1.1F + minX;
                        reorderMode = true;
                        startDrag(true);
                        TimelineCallback callback = timelineCallback;
                        if (callback != null) {
                            VideoMakerActivity activity = ((EditMenuController) callback).activity;
                            boolean active = VideoMakerActivity.isActive;
                            activity.updatePlayState(false);
                        }
                    }
                }
            }
        }
        // Every event redraws and returns true, so the parent never receives the gesture.
        invalidate();
        return true;
    }

    /**
     * Applies one horizontal move of delta ms, positive for a finger move to the right, to
     * whatever the gesture holds: the dragged item, a handle, or a picture edge. Ticks with auto
     * set come from DelayedTouchTask while autoScroll is on and also move the playhead. Returns
     * false only when a sticker or effect handle mode runs with nothing selected; DragListener
     * hands the result to the detector.
     */
    public final boolean moveByDelta(float delta, boolean auto, MotionEvent event) {
        // A tick arriving after autoScroll went off ends the tick chain.
        if (auto && !autoScroll) {
            autoScrollTicking = false;
            return true;
        }
        if (autoScroll) {
            if (auto) {
                // A tick moves the playhead by −delta and the item the same way, so the item stays
                // under the finger while the timeline slides: with autoScrollLeft, delta 40 moves
                // both 40 ms earlier.
                setShowtime((int) (showTime - delta));
                delta = -delta;
            }
            // While autoScroll stays on, each tick schedules the next one 20 ms later with the
            // same event; a finger move starts a chain only when none is running.
            if (auto || !autoScrollTicking) {
                autoScrollTicking = true;
                postDelayed(new DelayedTouchTask(event), 20L);
            }
        }
        // While edge scrolling, finger moves only keep the chain alive; only ticks move the item.
        if (autoScroll && !auto) {
            return true;
        }
        // Every drag move marks the gesture as changed, even a refused one.
        if (dragging) {
            changed = true;
            int menu = selMenu;
            OverlayItem effect;
            if (menu == 3 && (effect = selEffect) != null) {
                boolean moved;
                // An effect move is refused if it would reach totalDuration, go below 0, or touch
                // its previous or next effect. An effect at 1000–3000 with the next starting at
                // 3100 cannot move by 150, since its stop would reach 3150.
                if (effect.getStopTime() + delta <= effect.getStartTime() + 200.0F && delta < 0.0F
                        || effect.getStopTime() + delta >= AdjustProgressBar.totalDuration
                        || effect.getStartTime() + delta < 0.0F || effect.getStartTime() + delta >= effect.getStopTime()
                        || effect.previous != null && effect.getStartTime() + delta <= effect.previous.getStopTime()
                        || effect.next != null && effect.getStopTime() + delta >= effect.next.getStartTime()) {
                    moved = false;
                } else {
                    effect.setStopTime(effect.getStopTime() + delta);
                    effect.setStartTime(effect.getStartTime() + delta);
                    moved = true;
                }
                if (moved) {
                    // dragStart and dragStop follow the finger without snapping, so snapToSpot
                    // tests the unsnapped range and a snapped item comes free once the finger
                    // moves far enough.
                    dragStart += delta;
                    dragStop += delta;
                    if (snapToSpot(dragStart, dragStop, false)) {
                        selEffect.setStartTime(snapStart);
                        selEffect.setStopTime(snapStop);
                    }
                    return true;
                }
            } else {
                if (menu == 2) {
                    StickerClip sticker = selSticker;
                    if (sticker != null) {
                        boolean moved;
                        // A dragged sticker is only kept within 0 and totalDuration; overlaps with
                        // other stickers are judged on release.
                        if (!(sticker.getStopTime() + delta <= sticker.getStartTime() + 200.0F)
                                && !(sticker.getStopTime() + delta >= AdjustProgressBar.totalDuration)
                                && !(sticker.getStartTime() + delta < 0.0F)
                                && !(sticker.getStartTime() + delta >= sticker.getStopTime())) {
                            sticker.setStopTime(sticker.getStopTime() + delta);
                            sticker.setStartTime(sticker.getStartTime() + delta);
                            moved = true;
                        } else {
                            moved = false;
                        }
                        if (moved) {
                            dragStart += delta;
                            dragStop += delta;
                            if (snapToSpot(dragStart, dragStop, true)) {
                                selSticker.setStartTime(snapStart);
                                selSticker.setStopTime(snapStop);
                            }
                        } else {
                            autoScroll = false;
                        }
                        // a vertical move puts the sticker on another line
                        if (!auto && event.getY() > tracksTop && event.getY() < getHeight()) {
                            selSticker.setLineNum(Math.min(
                                    Math.max(0, (int) Math.floor((event.getY() - tracksTop - stickerScrollY) / rowHeight)),
                                    stickerLines));
                        }
                        return true;
                    }
                }
                // Only the music menu is left; other menus and the empty placeholder ignore drag
                // moves.
                if (menu != 1) {
                    return true;
                }
                AudioClip music = this.selMusic;
                if (music == null || music.getAudio() == null) {
                    return true;
                }
                // AudioClip.moveBy decides whether the move fits; a refused move falls through to
                // stopping autoScroll.
                if (this.selMusic.moveBy(delta)) {
                    dragStart += delta;
                    dragStop += delta;
                    if (snapToSpot(dragStart, dragStop, false)) {
                        this.selMusic.setStartTime(snapStart);
                        this.selMusic.setEnd(snapStop, true);
                    }
                    return true;
                }
            }
            // A refused move ends edge scrolling.
            autoScroll = false;
            return true;
        }
        // Without a drag, the handle held since ACTION_DOWN decides: 7 and 8 effect edges, 5 and 6
        // sticker edges, 3 and 4 music edges, 1 and 2 picture edges; mode 0 is handled in
        // DragListener and does nothing here.
        int mode = this.touchMode;
        if (mode != 1 && mode != 2) {
            if (mode != 3 && mode != 4) {
                if (mode != 5 && mode != 6) {
                    if (mode != 7 && mode != 8) {
                        return true;
                    }
                    OverlayItem effect = selEffect;
                    if (effect == null) {
                        return false;
                    }
                    if (mode == 7) {
                        boolean resized;
                        // The start edge stops at 0; moving right it may not come within 1000 ms
                        // of the stop, and it may not reach the previous effect's stop. With start
                        // 2000 and stop 3500, +600 is refused because 2600 + 1000 ≥ 3500.
                        if (effect.getStartTime() + delta < 0.0F) {
                            effect.setStartTime(0.0F);
                            resized = false;
                        } else if ((!(effect.getStartTime() + delta + 1000.0F >= effect.getStopTime()) || !(delta > 0.0F))
                                && (effect.previous == null || !(effect.getStartTime() + delta <= effect.previous.getStopTime()))) {
                            effect.setStartTime(effect.getStartTime() + delta);
                            resized = true;
                        } else {
                            resized = false;
                        }
                        if (resized) {
                            // handleTime holds the unsnapped edge, so snapping is tested where the
                            // finger alone would put it.
                            handleTime += delta;
                            if (snapToClipEdge(handleTime)) {
                                effect.setStartTime(snapValue);
                            }
                        } else {
                            autoScroll = false;
                        }
                    } else {
                        // The stop edge is held at totalDuration, may not come within 1000 ms of
                        // the start while shrinking, and may not reach the next effect's start.
                        int total = AdjustProgressBar.totalDuration;
                        float stop = effect.getStopTime() + delta;
                        float end = total;
                        boolean resized;
                        if (stop >= end) {
                            effect.setStopTime(end);
                            resized = false;
                        } else if ((!(effect.getStopTime() + delta <= effect.getStartTime() + 1000.0F) || !(delta < 0.0F))
                                && (effect.next == null || !(effect.getStopTime() + delta >= effect.next.getStartTime()))) {
                            effect.setStopTime(effect.getStopTime() + delta);
                            resized = true;
                        } else {
                            resized = false;
                        }
                        if (resized) {
                            handleTime += delta;
                            if (snapToClipEdge(handleTime)) {
                                effect.setStopTime(snapValue);
                            }
                        } else {
                            autoScroll = false;
                        }
                    }
                    changed = true;
                    return true;
                }
                StickerClip sticker = selSticker;
                if (sticker == null) {
                    return false;
                }
                // Sticker edges follow the same rules; neighbours count only on the sticker's own
                // line, and snapping also looks at other stickers' edges.
                if (mode == 5) {
                    boolean resized;
                    if (sticker.getStartTime() + delta < 0.0F) {
                        sticker.setStartTime(0.0F);
                        resized = false;
                    } else if ((!(sticker.getStartTime() + delta + 1000.0F >= sticker.getStopTime()) || !(delta > 0.0F))
                            && (sticker.previous == null || !(sticker.getStartTime() + delta < sticker.previous.getStopTime()))) {
                        sticker.setStartTime(sticker.getStartTime() + delta);
                        resized = true;
                    } else {
                        resized = false;
                    }
                    if (resized) {
                        handleTime += delta;
                        if (snapToEdge(handleTime, true)) {
                            sticker.setStartTime(snapValue);
                        }
                    } else {
                        autoScroll = false;
                    }
                } else {
                    int total = AdjustProgressBar.totalDuration;
                    float stop = sticker.getStopTime() + delta;
                    float end = total;
                    boolean resized;
                    if (stop >= end) {
                        sticker.setStopTime(end);
                        resized = false;
                    } else if ((!(sticker.getStopTime() + delta <= sticker.getStartTime() + 1000.0F) || !(delta < 0.0F))
                            && (sticker.next == null || sticker.getStopTime() + delta <= sticker.next.getStartTime())) {
                        // The stop change counts only if setStopTime reports one.
                        resized = sticker.setStopTime(sticker.getStopTime() + delta);
                    } else {
                        resized = false;
                    }
                    if (resized) {
                        handleTime += delta;
                        if (snapToEdge(handleTime, true)) {
                            sticker.setStopTime(snapValue);
                        }
                    } else {
                        autoScroll = false;
                    }
                }
                changed = true;
                return true;
            }
            AudioClip music = this.selMusic;
            if (music == null) {
                return true;
            }
            // Music edge limits are checked inside stretchStart and stretchEnd; a refusal stops
            // edge scrolling.
            if (mode == 3) {
                if (music.stretchStart(delta)) {
                    handleTime += delta;
                    if (snapToClipEdge(handleTime)) {
                        music.setStartTime(snapValue);
                    }
                } else {
                    autoScroll = false;
                }
            } else if (music.stretchEnd(delta)) {
                handleTime += delta;
                if (snapToClipEdge(handleTime)) {
                    music.setEnd(snapValue, true);
                }
            } else {
                autoScroll = false;
            }
            changed = true;
            return true;
        }
        ClipItem pic = selPic;
        if (pic == null) {
            return true;
        }
        // The right handle goes through resizePic. The left handle calls resize with −delta:
        // dragging it right by 300 ms shortens the picture by 300 ms, progressValue grows by 300
        // and the playhead moves 300 ms earlier.
        if (mode != 1) {
            resizePic(delta, pic, false);
        } else if (pic.resize(-delta, true)) {
            pic.progressValue += delta;
            layoutPics();
            setShowtime((int) (showTime - delta));
            if (timelineCallback != null) {
                // A video picture passes its data to applyVideoTime; any other picture only syncs
                // playback.
                if (pic.viData.getIsvideo()) {
                    TimelineCallback callback = timelineCallback;
                    ViData data = pic.viData;
                    ((EditMenuController) callback).applyVideoTime(true, data);
                } else {
                    ((EditMenuController) timelineCallback).syncPlayPosition();
                }
            }
        } else {
            autoScroll = false;
        }
        changed = true;
        return true;
    }

    /**
     * Paints one frame in a fixed order: background, the open menu's track (effects, stickers, or
     * music by default), the ruler band, summary lines for effects and stickers whose track is
     * closed, the picture or reorder strip, the selected picture's frame and handles, transition
     * icons and the add button, and last the cursor line down to rowTop. Bounds set here feed
     * later touch hit tests.
     */
    public final void drawTimeline(Canvas canvas) {
        canvas.drawColor(bgColor);
        // The playhead is kept within totalDuration, except while the right picture handle is held
        // or pictures are reordered.
        if (touchMode != 2 && !reorderMode) {
            setShowTimeInternal(Math.min(showTime, AdjustProgressBar.totalDuration), false);
        }
        float pixelsPerSecond = ClipItem.pixelsPerSecond;
        // showTime 4000, 50 px per second and a 1080 px canvas give offsetX = 540 − 200 = 340, so
        // time 4000 lands at x 540.
        this.offsetX = showTime / 1000.0F * pixelsPerSecond;
        this.offsetX = canvas.getWidth() / 2 - this.offsetX;
        float top = rowTop = tracksTop;
        int menu = selMenu;
        if (menu == 3) {
            ArrayList<OverlayItem> effects = this.effects;
            if (effects != null && effects.size() > 0) {
                fillPaint.setColor(effectColor);
                Rect rect = new Rect();
                RectF frame = new RectF();
                for (int i = 0; i < this.effects.size(); i++) {
                    OverlayItem effect = this.effects.get(i);
                    boolean isDragged;
                    // The effect under an active drag is drawn at alpha 150 and made the selection
                    // again, since startDrag cleared it.
                    if (dragging && effect.getTag() == dragId) {
                        isDragged = true;
                    } else {
                        isDragged = false;
                    }
                    effect.bounds.left = effect.getStartTime() / 1000.0F * ClipItem.pixelsPerSecond;
                    effect.bounds.right = effect.getStopTime() / 1000.0F * ClipItem.pixelsPerSecond;
                    effect.bounds.top = AppUtils.dpToPx(0.0F);
                    RectF bounds = effect.bounds;
                    bounds.bottom = itemHeight;
                    float minWidth = minItemWidth;
                    if (bounds.width() < minWidth) {
                        effect.bounds.right = effect.bounds.left + minWidth;
                    }
                    effect.bounds.offset(this.offsetX, rowTop);
                    if (isDragged) {
                        selEffect = effect;
                    }
                    if (isDragged) {
                        fillPaint.setAlpha(150);
                    }
                    float radius = corner;
                    canvas.drawRoundRect(effect.bounds, radius, radius, fillPaint);
                    fillPaint.setAlpha(255);
                    // Icon and its 1 dp outline appear only on effects wider than the icon; alphas
                    // are restored after because the paint and drawable are shared.
                    if (effect.bounds.width() > effectIconHalf * 2) {
                        if (isDragged) {
                            borderPaint.setAlpha(150);
                            effect.thumbnail.setAlpha(150);
                        }
                        RectF iconBounds = effect.bounds;
                        int left = rect.left = (int) iconBounds.left + this.textPadding;
                        rect.right = effectIconHalf * 2 + left;
                        rect.top = (int) iconBounds.centerY() - effectIconHalf;
                        rect.bottom = (int) effect.bounds.centerY() + effectIconHalf;
                        effect.thumbnail.setBounds(rect);
                        effect.thumbnail.draw(canvas);
                        borderPaint.setStrokeWidth(AppUtils.density);
                        frame.left = rect.left;
                        frame.right = rect.right;
                        frame.top = rect.top;
                        frame.bottom = rect.bottom;
                        float iconRadius = corner / 2;
                        canvas.drawRoundRect(frame, iconRadius, iconRadius, borderPaint);
                        borderPaint.setAlpha(255);
                        effect.thumbnail.setAlpha(255);
                    }
                }
                // All effects share one row; the border stroke goes back to 2 dp for the selection
                // frame.
                rowTop += (float) rowHeight;
                borderPaint.setStrokeWidth(AppUtils.density * 2.0F);
                OverlayItem selected = selEffect;
                if (selected != null && !dragging) {
                    RectF selFrame = new RectF();
                    RectF bounds = selected.bounds;
                    float width = this.handleWidth;
                    float density = AppUtils.density;
                    float inset = density * 2.0F;
                    selFrame.left = bounds.left - width + inset;
                    selFrame.right = bounds.right + width - inset;
                    selFrame.top = bounds.top + density;
                    selFrame.bottom = bounds.bottom - density;
                    float radius = corner;
                    canvas.drawRoundRect(selFrame, radius, radius, borderPaint);
                    RectF handleBounds = selected.bounds;
                    int left = (int) handleBounds.left;
                    int handleLeft = left - this.handleWidth;
                    rect.left = handleLeft;
                    rect.right = left;
                    rect.top = (int) handleBounds.top;
                    rect.bottom = (int) handleBounds.bottom;
                    int half = this.handleWidth / 2;
                    rect.left = handleLeft - half;
                    rect.right = left + half;
                    leftHandle2.setBounds(rect);
                    leftHandle2.draw(canvas);
                    rect.offset((int) selected.bounds.width() + this.handleWidth, 0);
                    this.rightHandle2.setBounds(rect);
                    this.rightHandle2.draw(canvas);
                }
            }
        } else if (menu == 2) {
            // Scrolling resets once all sticker lines fit in the visible height.
            if (visibleHeight > this.stickerLines * rowHeight) {
                stickerScrollY = 0;
            }
            rowTop = top + stickerScrollY;
            drawStickers(canvas);
        } else {
            // The whole music track is dimmed while anything is dragged.
            if (dragging) {
                fillPaint.setAlpha(150);
                this.textPaint.setAlpha(150);
            } else {
                fillPaint.setAlpha(255);
                this.textPaint.setAlpha(255);
            }
            // Background bar as long as the whole timeline; the placeholder clip takes these
            // bounds further down.
            RectF track = new RectF(0.0F, 0.0F, AdjustProgressBar.totalDuration * ClipItem.pixelsPerSecond / 1000.0F, itemHeight);
            track.offset(this.offsetX, rowTop);
            fillPaint.setColor(musicBgColor);
            float trackRadius = corner;
            canvas.drawRoundRect(track, trackRadius, trackRadius, fillPaint);
            int total = AdjustProgressBar.totalDuration;
            this.nextMusicStart = total;
            // the add button shows where no music plays at the cursor
            checkGap:
            {
                // Starts hidden and is set only when at least 1000 ms remain after the cursor and
                // no clip holds the cursor. nextMusicStart becomes the earliest clip start after
                // the cursor, or totalDuration when there is none or only the placeholder.
                this.showAddMusic = false;
                if (total - showTime >= 1000) {
                    ArrayList<AudioClip> musics = this.musics;
                    if (musics != null && musics.size() > 0) {
                        if (this.musics.get(0).getAudio() != null) {
                            for (AudioClip music : this.musics) {
                                if (showTime >= music.getStartTime() && showTime <= music.getStopTime()) {
                                    this.showAddMusic = false;
                                    break checkGap;
                                }
                                if (music.getStartTime() > showTime) {
                                    this.nextMusicStart = Math.min(this.nextMusicStart, music.getStartTime());
                                }
                            }
                        } else {
                            this.nextMusicStart = AdjustProgressBar.totalDuration;
                        }
                    }
                    this.showAddMusic = true;
                }
            }
            // With the music panel open, it offers add where the button shows and replace where
            // music plays.
            TimelineCallback callback = timelineCallback;
            if (callback != null) {
                boolean show = this.showAddMusic;
                EditMenuController controller = (EditMenuController) callback;
                RelativeLayout musicMenu = controller.activity.bottomPanel2;
                if (musicMenu != null && musicMenu.getVisibility() == View.VISIBLE) {
                    if (show) {
                        ViewUtils.enableItem(controller.activity.bottomPanel2.getAddmusicll());
                        controller.activity.bottomPanel2.getAddmusicll().setVisibility(View.VISIBLE);
                        controller.activity.bottomPanel2.getReplacell().setVisibility(View.GONE);
                    } else {
                        ViewUtils.disableItem(controller.activity.bottomPanel2.getAddmusicll());
                        controller.activity.bottomPanel2.getAddmusicll().setVisibility(View.GONE);
                        controller.activity.bottomPanel2.getReplacell().setVisibility(View.VISIBLE);
                    }
                }
            }
            // The button is 24 dp square, 5 dp right of the cursor and centred on the track.
            if (this.showAddMusic) {
                Rect rect = addMusicRect;
                float offset = this.offsetX;
                int cursorX = (int) (showTime * ClipItem.pixelsPerSecond / 1000.0F + offset);
                rect.left = AppUtils.dpToPx(5.0F) + cursorX;
                Rect rect1 = addMusicRect;
                int left = rect1.left;
                rect1.right = AppUtils.dpToPx(24.0F) + left;
                Rect rect2 = addMusicRect;
                int centerY = (int) track.centerY();
                rect2.bottom = AppUtils.dpToPx(12.0F) + centerY;
                addMusicRect.top = (int) track.centerY() - AppUtils.dpToPx(12.0F);
                float next = this.nextMusicStart;
                // With no later clip the limit is pulled 500 ms before the end; the icon appears
                // only with more than 10 px before that limit.
                if (next == AdjustProgressBar.totalDuration) {
                    this.nextMusicStart = next - 500.0F;
                }
                float nextX = this.nextMusicStart / 1000.0F * ClipItem.pixelsPerSecond + this.offsetX;
                Rect rect3 = addMusicRect;
                if (nextX - rect3.left > 10.0F) {
                    Drawable addIcon = AudioClip.addIcon;
                    addIcon.setBounds(rect3);
                    addIcon.draw(canvas);
                    // The label needs over 1000 ms and 10 px beyond the icon; after drawing, the
                    // tap area widens by the text width so tapping the label also counts.
                    if (this.nextMusicStart - showTime > 1000.0F && nextX - addMusicRect.right > 10.0F) {
                        String string = AppUtils.appContext.getString(com.talmelor.vdmaker.R.string.addmusic);
                        this.textPaint.setTextSize(AppUtils.dpToPx(10.0F));
                        String fontName = AppUtils.fontName;
                        this.textPaint.setTypeface(null);
                        if (musicTextOffset == -1.0F) {
                            Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
                            musicTextOffset = -fontMetrics.top / 2.0F - fontMetrics.bottom / 2.0F;
                        }
                        this.textPaint.setTextAlign(Paint.Align.CENTER);
                        String text = fitText(string, nextX - addMusicRect.right + 20.0F);
                        if (!TextUtils.isEmpty(text)) {
                            float measureText = this.textPaint.measureText(text);
                            this.textPaint.setAlpha(125);
                            Rect rect4 = addMusicRect;
                            canvas.drawText(text, measureText / 2.0F + rect4.right, rect4.centerY() + musicTextOffset, this.textPaint);
                            Rect rect5 = addMusicRect;
                            rect5.right = (int) (rect5.right + measureText);
                        }
                        this.textPaint.setAlpha(255);
                    }
                }
            }
            ArrayList<AudioClip> musics = this.musics;
            if (musics != null && musics.size() != 0) {
                Rect rect = new Rect();
                for (int i = 0; i < this.musics.size(); i++) {
                    AudioClip music = this.musics.get(i);
                    // The placeholder takes the full-length track bounds, so a tap anywhere on an
                    // empty music track hits it.
                    if (music.getAudio() == null) {
                        music.bounds = track;
                    } else {
                        if (dragging && music.getTag() == dragId) {
                            this.selMusic = music;
                        }
                        // Every clip gets the selected colour while the music menu is open, not
                        // only the selected clip.
                        fillPaint.setColor(1 == selMenu ? musicSelColor : musicColor);
                        float pps = ClipItem.pixelsPerSecond;
                        float startX = music.getStartTime() / 1000.0F * pps;
                        RectF bounds = music.bounds;
                        bounds.left = startX;
                        bounds.right = music.getStopTime() / 1000.0F * ClipItem.pixelsPerSecond;
                        music.bounds.top = AppUtils.dpToPx(0.0F);
                        RectF bounds2 = music.bounds;
                        bounds2.bottom = itemHeight;
                        float minWidth = minItemWidth;
                        if (bounds2.width() < minWidth) {
                            music.bounds.right = music.bounds.left + minWidth;
                        }
                        music.bounds.offset(this.offsetX, rowTop);
                        // Bar and waveform appear only once the waveform has loaded; a thin line
                        // marks the clip's right end.
                        if (music.waveform != null) {
                            float radius = corner;
                            canvas.drawRoundRect(music.bounds, radius, radius, fillPaint);
                            music.drawWaveform(canvas, AppUtils.dpToPx(2.0F) + this.offsetX + startX, rowTop, wavePaint, selMenu == 1);
                            RectF waveBounds = music.bounds;
                            float right = waveBounds.right;
                            float half = AppUtils.density / 2.0F;
                            float lineX = right - half;
                            canvas.drawLine(lineX, waveBounds.top + half + 1.0F, lineX, waveBounds.bottom - half - 1.0F, wavePaint);
                        }
                        Rect iconRect = new Rect();
                        int musicX = (int) (this.offsetX + startX);
                        int iconLeft = iconRect.left = AppUtils.dpToPx(5.0F) + musicX;
                        iconRect.right = AppUtils.dpToPx(24.0F) + iconLeft;
                        int centerY = (int) music.bounds.centerY();
                        iconRect.bottom = AppUtils.dpToPx(12.0F) + centerY;
                        iconRect.top = (int) music.bounds.centerY() - AppUtils.dpToPx(12.0F);
                        if (music == this.selMusic) {
                            rect = iconRect;
                        }
                        // The note icon shows only if the bar reaches past it, and the name only
                        // with over 50 dp of bar and 20 px after the icon.
                        if (music.bounds.right - iconRect.right > 0.0F) {
                            Drawable musicIcon = AudioClip.musicIcon;
                            musicIcon.setBounds(iconRect);
                            musicIcon.draw(canvas);
                            if (music.bounds.width() > AppUtils.dpToPx(50.0F) && music.bounds.right - iconRect.right > 20.0F) {
                                ViAudio audio = music.audio;
                                String name;
                                if (audio != null) {
                                    name = audio.getName();
                                } else {
                                    name = AudioClip.addText;
                                }
                                this.textPaint.setTextSize(AppUtils.dpToPx(10.0F));
                                String fontName = AppUtils.fontName;
                                this.textPaint.setTypeface(null);
                                if (musicTextOffset == -1.0F) {
                                    Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
                                    musicTextOffset = -fontMetrics.top / 2.0F - fontMetrics.bottom / 2.0F;
                                }
                                this.textPaint.setTextAlign(Paint.Align.CENTER);
                                // Same proportional cut as for dragged stickers, never below 0
                                // characters, then fitText trims to the room after the icon less
                                // 10 px.
                                if (this.textPaint.measureText(name) > music.bounds.width() - this.textPadding * 2) {
                                    float length = name.length();
                                    name = name.substring(0,
                                            Math.max(0,
                                            (int) ((music.bounds.width() - this.textPadding * 2) / this.textPaint.measureText(name) * length)));
                                }
                                String text = fitText(name, music.bounds.right - iconRect.right - 10.0F);
                                if (!TextUtils.isEmpty(text)) {
                                    float textLeft = iconRect.right;
                                    canvas.drawText(text, this.textPaint.measureText(text) / 2.0F + textLeft, iconRect.centerY() + musicTextOffset,
                                            this.textPaint);
                                }
                                this.textPaint.setTypeface(null);
                            }
                        }
                    }
                }
                // The whole music track takes one row.
                rowTop += (float) rowHeight;
                AudioClip selected = this.selMusic;
                // Frame and handles are drawn only for a real clip while the music menu is open,
                // with the same geometry as sticker and effect handles; their bounds feed the next
                // ACTION_DOWN.
                if (selected != null && selected.getAudio() != null && selMenu == 1) {
                    RectF selFrame = new RectF();
                    RectF bounds = this.selMusic.bounds;
                    float width = this.handleWidth;
                    float density = AppUtils.density;
                    float inset = density * 2.0F;
                    selFrame.left = bounds.left - width + inset;
                    selFrame.right = bounds.right + width - inset;
                    selFrame.top = bounds.top + density;
                    selFrame.bottom = bounds.bottom - density;
                    float radius = corner;
                    canvas.drawRoundRect(selFrame, radius, radius, borderPaint);
                    RectF handleBounds = this.selMusic.bounds;
                    int left = (int) handleBounds.left;
                    int handleLeft = left - this.handleWidth;
                    rect.left = handleLeft;
                    rect.right = left;
                    int half = this.handleWidth / 2;
                    rect.left = handleLeft - half;
                    rect.right = left + half;
                    rect.top = (int) handleBounds.top;
                    rect.bottom = (int) handleBounds.bottom;
                    leftHandle2.setBounds(rect);
                    leftHandle2.draw(canvas);
                    rect.offset((int) this.selMusic.bounds.width() + this.handleWidth, 0);
                    this.rightHandle2.setBounds(rect);
                    this.rightHandle2.draw(canvas);
                }
            } else {
                // An empty list still takes one row.
                rowTop += (float) rowHeight;
            }
        }
        // The ruler band covers the top rowHeight plus thumbnail height, above tracksTop where the
        // tracks start.
        if (rulerRect == null) {
            rulerRect = new Rect(0, 0, canvas.getWidth(), rowHeight + ClipItem.itemHeight);
        }
        fillPaint.setColor(bgColor);
        canvas.drawRect(rulerRect, fillPaint);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTextSize(AppUtils.dpToPx(8.0F));
        // Ticks are half seconds. totalDuration 10000 gives a limit of 10000/500 + 1 = 21; with
        // interval 2 ticks 0, 2, …, 20 sit at tick × pixelsPerSecond / 2, one dot per second, and
        // ticks 0, 4, 8, … get labels, one every two seconds.
        int interval = getjiange();
        double ticks = Math.ceil(AdjustProgressBar.totalDuration / 500) + 1.0;
        ArrayList<Float> tickPositions = new ArrayList<>();
        // one tick every half second, labelled on every second drawn tick
        for (int tick = 0; tick <= ticks; tick += interval) {
            float offset = this.offsetX;
            float tickX = tick * ClipItem.pixelsPerSecond / 2.0F + offset;
            if (tick / interval % 2 == 0) {
                String label = AppUtils.formatTime(tick * 500);
                this.textPaint.setColor(rulerTextColor);
                canvas.drawText(label, tickX, AppUtils.dpToPx(12.0F), this.textPaint);
                tickPositions.add(Float.valueOf(tickX));
            }
            this.textPaint.setColor(rulerDotColor);
            canvas.drawCircle(tickX, AppUtils.dpToPx(18.0F), AppUtils.dpToPx(1.0F), this.textPaint);
        }
        this.textPaint.setColor(-1);
        int lineTop = AppUtils.dpToPx(20.0F);
        // ClipItem.itemTop, static and read when pictures draw, restarts at 24 dp each frame and
        // moves down 4 dp for each summary line.
        ClipItem.itemTop = AppUtils.dpToPx(24.0F);
        linePaint.setStrokeWidth(AppUtils.density);
        if (selMenu != 3) {
            ArrayList<OverlayItem> effects = this.effects;
            if (effects != null && effects.size() > 0) {
                int thumbTop = ClipItem.itemTop;
                ClipItem.itemTop = AppUtils.dpToPx(4.0F) + thumbTop;
                int lineY = AppUtils.dpToPx(4.0F) + lineTop;
                linePaint.setColor(effectColor);
                for (int i = 0; i < this.effects.size(); i++) {
                    OverlayItem effect = this.effects.get(i);
                    float startX = effect.getStartTime() / 1000.0F * ClipItem.pixelsPerSecond + this.offsetX;
                    float stopX = effect.getStopTime() / 1000.0F * ClipItem.pixelsPerSecond + this.offsetX;
                    float minWidth = minItemWidth;
                    float y = lineY;
                    canvas.drawLine(startX, y, stopX - startX < minWidth ? minWidth + startX : stopX, y, linePaint);
                }
            }
        }
        // Outside the sticker menu, text and image stickers get one line each, placed in the order
        // the first of each kind is met, each 4 dp below the last.
        if (selMenu != 2) {
            ArrayList<StickerClip> stickers = this.stickers;
            if (stickers != null && stickers.size() > 0) {
                int textLineY = -1;
                int imageLineY = -1;
                int lastLineY = lineTop + ClipItem.itemTop - AppUtils.dpToPx(24.0F);
                boolean firstImage = true;
                boolean firstText = true;
                for (int i = 0; i < this.stickers.size(); i++) {
                    StickerClip sticker = this.stickers.get(i);
                    float startX = sticker.getStartTime() / 1000.0F * ClipItem.pixelsPerSecond + this.offsetX;
                    float stopX = sticker.getStopTime() / 1000.0F * ClipItem.pixelsPerSecond + this.offsetX;
                    float minWidth = minItemWidth;
                    if (stopX - startX < minWidth) {
                        stopX = minWidth + startX;
                    }
                    if (sticker.isText()) {
                        linePaint.setColor(textStickerColor);
                        if (firstText) {
                            int thumbTop = ClipItem.itemTop;
                            ClipItem.itemTop = AppUtils.dpToPx(4.0F) + thumbTop;
                            textLineY = lastLineY + AppUtils.dpToPx(4.0F);
                            lastLineY = textLineY;
                            firstText = false;
                        }
                        float y = textLineY;
                        canvas.drawLine(startX, y, stopX, y, linePaint);
                    } else {
                        if (firstImage) {
                            int thumbTop = ClipItem.itemTop;
                            ClipItem.itemTop = AppUtils.dpToPx(4.0F) + thumbTop;
                            imageLineY = lastLineY + AppUtils.dpToPx(4.0F);
                            lastLineY = imageLineY;
                            firstImage = false;
                        }
                        linePaint.setColor(imageStickerColor);
                        float y = imageLineY;
                        canvas.drawLine(startX, y, stopX, y, linePaint);
                    }
                }
            }
        }
        if (reorderMode) {
            drawReorderStrip(canvas, reorderX);
        } else {
            ArrayList<ClipItem> pics = this.pics;
            if (pics != null && pics.size() > 0) {
                // Pictures run left to right from offsetX; each advances x by its duration minus
                // its outgoing transition, so neighbours overlap by the transition. The selected
                // picture is skipped and drawn after the loop so it lies on top.
                float picX = this.offsetX;
                Iterator<ClipItem> iterator = this.pics.iterator();
                float selX = picX;
                int index = 0;
                while (iterator.hasNext()) {
                    ClipItem pic = iterator.next();
                    if (pic == selPic) {
                        selX = picX;
                    } else {
                        pic.draw(canvas, picX, false, index == this.pics.size() - 1);
                        // A picture whose draw left the canvas clipped is restored before the next
                        // draw.
                        if (pic.clipped) {
                            canvas.restore();
                            pic.clipped = false;
                        }
                    }
                    index++;
                    picX += pic.toPixels(pic.durationMs - (pic.viData.getTransitions() == -1 ? 0 : pic.viData.getTransitionstime()));
                }
                ClipItem selected = selPic;
                if (selected != null) {
                    // While the animator runs, the selected picture grows from width 0 to its full
                    // width over 500 ms with its own paint and shader.
                    if (animating) {
                        float progress = (Float) animator.getAnimatedValue();
                        Bitmap thumb = selected.bitmap;
                        if (thumb != null && !thumb.isRecycled() || selected.fillPaint != null) {
                            RectF bounds = selected.itemRect;
                            bounds.left = 0.0F;
                            bounds.right = selected.toPixels(selected.durationMs) * progress;
                            RectF bounds2 = selected.itemRect;
                            bounds2.top = ClipItem.itemTop;
                            bounds2.bottom = bounds2.top + ClipItem.itemHeight;
                            bounds2.offset(selX, 0.0F);
                            RectF bounds3 = selected.itemRect;
                            if (bounds3.right >= 0.0F && bounds3.left <= canvas.getWidth()) {
                                selected.matrix.reset();
                                Matrix matrix = selected.matrix;
                                RectF bounds4 = selected.itemRect;
                                matrix.postTranslate(bounds4.left, bounds4.top);
                                BitmapShader shader = selected.shader;
                                if (shader != null) {
                                    shader.setLocalMatrix(selected.matrix);
                                }
                                float radius = ClipItem.strokeWidth;
                                canvas.drawRoundRect(selected.itemRect, radius, radius, selected.fillPaint);
                            }
                        }
                    } else {
                        selected.draw(canvas, selX, true, this.pics.indexOf(selected) == this.pics.size() - 1);
                    }
                    if (selPic.clipped) {
                        canvas.restore();
                        selPic.clipped = false;
                    }
                }
            }
            // The selected picture's frame reaches a handle width past each end less 5 dp. Each
            // handle is itemRect height × 72 / 150 wide and overlaps the picture by a twelfth of
            // that: a 150 px tall picture gets 72 px handles overlapping by 6 px.
            if (selPic != null && !reorderMode) {
                RectF frame = new RectF();
                RectF bounds = selPic.itemRect;
                float width = this.handleWidth;
                float density = AppUtils.density;
                float inset = density * 5.0F;
                frame.left = bounds.left - width + inset;
                frame.right = bounds.right + width - inset;
                frame.top = bounds.top + density;
                frame.bottom = bounds.bottom - density;
                float radius = corner;
                canvas.drawRoundRect(frame, radius, radius, borderPaint);
                if (handleRect == null) {
                    handleRect = new Rect();
                }
                float handleW = selPic.itemRect.height() / 150.0F * 72.0F;
                float overlap = handleW / 12.0F;
                Rect rect = handleRect;
                ClipItem pic = selPic;
                RectF picBounds = pic.itemRect;
                rect.right = (int) (picBounds.left + overlap) + 1;
                rect.left = (int) (rect.right - handleW);
                rect.top = (int) picBounds.top;
                rect.bottom = (int) picBounds.bottom;
                Drawable drawable;
                // the end handle shows when a video cannot be trimmed further
                if (pic.viData.getIsvideo() && !selPic.viData.canmove(true)) {
                    // When a video cannot trim further on that side the end drawable is shown, but
                    // the normal handle still gets the bounds, since onTouchEvent hit-tests
                    // leftHandle and rightHandle.
                    leftHandleEnd.setBounds(handleRect);
                    leftHandle.setBounds(handleRect);
                    drawable = leftHandleEnd;
                } else {
                    leftHandle.setBounds(handleRect);
                    drawable = leftHandle;
                }
                drawable.draw(canvas);
                Rect rect1 = handleRect;
                ClipItem pic2 = selPic;
                rect1.left = (int) (pic2.itemRect.right - overlap) - 1;
                rect1.right = (int) (rect1.left + handleW);
                Drawable drawable1;
                if (pic2.viData.getIsvideo() && !selPic.viData.canmove(false)) {
                    rightHandleEnd.setBounds(handleRect);
                    rightHandle.setBounds(handleRect);
                    drawable1 = rightHandleEnd;
                } else {
                    rightHandle.setBounds(handleRect);
                    drawable1 = rightHandle;
                }
                drawable1.draw(canvas);
            }
            // Transition icons and the add-picture button appear only with nothing selected and no
            // menu open; the button only while AppUtils.counter is below 50.
            if (selPic == null && selMenu == -1) {
                drawTransitions(canvas);
                ArrayList<ClipItem> pics2 = this.pics;
                if (pics2 != null && pics2.size() > 0) {
                    String fontName = AppUtils.fontName;
                    if (AppUtils.counter < 50) {
                        drawAddPicButton(canvas);
                    }
                }
            }
        }
        // The cursor runs from the ruler dots down to the bottom of the last drawn row.
        cursorPath.reset();
        cursorPath.moveTo(canvas.getWidth() / 2, AppUtils.dpToPx(18.0F));
        cursorPath.lineTo(canvas.getWidth() / 2, rowTop);
        linePaint.setStrokeWidth(AppUtils.density * 2.0F);
        linePaint.setColor(-1);
        canvas.drawPath(cursorPath, linePaint);
        // Measured once from the first canvas; sticker scrolling uses it.
        if (visibleHeight == -1) {
            visibleHeight = canvas.getHeight() - tracksTop;
        }
    }

    /**
     * Draws pictures as square thumbnails in a row starting at x, 1.1 thumbnail heights apart and
     * half transparent, labels each with its duration, and stores each slot in dirtyRect for
     * swapPicOnDrag. The lifted picture's slot stays empty; the picture itself is drawn last,
     * larger, following the finger.
     */
    public final void drawReorderStrip(Canvas canvas, float x) {
        this.textPaint.setTextAlign(Paint.Align.RIGHT);
        ArrayList<ClipItem> pics = this.pics;
        ClipItem dragged = null;
        if (pics != null && pics.size() > 0) {
            for (ClipItem pic : this.pics) {
                if (pic.getTag() == selectedPicId) {
                    dragged = pic;
                } else {
                    Paint paint = this.textPaint;
                    Bitmap thumb = pic.bitmap;
                    if (thumb != null && !thumb.isRecycled() && pic.tagId != selectedPicId || pic.fillPaint != null) {
                        pic.fillPaint.setAlpha(150);
                        int top = ClipItem.itemTop;
                        int size = ClipItem.itemHeight;
                        float sizeF = size;
                        // Square thumbnail of ClipItem.itemHeight at ClipItem.itemTop, shifted to
                        // this slot's x.
                        RectF rect = new RectF(0.0F, top, sizeF, top + size);
                        pic.dirtyRect = rect;
                        rect.bottom = rect.top + sizeF;
                        rect.offset(x, 0.0F);
                        // A picture marked as in error is drawn with its paint only, with no
                        // shader change and no label.
                        if (pic.viData.isError()) {
                            Logger.logExecute();
                            float radius = ClipItem.strokeWidth;
                            canvas.drawRoundRect(pic.dirtyRect, radius, radius, pic.fillPaint);
                        } else {
                            pic.matrix.reset();
                            if (pic.viData.getIsvideo()) {
                                // Videos use the thumbnail at index startvideotime / 2000, or the
                                // first one present if that is missing.
                                Bitmap bitmap = pic.thumbnails.get((int) Math.floor(pic.viData.getStartvideotime() / 2000));
                                if (bitmap == null) {
                                    for (Bitmap frame : pic.thumbnails) {
                                        if (frame != null) {
                                            bitmap = frame;
                                            break;
                                        }
                                    }
                                }
                                if (bitmap != null) {
                                    Shader.TileMode mode = Shader.TileMode.REPEAT;
                                    BitmapShader shader = pic.shader = new BitmapShader(bitmap, mode, mode);
                                    pic.fillPaint.setShader(shader);
                                }
                                RectF reorderRect = pic.dirtyRect;
                                pic.matrix.postTranslate(reorderRect.left - 0.0F, reorderRect.top - 0.0F);
                            } else {
                                Matrix matrix = pic.matrix;
                                RectF reorderRect = pic.dirtyRect;
                                matrix.postTranslate(reorderRect.left, reorderRect.top);
                            }
                            BitmapShader shader = pic.shader;
                            if (shader != null) {
                                shader.setLocalMatrix(pic.matrix);
                            }
                            float radius = ClipItem.strokeWidth;
                            canvas.drawRoundRect(pic.dirtyRect, radius, radius, pic.fillPaint);
                            RectF reorderRect = pic.dirtyRect;
                            // Duration in tenths of a second: 3450 ms becomes 34 / 10 = 3.4s,
                            // drawn right-aligned at the slot's bottom.
                            canvas.drawText(pic.durationMs / 100 / 10.0F + "s", reorderRect.right - AppUtils.density * 10.0F, reorderRect.bottom, paint);
                        }
                        pic.fillPaint.setAlpha(255);
                    }
                }
                // x advances for every picture, the lifted one too, which leaves its slot empty.
                x += ClipItem.itemHeight * 1.1F;
            }
        }
        // the dragged picture follows the finger, slightly enlarged
        if (dragged != null) {
            PointF point = this.touchPoint;
            Paint paint = borderPaint;
            int size = ClipItem.itemHeight;
            // The box runs from −size/10 to 1.1 × size, 1.2 thumbnails wide to match the 1.2
            // shader scale; it moves to the finger x minus itemTop and down by itemTop.
            float start = -size / 10.0F;
            float end = size * 1.1F;
            dragged.dirtyRect = new RectF(start, start, end, end);
            dragged.matrix.reset();
            RectF rect = dragged.dirtyRect;
            float pointX = point.x;
            float top = ClipItem.itemTop;
            rect.offset(pointX - top, top);
            if (!dragged.viData.isError()) {
                if (dragged.viData.getIsvideo()) {
                    Bitmap bitmap = dragged.thumbnails.get((int) Math.floor(dragged.viData.getStartvideotime() / 2000));
                    if (bitmap == null) {
                        for (Bitmap frame : dragged.thumbnails) {
                            if (frame != null) {
                                bitmap = frame;
                                break;
                            }
                        }
                    }
                    if (bitmap != null) {
                        Shader.TileMode mode = Shader.TileMode.REPEAT;
                        BitmapShader shader = dragged.shader = new BitmapShader(bitmap, mode, mode);
                        dragged.fillPaint.setShader(shader);
                    }
                    RectF reorderRect = dragged.dirtyRect;
                    dragged.matrix.postScale(1.2F, 1.2F);
                    dragged.matrix.postTranslate(reorderRect.left - 0.0F, reorderRect.top - 0.0F);
                } else {
                    dragged.matrix.postScale(1.2F, 1.2F);
                    Matrix matrix = dragged.matrix;
                    RectF reorderRect = dragged.dirtyRect;
                    matrix.postTranslate(reorderRect.left, reorderRect.top);
                }
                BitmapShader shader = dragged.shader;
                if (shader != null) {
                    shader.setLocalMatrix(dragged.matrix);
                }
            }
            float radius = ClipItem.strokeWidth;
            canvas.drawRoundRect(dragged.dirtyRect, radius, radius, dragged.fillPaint);
            // A border outlines the lifted picture.
            canvas.drawRect(dragged.dirtyRect, paint);
        }
    }

    /**
     * Stores the removal listener and hands it to every existing music, sticker and effect, so
     * clips made earlier with a null listener get it too; later clips read the field when created.
     */
    public void setDelItem(ItemRemoveListener listener) {
        itemRemoveListener = listener;
        ArrayList<AudioClip> musics = this.musics;
        if (musics != null && musics.size() > 0) {
            for (AudioClip music : this.musics) {
                if (music != null) {
                    music.listener = listener;
                }
            }
        }
        ArrayList<StickerClip> stickers = this.stickers;
        if (stickers != null && stickers.size() > 0) {
            for (StickerClip sticker : this.stickers) {
                if (sticker != null) {
                    sticker.host = listener;
                }
            }
        }
        ArrayList<OverlayItem> effects = this.effects;
        if (effects != null && effects.size() > 0) {
            for (OverlayItem effect : this.effects) {
                if (effect != null) {
                    effect.listener = listener;
                }
            }
        }
    }

    /**
     * Keeps the given list itself and sets totalDuration to the plain sum of durations, without
     * transition overlap, until layoutPics replaces it. A missing music list gets a placeholder.
     */
    public void setList(ArrayList<ClipItem> pics) {
        this.pics = pics;
        totalDuration = 0;
        if (pics != null && pics.size() > 0) {
            Iterator<ClipItem> iterator = pics.iterator();
            while (iterator.hasNext()) {
                totalDuration += iterator.next().durationMs;
            }
        }
        if (musics == null) {
            addEmptyMusic(AppUtils.appContext.getString(com.talmelor.vdmaker.R.string.addmusic));
        }
        invalidate();
    }

    /**
     * Switching menu resets sticker scrolling and clears every selection, the picture included,
     * hiding all menus.
     */
    public void setSelmenu(int menu) {
        selMenu = menu;
        stickerScrollY = 0;
        clearSelection(true);
    }

    /**
     * Draws each picture's transition icon at its handleRect, refreshed here and used by later tap
     * tests. Icons entirely left of the screen are skipped, and the loop ends at the first icon
     * starting past the right edge, since later ones lie further right.
     */
    public final void drawTransitions(Canvas canvas) {
        ArrayList<ClipItem> pics = this.pics;
        if (pics != null && pics.size() > 1) {
            for (int i = 0; i < this.pics.size() - 1; i++) {
                ClipItem pic = this.pics.get(i);
                pic.updateHandleRect();
                Rect tranRect = pic.handleRect;
                if (tranRect.right >= 0) {
                    if (tranRect.left > canvas.getWidth()) {
                        return;
                    }
                    Drawable drawable = TransitionManager.getDrawable(pic.getTransition());
                    if (drawable != null) {
                        drawable.setBounds(tranRect);
                        drawable.draw(canvas);
                        if (i == 0 && !flinging && !touching) {
                            int centerX = drawable.getBounds().centerX();
                            if (timelineCallback != null && centerX > canvas.getWidth() / 4 && centerX < canvas.getWidth() / 4 * 3) {
                                // the callback takes no action for the first visible transition
                                drawable.getBounds().centerX();
                                int top = drawable.getBounds().top;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Data of the picture at a time: under 100 ms the first picture, else the first whose start
     * and stop, both included, hold it, so in a transition overlap the earlier picture wins. Null
     * with no pictures or past the end.
     */
    public ViData getViDataAt(int time) {
        ArrayList<ClipItem> pics = this.pics;
        if (pics != null && pics.size() != 0) {
            if (time < 100) {
                return this.pics.get(0).viData;
            }
            for (ClipItem pic : this.pics) {
                float position = time;
                if (pic.getStartTime() <= position && pic.getStopTime() >= position) {
                    return pic.viData;
                }
            }
        }
        return null;
    }

    // Snaps a moved range [start, stop] to the cursor, picture edges or other stickers
    public final boolean snapToSpot(float start, float stop, boolean withStickers) {
        // Targets are tried in order: the cursor, then picture edges, then, with withStickers,
        // other stickers' edges. On a hit snapStart and snapStop become the moved range placed at
        // the target, snapSide is 0 when the range's start is within snapRange and 1 when only its
        // stop is, and snapValue is the target; vibration fires only when snapValue changes, once
        // per new target.
        float current = showTime;
        float startGap = current - start;
        float abs = Math.abs(startGap);
        float range = snapRange;
        int side = 0;
        snap:
        {
            // Neither end within 100 ms of the cursor: try pictures.
            if (!(abs <= range) && !(Math.abs(current - stop) <= snapRange)) {
                int index = 0;
                // Each picture's start is tried, then its stop if it has a transition; the last
                // picture is not tried.
                while (index < pics.size() - 1) {
                    float edge = pics.get(index).getStartTime();
                    float edgeGap = edge - start;
                    if (!(Math.abs(edgeGap) <= snapRange) && !(Math.abs(edge - stop) <= snapRange)) {
                        if (pics.get(index).getTransition() == -1) {
                            index++;
                            continue;
                        }
                        edge = pics.get(index).getStopTime();
                        float stopGap = edge - start;
                        if (!(Math.abs(stopGap) <= snapRange) && !(Math.abs(edge - stop) <= snapRange)) {
                            index++;
                            continue;
                        }
                        if (Math.abs(stopGap) > snapRange) {
                            side = 1;
                        }
                        snapSide = side;
                        if (side == 0) {
                            snapStart = edge;
                            snapStop = stop - start + edge;
                        } else {
                            snapStop = edge;
                            snapStart = edge - (stop - start);
                        }
                        // Same target as before: no second vibration.
                        if (snapValue == edge) {
                            break snap;
                        }
                        AppUtils.vibrate2(30);
                    } else {
                        if (Math.abs(edgeGap) > snapRange) {
                            side = 1;
                        }
                        snapSide = side;
                        if (side == 0) {
                            snapStart = edge;
                            snapStop = stop - start + edge;
                        } else {
                            snapStop = edge;
                            snapStart = edge - (stop - start);
                        }
                        if (snapValue == edge) {
                            break snap;
                        }
                        AppUtils.vibrate2(30);
                    }
                    snapValue = edge;
                    break snap;
                }
                // Edges of every other sticker; the selected one is skipped.
                if (withStickers && this.stickers.size() > 1) {
                    for (StickerClip sticker : this.stickers) {
                        if (sticker != selSticker) {
                            float stickerStart = (int) sticker.getStartTime();
                            float toStart = stickerStart - start;
                            if (!(Math.abs(toStart) <= snapRange) && !(Math.abs(stickerStart - stop) <= snapRange)) {
                                float stickerStop = (int) sticker.getStopTime();
                                float toStop = stickerStop - start;
                                if (!(Math.abs(toStop) <= snapRange) && !(Math.abs(stickerStop - stop) <= snapRange)) {
                                    continue;
                                }
                                snapSide = Math.abs(toStop) > snapRange ? 1 : side;
                                if (snapValue != stickerStop) {
                                    AppUtils.vibrate2(30);
                                    snapValue = stickerStop;
                                }
                                // Placed after another sticker's end, the range ends up starting 1
                                // ms after it, so the overlaps test, which counts equal times as
                                // overlap, does not reject the drop.
                                if (snapSide == 0) {
                                    snapStart = stickerStop;
                                    float end = snapStop = stop - start + stickerStop;
                                    snapStart = stickerStop + 2.0F;
                                    snapStop = end + 2.0F;
                                } else {
                                    snapStop = stickerStop;
                                    snapStart = stickerStop - (stop - start);
                                }
                                System.currentTimeMillis();
                                snapStart -= 1.0F;
                                snapStop += 1.0F;
                                snapped = true;
                                return true;
                            }
                            snapSide = Math.abs(toStart) > snapRange ? 1 : side;
                            if (snapValue != stickerStart) {
                                AppUtils.vibrate2(30);
                                snapValue = stickerStart;
                            }
                            if (snapSide == 0) {
                                snapStart = stickerStart;
                                snapStop = stop - start + stickerStart;
                                break snap;
                            }
                            // Placed before another sticker's start, the range ends 2 ms before
                            // it, for the same inclusive overlaps test.
                            snapStop = stickerStart;
                            snapStart = stickerStart - (stop - start) - 2.0F;
                            snapStop = stickerStart - 2.0F;
                            break snap;
                        }
                    }
                }
                // Nothing in range clears the snap state.
                snapValue = -1.0F;
                snapped = false;
                return false;
            }
            // Cursor hit. With showTime 5000, a range 4930–6930 snaps by its start to 5000–7000,
            // and a range 2000–4950 snaps by its stop to 2050–5000.
            if (Math.abs(startGap) > snapRange) {
                side = 1;
            }
            snapSide = side;
            if (side == 0) {
                snapStart = current;
                snapStop = stop - start + current;
            } else {
                snapStop = current;
                snapStart = current - (stop - start);
            }
            if (snapValue != current) {
                AppUtils.vibrate2(30);
                snapValue = current;
            }
        }
        System.currentTimeMillis();
        snapped = true;
        return true;
    }

    // Snaps a single handle position to the cursor, picture edges or, if asked, other stickers
    public final boolean snapToEdge(float position, boolean withStickers) {
        // Snaps one edge position: the cursor first, then each picture's start and, for pictures
        // with a transition, its stop, then other stickers' edges when asked. With the playhead at
        // 5000 a handle at 4960 snaps to 5000, while 4850 is out of range.
        float current = showTime;
        float range = snapRange;
        if (!(position < current - range) && !(position > range + current)) {
            if (snapValue != current) {
                AppUtils.vibrate2(30);
                snapValue = current;
            }
            snapped = true;
            return true;
        }
        for (int i = 0; i < pics.size(); i++) {
            float start = pics.get(i).getStartTime();
            if (Math.abs(start - position) <= snapRange) {
                if (snapValue != start) {
                    AppUtils.vibrate2(30);
                    snapValue = start;
                }
                snapped = true;
                return true;
            }
            if (pics.get(i).getTransition() != -1) {
                float stop = pics.get(i).getStopTime();
                if (Math.abs(stop - position) <= snapRange) {
                    if (snapValue != stop) {
                        AppUtils.vibrate2(30);
                        snapValue = stop;
                    }
                    snapped = true;
                    return true;
                }
            }
        }
        if (withStickers && stickers.size() > 1) {
            for (StickerClip sticker : stickers) {
                if (sticker != selSticker) {
                    float stickerStart = (int) sticker.getStartTime();
                    if (Math.abs(stickerStart - position) <= snapRange) {
                        if (snapValue != stickerStart) {
                            AppUtils.vibrate2(30);
                            snapValue = stickerStart;
                        }
                        snapped = true;
                        return true;
                    }
                    float stickerStop = (int) sticker.getStopTime();
                    if (Math.abs(stickerStop - position) <= snapRange) {
                        if (snapValue != stickerStop) {
                            AppUtils.vibrate2(30);
                            snapValue = stickerStop;
                        }
                        snapped = true;
                        return true;
                    }
                }
            }
        }
        // No target: snapValue -1 and snapped false, which ACTION_UP reads as no snap.
        snapValue = -1.0F;
        snapped = false;
        return false;
    }

    /**
     * Picks the ruler tick step, in half seconds, from the zoom AppUtils.scale: above 1.6 every
     * tick, above 0.7 every second tick, then 3, 4, 6, 8, and 12 at 0.175 or less. At scale 0.5
     * the step is 4: a dot every 2 s and a label every 4 s.
     */
    public static int getjiange() {
        float scale = AppUtils.scale;
        int interval = 2;
        if (scale >= 1.0F) {
            return scale > 1.6F ? 1 : interval;
        }
        double value = scale;
        if (value > 0.7) {
            return 2;
        }
        if (value > 0.66) {
            return 3;
        }
        if (value > 0.45) {
            return 4;
        }
        if (value > 0.275) {
            return 6;
        }
        return value > 0.175 ? 8 : 12;
    }

    /**
     * Clears music, sticker and effect selection for a drag, vibrates and refreshes menus; drawing
     * then reselects the dragged item from dragId. For a reorder the selected picture stays only
     * if it is the lifted one.
     */
    public final void startDrag(boolean reorder) {
        selSticker = null;
        selEffect = null;
        selMusic = null;
        Log.d("AdjustProgressBar", "start mo32972p0");
        if (reorder) {
            ClipItem pic = selPic;
            if (pic != null && pic.getTag() != selectedPicId) {
                setSelpicitem(null);
            }
        }
        Log.d("AdjustProgressBar", "end setSelpicitem");
        AppUtils.vibrate2(30);
        Log.d("AdjustProgressBar", "end m41388N");
        updateMenus();
        Log.d("AdjustProgressBar", "end mo32906E0");
        Log.d("AdjustProgressBar", "done mo32972p0");
        invalidate();
    }

    /**
     * Wraps an overlay, links and inserts it among the effects in time order and returns the new
     * item, or null for null input.
     */
    public OverlayItem addEffect(ViOverlay overlay) {
        if (overlay == null) {
            return null;
        }
        if (effects == null) {
            effects = new ArrayList<>();
        }
        OverlayItem item = new OverlayItem(overlay, itemRemoveListener);
        setlr_effect(item);
        Logger.info(effects.size());
        invalidate();
        return item;
    }

    /**
     * Moves the playhead. Only while the left picture handle is held may it go below 0; otherwise
     * it is clamped at 0. Leaving the selected picture's span deselects it unless keepSelection is
     * set, autoScroll is on or a picture handle is held, and the picture menu is told. The same
     * time again does nothing, not even a redraw.
     */
    public void setShowTimeInternal(int time, boolean keepSelection) {
        if (showTime != time) {
            if (this.touchMode == 1) {
                showTime = time;
            } else {
                showTime = Math.max(time, 0);
            }
            ClipItem pic = selPic;
            if (pic != null && (showTime < pic.getStartTime() || showTime > selPic.getStopTime()) && !autoScroll) {
                int mode = this.touchMode;
                if (mode != 1 && mode != 2) {
                    Logger.info(time);
                    if (!keepSelection) {
                        setSelpicitem(null);
                    }
                    TimelineCallback callback = timelineCallback;
                    if (callback != null) {
                        ((EditMenuController) callback).showPicMenu(keepSelection);
                    }
                }
            }
            invalidate();
        }
    }

    /**
     * Treats both arguments as StickerClips and reports overlap with both ends included: 1000–2000
     * and 2000–3000 overlap, 1000–2000 and 2001–3000 do not. The same object always overlaps
     * itself.
     */
    public final boolean overlaps(TimeSpan first, TimeSpan second) {
        boolean result = true;
        if (first == second) {
            return true;
        }
        StickerClip other = (StickerClip) second;
        float otherStart = other.getStartTime();
        StickerClip clip = (StickerClip) first;
        if (otherStart >= clip.getStartTime() && other.getStartTime() <= clip.getStopTime()) {
            return true;
        }
        if (other.getStopTime() >= clip.getStartTime() && other.getStopTime() <= clip.getStopTime()) {
            return true;
        }
        if (clip.getStartTime() >= other.getStartTime() && clip.getStartTime() <= other.getStopTime()) {
            return true;
        }
        return clip.getStopTime() < other.getStartTime() || clip.getStopTime() > other.getStopTime() ? false : result;
    }

    @Override
    public void computeScroll() {
        // Each scroller step moves the playhead by four times the pixels the scroller moved, in
        // ms: 25 px gives 100 ms. The fling ends at 0 going back, within 2 ms of the end going
        // forward, or on a step with no movement.
        if (scroller.computeScrollOffset() && flinging) {
            int delta = (scroller.getCurrX() - lastScrollX) * 4;
            int current = showTime;
            if (current == 0 && delta <= 0 || current > totalDuration - 2 && delta >= 0) {
                flinging = false;
            } else {
                if (delta == 0) {
                    flinging = false;
                    invalidate();
                }
                setShowtime(showTime + delta);
                setShowtime(Math.min(showTime, totalDuration));
                lastScrollX = scroller.getCurrX();
                TimelineCallback callback = timelineCallback;
                if (callback != null) {
                    ((EditMenuController) callback).syncPlayPosition();
                }
                invalidate();
            }
        }
    }

    /**
     * Sets stickerLines to the highest line index in use, at least 1.
     */
    public final void updateLayerCount() {
        stickerLines = 1;
        ArrayList<StickerClip> stickers = this.stickers;
        if (stickers != null && stickers.size() > 0) {
            Iterator<StickerClip> iterator = this.stickers.iterator();
            while (iterator.hasNext()) {
                stickerLines = Math.max(iterator.next().getLineNum(), stickerLines);
            }
        }
    }

    public ArrayList<ClipItem> getList() {
        return pics;
    }

    public ArrayList<OverlayItem> getListeffect() {
        return effects;
    }

    public ArrayList<AudioClip> getListmusic() {
        return musics;
    }

    public ArrayList<StickerClip> getListstickers() {
        return stickers;
    }

    public OverlayItem getSeleffectitem() {
        return selEffect;
    }

    public int getSelmenu() {
        return selMenu;
    }

    /**
     * True when no music clip is selected.
     */
    public boolean getSelmusic() {
        return selMusic == null;
    }

    public AudioClip getSelmusicitem() {
        return selMusic;
    }

    public ClipItem getSelpicitem() {
        return selPic;
    }

    public StickerClip getSelstickeritem() {
        return selSticker;
    }

    public ClipItem getSeltranpicitem() {
        return selTranPic;
    }

    public int getShowtime() {
        return showTime;
    }

    public ClipItem getselpic() {
        return selPic;
    }

    public ViData getshowtimepic() {
        return getViDataAt(getShowtime());
    }

    /**
     * Start of the transition preview: 1050 ms before tranTime, not below 0.
     */
    public int gettrantime1() {
        return Math.max(tranTime - 1050, 0);
    }

    /**
     * End of the transition preview: 100 ms after tranTime, not past totalDuration.
     */
    public int gettrantime2() {
        return Math.min(tranTime + 100, totalDuration);
    }

    // Drops characters from the end until the text fits the width
    public final String fitText(String text, float width) {
        // Null or empty text gives an empty string.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Text fits only when strictly narrower than width; otherwise one character is dropped
        // from the end and the call repeats, one call per dropped character. Text whose first
        // character alone does not fit gives an empty string.
        if (textPaint.measureText(text) < width) {
            return text;
        }
        if (text.length() > 1) {
            return fitText(text.substring(0, text.length() - 1), width);
        }
        return "";
    }

    /**
     * True when the point is less than 20 px from the gesture's start, by straight-line distance.
     */
    public final boolean isNearDown(float x, float y) {
        PointF point = this.downPoint;
        float downX = point.x;
        float downY = point.y;
        float dx = downX - x;
        float dy = downY - y;
        return Math.sqrt(dy * dy + dx * dx) < 20.0;
    }

    /**
     * Clears music, sticker and effect selection, and the picture too when withPic is set, then
     * hides the matching menus; without withPic the picture menu is left as it is.
     */
    public void clearSelection(boolean withPic) {
        selMusic = null;
        if (withPic) {
            setSelpicitem(null);
        }
        selSticker = null;
        selEffect = null;
        postInvalidate();
        TimelineCallback callback = timelineCallback;
        if (callback != null) {
            ((EditMenuController) callback).showStickerMenu(false);
            ((EditMenuController) timelineCallback).showMusicMenu(false);
            if (withPic) {
                ((EditMenuController) timelineCallback).showPicMenu(false);
            }
            ((EditMenuController) timelineCallback).showTransitionMenu(false);
        }
    }

    /**
     * Shuts the view down: released stops drawing, the picture, sticker and effect lists are
     * cleared, paints dropped, the tracker recycled and selection cleared. pics is the list passed
     * to setList, so the caller's list is emptied too. Zoom resets through the statics
     * AppUtils.scale and ClipItem.pixelsPerSecond, which affects every timeline.
     */
    public void release() {
        released = true;
        ArrayList<ClipItem> pics = this.pics;
        if (pics != null) {
            pics.clear();
        }
        ArrayList<StickerClip> stickers = this.stickers;
        if (stickers != null) {
            stickers.clear();
        }
        ArrayList<OverlayItem> effects = this.effects;
        if (effects != null) {
            effects.clear();
        }
        fillPaint = null;
        textPaint = null;
        borderPaint = null;
        VelocityTracker tracker = this.velocityTracker;
        if (tracker != null) {
            tracker.recycle();
            this.velocityTracker = null;
        }
        reorderMode = false;
        dragging = false;
        setSelpicitem(null);
        selMusic = null;
        selEffect = null;
        selSticker = null;
        AppUtils.scale = 1.0F;
        ClipItem.pixelsPerSecond = AppUtils.px50 / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // After release nothing is drawn; a drawing error is printed and the frame stays as far as
        // it got.
        if (!released) {
            super.onDraw(canvas);
            try {
                drawTimeline(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The add-picture button sits at a fixed screen place, 10 dp from the left and 24 dp wide, 8
     * dp below ClipItem.itemTop; only its top and bottom are recomputed each frame because itemTop
     * moves with the summary lines.
     */
    public final void drawAddPicButton(Canvas canvas) {
        if (selMenu == -1) {
            if (addPicRect == null) {
                addPicRect = new Rect();
                addPicRect.left = AppUtils.dpToPx(10.0F);
                Rect rect = addPicRect;
                int left = rect.left;
                rect.right = AppUtils.dpToPx(34.0F) + left;
            }
            Rect rect = addPicRect;
            int thumbTop = ClipItem.itemTop;
            rect.top = AppUtils.dpToPx(8.0F) + thumbTop;
            Rect rect1 = addPicRect;
            int top = rect1.top;
            rect1.bottom = AppUtils.dpToPx(34.0F) + top;
            addPicIcon.setBounds(addPicRect);
            addPicIcon.draw(canvas);
        }
    }

    /**
     * The callback must be an EditMenuController, since every use casts to it.
     */
    public void setOntouch(TimelineCallback callback) {
        timelineCallback = callback;
    }

    public void setSeleffectitem(OverlayItem item) {
        selEffect = item;
    }

    public void setSelmusicitem(AudioClip music) {
        this.selMusic = music;
    }

    public void setSelpicitem(ClipItem pic) {
        selPic = pic;
    }

    /**
     * Selects the sticker with the given tag, or none when no tag matches.
     */
    public void setSelstickeritem(int id) {
        selSticker = null;
        ArrayList<StickerClip> stickers = this.stickers;
        if (stickers != null) {
            for (StickerClip sticker : stickers) {
                if (sticker.getTag() == id) {
                    selSticker = sticker;
                    return;
                }
            }
        }
    }

    public void setSelstickeritem(StickerClip sticker) {
        selSticker = sticker;
    }

    public void setSeltranpicitem(ClipItem pic) {
        selTranPic = pic;
    }

    /**
     * Playhead change that deselects a picture the playhead leaves.
     */
    public void setShowtime(int time) {
        setShowTimeInternal(time, false);
    }

    /**
     * Adds the audio and selects the new clip once its waveform is applied.
     */
    public void setmusic(ViAudio audio) {
        addMusic(audio, true);
    }

    /**
     * Same lookup as getViDataAt, returning the picture itself.
     */
    public ClipItem getPicAt(int time) {
        ArrayList<ClipItem> pics = this.pics;
        if (pics != null && pics.size() != 0) {
            if (time < 100) {
                return this.pics.get(0);
            }
            for (ClipItem pic : this.pics) {
                float position = time;
                if (pic.getStartTime() <= position && pic.getStopTime() >= position) {
                    return pic;
                }
            }
        }
        return null;
    }

    /**
     * Latest time music starting at time may reach: 1 ms before the earliest clip starting after
     * it, else totalDuration. With clips starting at 5000 and 8000, time 3000 gives 4999; a track
     * with only the placeholder gives totalDuration.
     */
    public int getMusicLimit(int time) {
        ArrayList<AudioClip> musics = this.musics;
        if (musics != null && musics.size() != 0 && (this.musics.size() != 1 || this.musics.get(0).getAudio() != null)) {
            float limit = totalDuration;
            for (AudioClip music : this.musics) {
                float position = time;
                if (music.getStopTime() >= position && music.getStartTime() > position) {
                    limit = Math.min(music.getStartTime() - 1.0F, limit);
                }
            }
            return (int) limit;
        }
        return totalDuration;
    }

    /**
     * Snapping for music and effect handles, which ignores stickers.
     */
    public final boolean snapToClipEdge(float position) {
        return snapToEdge(position, false);
    }

    /**
     * Pinch zoom: each onBegin multiplies AppUtils.scale by the step's factor, clamps it to
     * 0.125–2 and recomputes ClipItem.pixelsPerSecond as px50 / 2 × scale. Both are static, so
     * every timeline zooms together.
     */
    public class ScaleListener extends ScaleDetector.ScaleListener {
        @Override
        public boolean onBegin(ScaleDetector detector) {
            float scale = AppUtils.scale;
            AppUtils.scale = detector.getScaleFactor() * scale;
            AppUtils.scale = Math.max(0.125F, Math.min(AppUtils.scale, 2.0F));
            ClipItem.pixelsPerSecond = AppUtils.px50 / 2 * AppUtils.scale;
            return true;
        }

        @Override
        public boolean onStart(ScaleDetector detector) {
            return true;
        }

        @Override
        public void onEnd(ScaleDetector detector) {}
    }

    /**
     * Implemented by EditMenuController; callers cast it to that class.
     */
    public interface TimelineCallback {
        /**
         * Called with true after pictures are swapped or a picture edit or reorder ends, and with
         * false after updateDuration.
         */
        void refreshTimeline(boolean returnToStart);
    }

    /**
     * Turns each DragDetector move into time: deltaTime = dx / pixelsPerSecond × 1000, so 25 px at
     * 50 px per second is 500 ms. With no handle and no drag it scrolls the playhead or the
     * sticker lines; otherwise it decides whether edge scrolling runs and passes the delta to
     * moveByDelta.
     */
    public class DragListener extends DragDetector.DragListener {
        @Override
        public boolean onDrag(DragDetector detector, MotionEvent event) {
            AdjustProgressBar bar = AdjustProgressBar.this;
            boolean ignore = bar.ignoreScroll;
            boolean isLeft = true;
            // The first move after a second finger lifted is dropped.
            if (ignore) {
                bar.ignoreScroll = false;
                return true;
            }
            PointF delta = detector.delta;
            float dx = delta.x;
            float deltaTime = dx / ClipItem.pixelsPerSecond * 1000.0F;
            int sign;
            if (deltaTime > 0.0F) {
                sign = 1;
            } else if (deltaTime == 0.0F) {
                sign = 0;
            } else {
                sign = -1;
            }
            // A move with no horizontal part does nothing, even a vertical one.
            if (sign == 0) {
                return true;
            }
            int mode = bar.touchMode;
            if (mode == 0 && !bar.dragging) {
                // the first move decides between scrolling the time and the sticker lines
                if (!bar.verticalScroll && !bar.horizontalScroll && dx != 0.0F && delta.y != 0.0F) {
                    // The axis is fixed by the larger part on the first move with both parts;
                    // until then neither scroll runs.
                    bar.horizontalScroll = Math.abs(dx) >= Math.abs(delta.y);
                    bar.verticalScroll = !bar.horizontalScroll;
                }
                if (bar.horizontalScroll) {
                    // A finger move to the right moves the playhead earlier, so the timeline
                    // follows the finger.
                    bar.setShowtime((int) (bar.showTime - deltaTime));
                    bar.changed = true;
                    TimelineCallback callback = bar.timelineCallback;
                    if (callback != null) {
                        ((EditMenuController) callback).syncPlayPosition();
                    }
                } else if (bar.selMenu == 2 && bar.visibleHeight < bar.stickerLines * bar.rowHeight) {
                    // Sticker lines scroll only in the sticker menu when they do not fit; the
                    // offset stays between −((stickerLines + 1) × rowHeight − visibleHeight) and
                    // 0.
                    bar.stickerScrollY = (int) (bar.stickerScrollY + delta.y);
                    bar.stickerScrollY = Math.min(bar.stickerScrollY, 0);
                    bar.stickerScrollY = Math.max(bar.stickerScrollY, -((bar.stickerLines + 1) * bar.rowHeight) + bar.visibleHeight);
                }
                return true;
            }
            // Edge scrolling is decided afresh on each move.
            bar.autoScroll = false;
            if (bar.dragging) {
                // While dragging it runs when the finger is in the left quarter moving left or in
                // the right quarter moving right.
                bar.autoScroll = event.getX() <= bar.getWidth() / 4 && deltaTime < 0.0F
                        || event.getX() > bar.getWidth() / 4 * 3 && sign > 0;
                if (bar.autoScroll) {
                    bar.autoScrollLeft = event.getX() > bar.getWidth() / 4 ? false : isLeft;
                }
            } else if (mode == 1 || mode == 2 || mode == 3 || mode == 4 || mode == 5 || mode == 6 || mode == 7 || mode == 8) {
                // For handles the held handle's centre is tested instead of the finger: start
                // handles use leftHandle or leftHandle2, end handles rightHandle or rightHandle2.
                int centerX;
                if (mode != 1 && mode != 3 && mode != 5 && mode != 7) {
                    centerX = (mode == 2 ? bar.rightHandle : bar.rightHandle2).getBounds().centerX();
                    bar.autoScroll = centerX <= bar.getWidth() / 4 && deltaTime < 0.0F
                            || centerX > bar.getWidth() / 4 * 3 && sign > 0;
                } else {
                    centerX = (mode == 1 ? bar.leftHandle : bar.leftHandle2).getBounds().centerX();
                    bar.autoScroll = centerX <= bar.getWidth() / 4 && deltaTime < 0.0F
                            || centerX > bar.getWidth() / 4 * 3 && sign > 0;
                }
                if (bar.autoScroll) {
                    bar.autoScrollLeft = centerX > bar.getWidth() / 4 ? false : isLeft;
                }
            }
            // moveByDelta's result is handed back to the detector.
            return bar.moveByDelta(deltaTime, false, event);
        }
    }

    /**
     * One edge-scroll tick: 40 ms per tick, earlier or later by autoScrollLeft; at one tick per 20
     * ms that is about 2 s of timeline per second.
     */
    public class DelayedTouchTask implements Runnable {
        public final MotionEvent event;

        public DelayedTouchTask(MotionEvent event) {
            this.event = event;
        }

        @Override
        public void run() {
            AdjustProgressBar bar = AdjustProgressBar.this;
            bar.moveByDelta(bar.autoScrollLeft ? 40.0F : -40.0F, true, event);
        }
    }

    /**
     * Worker thread that asks the native library for an audio file's volume array, caches it by
     * uri in IntArrayCache and posts applyMusicVolume to the UI thread. Nothing is posted for null
     * audio or an empty uri.
     */
    public class AudioVolumeLoader extends Thread {
        public final ViAudio audio;
        public final AudioClip music;
        public final boolean select;

        @Override
        public void run() {
            ViAudio audio = this.audio;
            if (audio != null && !TextUtils.isEmpty(audio.getUri())) {
                Logger.info(this.audio.getUri());
                new yjvideolib();
                int[] volumes = yjvideolib.YjGetAudioVolume(this.audio.getUri());
                String uri = this.audio.getUri();
                // A null result is cached too; addMusic treats a cached null as a miss and loads
                // again.
                IntArrayCache.cache.put(uri, volumes);
                AdjustProgressBar.this.post(new Runnable() {
                    @Override
                    public void run() {
                        AdjustProgressBar.this.applyMusicVolume(volumes, music, AudioVolumeLoader.this.select,
                                AudioVolumeLoader.this.audio);
                    }
                });
            }
        }

        public AudioVolumeLoader(ViAudio audio, AudioClip music, boolean select) {
            this.audio = audio;
            this.music = music;
            this.select = select;
        }
    }

    /**
     * Keeps animating true while the animator runs; drawTimeline then draws the selected picture
     * growing instead of normally.
     */
    public class AnimationStateListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            AdjustProgressBar.this.animating = false;
        }

        @Override
        public void onAnimationStart(Animator animator) {
            super.onAnimationStart(animator);
            AdjustProgressBar.this.animating = true;
        }
    }

    /**
     * Redraws on every animation frame so the growing picture moves.
     */
    public class AnimationRedrawListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            AdjustProgressBar.this.invalidate();
        }
    }
}
