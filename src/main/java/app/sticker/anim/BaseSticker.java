/*
 * Abstract base for a sticker that is shown only for a time span and can animate its opacity,
 * rotation, scale and position with keyframe tracks. A static clock, currentTime, is shared by
 * every sticker; a sticker is active while that clock lies within its ViSticker's start and stop
 * times, and draw paints the bitmap through transformMatrix only then. applyAnimation looks up a
 * StickerConfig, clears the old tracks with reset, and has prepareAnimations build new
 * KeyframeAnimator tracks for the config's kind. updateAnimations seeks each track to the
 * sticker-relative time, and the inner listener classes write the results into alpha,
 * rotateMatrix, scaleX/scaleY and translateX/translateY. Most methods expect sticker to be set
 * first.
 */
package app.sticker.anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import app.video.maker.core.util.AppUtils;
import app.log.Logger;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.activity.StickerCallback;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViSticker;

import jalverix.photomusic.slideshow.baselibs.videoinfo.StickerAnimaitemManager;

public abstract class BaseSticker {
    public static boolean globalFlag;
    /**
     * Shared by all instances, so setting it once moves the timeline for every sticker together.
     */
    public static int currentTime;
    public static int screenWidth = AppUtils.getDisplayWidth();
    public static int screenHeight = AppUtils.getDisplayWidth();
    public Bitmap bitmap;
    public Matrix transformMatrix = new Matrix();
    public Matrix displayMatrix = new Matrix();
    public Paint paint = new Paint();
    public int alpha = 255;
    public StickerListener listener;
    /**
     * Distance within which checkCentered counts the sticker's centre as aligned with the screen
     * centre, 3dp converted to pixels.
     */
    public float centerTolerance = AppUtils.dpToPx(3.0F);
    public String label = "default";
    /**
     * Stays 1 until setBitmap copies the real bitmap size in.
     */
    public float width = 1f;
    public float height = 1f;
    public RectF bounds = new RectF();
    public int defaultTag = -1;
    public boolean animationEnabled = false;
    public KeyframeAnimator alphaTrack;
    public KeyframeAnimator rotateTrack;
    public KeyframeAnimator scaleTrack;
    public KeyframeAnimator moveXTrack;
    public KeyframeAnimator moveYTrack;
    public float scaleX = 1;
    public float scaleY = 1;
    public float translateX = 0;
    public float translateY = 0;
    public Matrix rotateMatrix = new Matrix();
    public StickerConfig currentItem = null;
    public ViSticker sticker;

    public BaseSticker() {
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
    }

    public BaseSticker(int parentWidth, int parentHeight) {
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
    }

    public static void setCurrentTime(int time) {
        // Negative times are clamped, so -50 becomes 0.
        BaseSticker.currentTime = Math.max(0, time);
    }

    public void toggleMirror() {
        if (sticker != null) {
            sticker.changemirror();
        }
    }

    public ViSticker getSticker() {
        return sticker;
    }

    /**
     * Falls back to defaultTag (-1) when no ViSticker is attached.
     */
    public int getTag() {
        if (sticker != null)
            return sticker.getTag();

        return defaultTag;
    }

    public boolean isActive() {
        // Both ends are inclusive: with start 1000 and stop 3000, a currentTime of 3000 still
        // counts as active.
        return sticker != null && currentTime >= sticker.getStarttime() && currentTime <= sticker.getStoptime();

    }

    public boolean isMirrored() {
        // A mirror value of exactly 1 means mirrored; any other value or a missing sticker means
        // not mirrored.
        return sticker != null
               && sticker.getmirror() == 1;
    }

    public int getWidth() {
        return (int) width;
    }

    public abstract void prepareContent();

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getHeight() {
        return (int) height;
    }

    public void draw(Canvas canvas) {
        if (sticker == null)
            return;

        // The subclass hook runs on every draw, before the bitmap is read, so it can replace the
        // bitmap for the current frame.
        prepareContent();

        if (getBitmap() != null && isActive()) {
            // The alpha written by AlphaAnimator takes effect here, on the shared paint.
            paint.setAlpha(alpha);
            if (getBitmap() != null) {
                canvas.drawBitmap(getBitmap(), transformMatrix, paint);
            }
        }
        // When bounds is exactly one unit wide, it is rebuilt from width and height and mapped
        // through displayMatrix into screen space, while the bitmap itself is drawn with
        // transformMatrix.
        if (bounds.width() == 1) {
            bounds.set(0, 0, width, height);
            displayMatrix.mapRect(bounds);
        }
    }

    public int getFrameLength() {
        // Without a ViSticker the frame length defaults to 100.
        if (sticker == null)
            return 100;

        return sticker.getFramelength();
    }

    public String getLabel() {
        return label;
    }

    public void setBitmap(Bitmap bitmap) {
        // Null or recycled bitmaps are ignored, leaving size, bounds and paint unchanged.
        if (bitmap != null && !bitmap.isRecycled()) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            bounds.set(0, 0, width, height);
            if (this.bitmap != null)
                this.bitmap = null;
            this.bitmap = bitmap;
            Math.max(bitmap.getWidth(), this.bitmap.getHeight());

            Math.max(this.bitmap.getWidth(), this.bitmap.getHeight());

            // Switches the paint to an unfiltered white stroke one density unit wide, replacing
            // the constructor's dither, filter and antialias settings.
            paint.setAntiAlias(false);
            paint.setFilterBitmap(false);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(AppUtils.density);
            paint.setStyle(Paint.Style.STROKE);
        }
    }

    public void checkCentered() {
        // The sticker's own rectangle is mapped through displayMatrix to find where its centre
        // lies on screen.
        final RectF copy = new RectF(0, 0, getWidth(), getHeight());
        displayMatrix.mapRect(copy);

        // screenWidth / 2 is integer division; with 1080 the target is 540, so a centre at 541.5
        // passes when 3dp is more than 1.5 px.
        final boolean centeredX = Math.abs(copy.centerX() - screenWidth / 2) < centerTolerance;
        final boolean centeredY = Math.abs(copy.centerY() - screenHeight / 2) < centerTolerance;
        // The listener is cast to StickerCallback, so any listener set here must implement it; the
        // sticker argument is passed as null.
        if (listener != null) {
            ((StickerCallback) listener).onStickerChanged(null, centeredX, centeredY, false);
        }
    }

    public void setMatrix(Matrix matrix) {
        // Copies the matrix, so later changes to the caller's matrix do not move this sticker.
        transformMatrix = new Matrix(matrix);
    }

    public void reset() {
        // Alpha is restored only if an alpha track existed, and rotateMatrix only if a rotate
        // track existed; scale and translation are reset every time.
        if (alphaTrack != null) {
            alphaTrack = null;
            alpha = 255;
        }
        if (rotateTrack != null) {
            rotateTrack = null;
            rotateMatrix.reset();
        }
        if (scaleTrack != null) {
            scaleTrack = null;
        }
        if (moveXTrack != null) {
            moveXTrack = null;
        }
        if (moveYTrack != null) {
            moveYTrack = null;
        }
        scaleX = 1;
        scaleY = 1;
        translateX = 0;
        translateY = 0;
    }

    public void updateAnimations() {
        // Tracks advance only while the sticker is active and an animation index is set;
        // applyAnimation(-1) stores -1, which stops all seeking.
        if (isActive()) {
            if (sticker != null && sticker.getAnimalpos()!=-1) {
                // The order matters for kind 11: moveXTrack's listener remaps bounds before
                // moveYTrack's listener reads bounds.height().
                seekTrack(alphaTrack);
                seekTrack(rotateTrack);
                seekTrack(scaleTrack);
                seekTrack(moveXTrack);
                seekTrack(moveYTrack);
            }
        }
    }

    public final void seekTrack(KeyframeAnimator track) {
        if (track != null) {
            // Time is measured from the sticker's start and then offset by its animation start:
            // currentTime 2500, start 2000 and anim start 300 give 800.
            final int time = currentTime - sticker.getStarttime();
            // The returned value is not used; the fields change only through the listener attached
            // to each track.
            track.getValue(time + sticker.getAnimstarttime());
        }
    }

    public interface StickerListener {
    }

    public class AlphaAnimator implements KeyframeAnimator.ValueListener {
        @Override
        public void onValueChanged(float value) {
            // Maps a 0 to 1 value onto 0 to 255 with truncation, so 0.5 gives 127.
            alpha = (int) (255 * value);
        }
    }

    public class TranslateXAnimator implements KeyframeAnimator.ValueListener {
        @Override
        public void onValueChanged(float value) {
            // Unshadowed moves are a fraction of the screen width (0.25 of 1080 is 270 px);
            // shadowed ones are a fraction of the sticker's mapped width.
            if (!currentItem.shadowed) {
                translateX = value * screenWidth;
            } else {
                bounds.left = 0;
                bounds.right = getWidth();
                bounds.top = 0;
                bounds.bottom = getHeight();
                displayMatrix.mapRect(bounds);
                translateX = bounds.width() * value;
            }
        }
    }

    public class TranslateYAnimator implements KeyframeAnimator.ValueListener {
        @Override
        public void onValueChanged(float value) {
            if (!currentItem.shadowed) {
                translateY = value * screenHeight;
            } else {
                // Uses bounds as last mapped, which TranslateXAnimator refreshes earlier in the
                // same update for kind 11.
                translateY = bounds.height() * value;
            }
        }
    }

    public class TranslateXResetYAnimator implements KeyframeAnimator.ValueListener {
        @Override
        public void onValueChanged(float value) {
            if (!currentItem.shadowed) {
                translateX = value * screenWidth;
            } else {
                bounds.left = 0;
                bounds.right = getWidth();
                bounds.top = 0;
                bounds.bottom = getHeight();
                displayMatrix.mapRect(bounds);
                translateX = bounds.width() * value;
            }
            // Clearing Y keeps this X-only animation from inheriting an earlier vertical offset.
            translateY = 0;
        }
    }

    public class TranslateYResetXAnimator implements KeyframeAnimator.ValueListener {
        @Override
        public void onValueChanged(float value) {
            // Clearing X first makes this a Y-only move.
            translateX = 0;
            if (!currentItem.shadowed) {
                translateY = value * screenHeight;
            } else {
                bounds.left = 0;
                bounds.right = getWidth();
                bounds.top = 0;
                bounds.bottom = getHeight();
                displayMatrix.mapRect(bounds);
                translateY = bounds.height() * value;
            }
        }
    }

    public class ScaleAnimator implements KeyframeAnimator.ValueListener {
        @Override
        public void onValueChanged(float value) {
            // The config's height field selects the axis: 3 scales both axes, 5 only X and 6 only
            // Y; other values leave the scale unchanged. For example, a value of 1.5 with kind 5
            // gives scaleX 1.5 and scaleY 1.
            if (currentItem.height == 3) {
                scaleX = value;
                scaleY = value;
            } else if (currentItem.height == 5) {
                scaleX = value;
                scaleY = 1;
            } else if (currentItem.height == 6) {
                scaleX = 1;
                scaleY = value;
            }
        }
    }

    public class RotateAnimator implements KeyframeAnimator.ValueListener {
        @Override
        public void onValueChanged(float value) {
            // Resetting first makes each value an absolute angle rather than one added to the last
            // frame's rotation.
            rotateMatrix.reset();
            // Holds the top-left, top-right, bottom-right and bottom-left corners followed by the
            // centre, as x,y pairs mapped to screen space; the centre uses integer halves, so a
            // width of 101 gives 50.
            float[] points = new float[10];
            points[0] = 0;
            points[1] = 0;
            points[2] = getWidth();
            points[3] = 0;
            points[4] = getWidth();
            points[5] = getHeight();
            points[6] = 0;
            points[7] = getHeight();
            points[8] = getWidth() / 2;
            points[9] = getHeight() / 2;
            displayMatrix.mapPoints(points);
            int count =  currentItem.count;

            // pivot: a mapped corner, an edge midpoint or the center
            float px = 0;
            float py = 0;
            // Counts 0 to 8 run row by row over a 3x3 grid, from the top-left corner through the
            // centre (4) to the bottom-right corner (8); any other count leaves the pivot at
            // (0,0).
            if (count == 0) {
                px = points[0];
                py = points[1];
            } else if (count == 1) {
                px = (points[0] + points[2]) / 2;
                py = (points[1] + points[3]) / 2;
            } else if (count == 2) {
                px = points[2];
                py = points[3];
            } else if (count == 3) {
                px = (points[0] + points[6]) / 2;
                py = (points[1] + points[7]) / 2;
            } else if (count == 4) {
                px = points[8];
                py = points[9];
            } else if (count == 5) {
                px = (points[2] + points[4]) / 2;
                py = (points[3] + points[5]) / 2;
            } else if (count == 6) {
                px = points[6];
                py = points[7];
            } else if (count == 7) {
                px = (points[6] + points[4]) / 2;
                py = (points[7] + points[5]) / 2;
            } else if (count == 8) {
                px = points[4];
                py = points[5];
            }
            // The angle is in degrees about the chosen pivot.
            rotateMatrix.postRotate(value, px, py);
        }
    }

    private void prepareAnimations() {
        // The config's outlined flag drives reverse playback and its smooth flag drives roundSteps
        // for every track built below.
        boolean reverse = currentItem.outlined;
        boolean roundSteps = currentItem.smooth;
        boolean loop;
        int modifiedFrames = sticker.getAnimaltime();

        Logger.info("getAnimaltime = " + modifiedFrames);
        Logger.info(currentItem.height);
        // The config's height field is the animation kind: 0 alpha, 2 rotation, 3/5/6 scale, 9
        // horizontal move, 10 vertical move, 11 both moves from separate start and end point sets.
        // Any other kind builds no track.
        switch (currentItem.height) {
            case 0:
                alphaTrack = new KeyframeAnimator();
                alphaTrack.setValues(currentItem.points);
                alphaTrack.reverse = reverse;
                alphaTrack.roundSteps = roundSteps;
                alphaTrack.duration = modifiedFrames;
                alphaTrack.listener = new AlphaAnimator();
                loop = currentItem.enabled;
                alphaTrack.looping = loop;
                break;
            case 2:
                rotateTrack = new KeyframeAnimator();
                rotateTrack.setValues(currentItem.points);
                rotateTrack.reverse = reverse;
                rotateTrack.roundSteps = roundSteps;
                rotateTrack.duration = modifiedFrames;
                rotateTrack.listener = new RotateAnimator();
                loop = currentItem.enabled;
                rotateTrack.looping = loop;
                break;
            case 3:
            case 5:
            case 6:
                scaleTrack = new KeyframeAnimator();
                scaleTrack.reverse = reverse;
                scaleTrack.roundSteps = roundSteps;
                scaleTrack.setValues(currentItem.points);
                scaleTrack.duration = modifiedFrames;
                scaleTrack.listener = new ScaleAnimator();
                // Scale tracks always loop, whatever the config's enabled flag says.
                loop = true;
                scaleTrack.looping = loop;
                break;
            case 9:
                moveXTrack = new KeyframeAnimator();
                moveXTrack.reverse = reverse;
                moveXTrack.roundSteps = roundSteps;
                moveXTrack.setValues(currentItem.points);
                moveXTrack.duration = modifiedFrames;
                moveXTrack.listener = new TranslateXResetYAnimator();
                loop = currentItem.enabled;
                moveXTrack.looping = loop;
                break;
            case 10:
                moveYTrack = new KeyframeAnimator();
                moveYTrack.setValues(currentItem.points);
                moveYTrack.duration = modifiedFrames;
                moveYTrack.reverse = reverse;
                moveYTrack.roundSteps = roundSteps;
                moveYTrack.listener = new TranslateYResetXAnimator();
                loop = currentItem.enabled;
                moveYTrack.looping = loop;
                break;
            case 11:
                moveXTrack = new KeyframeAnimator();
                moveXTrack.setValues(currentItem.startPoints);
                moveXTrack.duration = modifiedFrames;
                moveXTrack.reverse = reverse;
                moveXTrack.roundSteps = roundSteps;
                moveXTrack.listener = new TranslateXAnimator();
                moveYTrack = new KeyframeAnimator();
                moveYTrack.setValues(currentItem.endPoints);
                moveYTrack.duration = modifiedFrames;
                moveYTrack.reverse = reverse;
                moveYTrack.roundSteps = roundSteps;
                moveYTrack.listener = new TranslateYAnimator();
                loop = currentItem.enabled;
                moveYTrack.looping = loop;
                moveXTrack.looping = loop;
                break;
            default:
                // Unknown kinds return with no track built, so the sticker stays static.
                return;
        }
    }

    public void applyAnimation(int index) {
        // An index of -1 removes the animation: config and tracks are cleared and -1 is stored on
        // the sticker.
        if (index == -1) {
            currentItem = null;
            reset();
            sticker.setAnimalpos(-1);
            return;
        }
        currentItem = StickerAnimaitemManager.getManager()
                                                   .gettag(index);
        sticker.setAnimalpos(index);
        // reset runs before prepareAnimations so tracks left from the previous animation cannot
        // run alongside the new ones.
        reset();
        prepareAnimations();
    }

    /** A "fordiy" sticker whose image offset is reset on its next draw (StickerItem.draw clears it). */
    public boolean locked;
}
