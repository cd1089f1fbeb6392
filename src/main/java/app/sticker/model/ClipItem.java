/*
 * Models one clip on a timeline strip and paints it onto a Canvas as a tile in a fixed vertical
 * band, sized from the clip's duration in milliseconds. bind must run before draw, since it sets
 * viData, durationMs, textPaint, textRect and, by clip kind, fillPaint and shader. Video clips
 * draw thumbnail frames from a PreviewCache entry's frames list, which loadThumbnails requests
 * through an ExportTask given to PreviewLoader. Colour clips draw a solid rounded rectangle, and
 * other clips draw a cached bitmap through a repeating shader. resize, updateDuration and
 * updateHandleRect keep durationMs, trim times and the drag handle in step with the clip.
 */
package app.sticker.model;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;

import app.video.maker.core.util.AppUtils;
import app.background.BitmapLoader;
import app.log.Logger;
import app.preview.PreviewCache;
import app.preview.PreviewCache.PreviewEntry;
import app.preview.PreviewLoader;

import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViData;

import java.util.ArrayList;
import java.util.Objects;

public class ClipItem implements TimeSpan {
    /**
     * Set once in the static block and shared by every item, like the other static sizes.
     */
    public static final int itemHeight;
    public static int itemTop;
    /**
     * Timeline scale used by toPixels to turn milliseconds into horizontal pixels.
     */
    public static float pixelsPerSecond;
    public static int handleRadius;
    public static int strokeWidth;
    public Path clipPath;
    public RectF itemRect;
    public Rect handleRect;
    public ArrayList<Bitmap> thumbnails;
    public Bitmap bitmap;
    /**
     * Passed as the quality argument to loadFramesRecursive.
     */
    public int quality;
    public BitmapShader shader;

    public Matrix matrix;
    /**
     * True only while draw has called canvas.save() and clipped to clipPath; draw itself never
     * calls restore.
     */
    public boolean clipped;
    /**
     * Milliseconds by which draw shifts an image clip's bitmap shader to the left.
     */
    public float progressValue;
    public ViData viData;
    public int durationMs;
    public Paint textPaint;
    public RectF textRect;
    public Paint fillPaint;
    public int bgColor;
    public int textColor;
    public float textBaseline;
    /**
     * Passed to the frame loader and also used as a divisor when draw picks the first thumbnail
     * index.
     */
    public int renderId;
    /**
     * Tag kept after bind; getTag falls back to it only when viData is null.
     */
    public int tagId;

    public RectF dirtyRect;

    static {
        // With density 2 the item is 100 px tall and starts 48 px from the top of the canvas.
        itemHeight = (int) (AppUtils.density * 50.0f);
        pixelsPerSecond = AppUtils.size25 * AppUtils.scale;
        handleRadius = AppUtils.dpToPx(12.0f);
        strokeWidth = AppUtils.dpToPx(2.0f);
        itemTop = (int) (AppUtils.density * 24.0f);

    }

    public ClipItem() {
        this.durationMs = 0;
        this.tagId = 0;

        this.itemRect = new RectF();
        this.handleRect = new Rect();
        this.quality = 3;
        this.matrix = new Matrix();
        // -1 means the label baseline has not been measured yet; draw computes it once from the
        // font metrics.
        this.textBaseline = -1.0f;
        this.bgColor = Color.parseColor("#88000000");
        this.textColor = Color.parseColor("#88ffffff");
        this.clipPath = new Path();
        this.clipped = false;
        this.renderId = 1001;
    }

    public void bind(ViData clip) {
        this.viData = clip;
        int end = 0;
        int start = 0;
        // Video clips take their length from the trimmed source range, other clips from their
        // timeline span; for example start 1000 and stop 4500 give durationMs 3500.
        if (clip.getIsvideo()) {
            end = clip.getStopvideotime();
            start = clip.getStartvideotime();
        } else {
            end = clip.getStoptime();
            start = clip.getStarttime();
        }

        this.durationMs = end - start;
        String thumbnailUri = clip.getUri2();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(AppUtils.dpToPx(8.0f));
        textRect = new RectF();
        // Three kinds are handled: video uses thumbnails, bitscale 0 means a solid colour parsed
        // from the uri, and anything else uses a cached bitmap as a repeating shader.
        if (this.viData.getIsvideo()) {
            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);

            fillPaint.setTextSize(AppUtils.dpToPx(8.0f));

            // fillPaint gets no shader here; draw attaches one per thumbnail tile when needed.
            if (thumbnails == null) {
                loadThumbnails();
            }
        } else if (this.viData.getBitscale() == 0.0f) {
            fillPaint = new Paint();
            // Opaque black is the default; a failed parse keeps it, and a parsed value of 0 (fully
            // transparent) is also replaced by it.
            int parseColor = 0xFF000000;
            try {
                parseColor = Color.parseColor(this.viData.getUri());

                if (parseColor == 0) {
                    parseColor = 0xFF000000;
                }
            } catch (Exception throwable) {
                throwable.printStackTrace();
            } catch (Throwable ignored) {
            }
            fillPaint.setColor(parseColor);
        } else {
            Bitmap bmp = BitmapLoader.loadCachedBitmap(thumbnailUri);
            this.bitmap = bmp;
            // Without a usable bitmap, fillPaint and shader stay as they were, and draw returns
            // early.
            if (bmp != null && !bmp.isRecycled()) {
                fillPaint = new Paint();
                fillPaint.setAntiAlias(true);

                shader = new BitmapShader(bitmap,
                        Shader.TileMode.REPEAT,
                        Shader.TileMode.REPEAT);
                fillPaint.setShader(shader);
            }
        }

        this.tagId = clip.getTag();
    }

    public int getTag() {
        // Prefers the live tag on viData so later changes to the clip are seen.
        return this.viData != null ? viData.getTag() : this.tagId;
    }

    public final void loadThumbnails() {
        PreviewEntry entry = PreviewCache.getEntry(viData.getVideotag());
        entry.primaryActive = false;
        // thumbnails refers to the same list object as the entry's frames, not a copy.
        thumbnails = entry.frames;

        // A final stop time under 1000 ms is treated as unset and replaced by the whole video
        // duration before frames are requested.
        if (viData.getStopvideotimefinal() < 1000) {
            viData.setStopvideotimefinal(viData.getVideoduration());
        }

        int currentId = this.viData.getTag();
        if (PreviewCache.entries.containsKey(currentId)) {
            Objects.requireNonNull(PreviewCache.entries.get(currentId));
        }

        // The task reads viData's fields when it runs, not when it is submitted.
        ExportTask task = new ExportTask();
        PreviewLoader.submit(task);
    }

    /**
     * Lays out itemRect, clips the tile's outline unless hideLeftCorner is set, paints the content
     * for the clip kind, and adds a duration label only when hideLeftCorner is set.
     */
    public void draw(Canvas canvas, float dx, boolean hideLeftCorner, boolean hideRightCorner) {
        itemRect.top = itemTop;
        itemRect.bottom = itemRect.top + itemHeight;
        itemRect.left = 0 + strokeWidth;
        // For example pixelsPerSecond 100, durationMs 3000 and strokeWidth 4 give left 4 and right
        // 296 before the dx shift.
        itemRect.right = toPixels(durationMs) - strokeWidth;
        itemRect.offset(dx, 0);
        clipped = false;
        // A tile wholly off either side of the canvas draws nothing and saves no canvas state.
        if (itemRect.right < 0 || itemRect.left > canvas.getWidth()) {
            return;
        }

        clipPath.reset();
        if (!hideLeftCorner) {
            // Half a dp outward, so each sloped or straight edge overlaps its neighbour slightly;
            // density 2 gives -1 px.
            float clipMargin = -(AppUtils.density / 2);
            if (viData.getTrantime() != 0) {
                // An incoming transition moves the top-left corner right by the transition's
                // width, so the left edge slopes.
                clipPath.moveTo(itemRect.left + toPixels(viData.getTrantime()) + clipMargin, itemRect.top);
            } else {
                clipPath.moveTo(itemRect.left, itemRect.top);
            }

            if (hideRightCorner) {
                clipPath.lineTo(itemRect.right, itemRect.top);
                clipPath.lineTo(itemRect.right, itemRect.bottom);
            } else {
                clipPath.lineTo(itemRect.right - clipMargin, itemRect.top);
                // -1 means no outgoing transition, so the bottom-right corner then stays at the
                // right edge.
                int transitionTime = viData.getTransitions() != -1 ? viData.getTransitionstime() : 0;

                clipPath.lineTo(itemRect.right - toPixels(transitionTime) - clipMargin, itemRect.bottom);
            }

            if (viData.getTrantime() != 0) {
                clipPath.lineTo(itemRect.left + clipMargin, itemRect.bottom);
            } else {
                clipPath.lineTo(itemRect.left, itemRect.bottom);
            }
            clipPath.close();

            canvas.save();
            clipped = true;
            canvas.clipPath(clipPath);
        }

        if (viData.getIsvideo()) {
            if (thumbnails == null) {
                loadThumbnails();
            } else {
                // Each thumbnail tile is px50 wide and covers frameDuration ms; with scale 1 that
                // is 2000 ms.
                float frameDuration = 2000f / AppUtils.scale;

                float frameWidthPx = AppUtils.px50;
                float frameWidthTime = 2.0f / AppUtils.scale;
                // Converts the stroke inset from pixels to milliseconds so the time range matches
                // itemRect; stroke 4 and px50 100 give 80 ms at scale 1.
                float offsetTime = strokeWidth * frameDuration / frameWidthPx;

                float startTime = viData.getStartvideotime() + offsetTime;

                float endTime = viData.getStopvideotime() - offsetTime;

                Rect thumbSrcRect = new Rect(0, 0, AppUtils.px50, AppUtils.px50);
                thumbSrcRect.offset(0, 0);

                RectF frameRect = new RectF(itemRect);

                if (startTime < endTime) {
                    // For example startTime 4080, frameDuration 2000 and renderId 1001 give floor
                    // 2 times 1.998, truncated to 3.
                    int index = (int) (Math.floor(startTime / frameDuration) * (frameDuration / renderId));

                    Bitmap defaultThumb = null;
                    // The fallback bitmap is the first non-null frame from index-3 up to index+2,
                    // or else frame 0, and is used when a frame slot is empty or recycled.
                    if (thumbnails.size() > 0) {
                        defaultThumb = thumbnails.get(0);

                        int minIndex = Math.max(0, index - 3);
                        int maxIndex = Math.min(thumbnails.size(), index + 3);

                        for (int j = minIndex; j < maxIndex; j++) {
                            if (j < thumbnails.size()) {
                                Bitmap checkBitmap = thumbnails.get(j);
                                if (checkBitmap != null) {
                                    defaultThumb = checkBitmap;
                                    break;
                                }
                            }
                        }
                    }

                    float partialDuration = 0;
                    boolean isEnd = false;
                    boolean isFirst = true;
                    int frameIndex = index;
                    while (!isEnd) {
                        if (isFirst) {
                            // The first tile shows only the rest of the partly elapsed frame;
                            // startTime 4080 gives 1920 ms, a tile 0.96 of px50 wide, and moves
                            // startTime to 6000.
                            partialDuration = frameDuration - (startTime % frameDuration);
                            startTime = startTime + (int) partialDuration;
                            frameRect.right = frameRect.left + ((partialDuration / frameDuration) * AppUtils.px50);
                            isFirst = false;
                        } else {
                            // Later tiles are full px50 wide and advance one frameDuration each.
                            startTime = startTime + frameDuration;
                            thumbSrcRect.left = 0;
                            thumbSrcRect.right = AppUtils.px50;
                            frameRect.right = frameRect.left + thumbSrcRect.right;
                        }

                        // Passing endTime makes this the last tile, with its source width
                        // recomputed from the remaining time.
                        if (startTime >= endTime) {
                            float timeRemaining = endTime - startTime;
                            float width = (timeRemaining / frameDuration) * AppUtils.px50;
                            thumbSrcRect.right = (int) width;
                            isEnd = true;
                        }

                        // Never lets a tile run past the item's right edge.
                        if (frameRect.right > itemRect.right) {
                            frameRect.right = itemRect.right;
                            isEnd = true;
                        }

                        // Frame still left of the visible area: skip it without drawing
                        if (frameRect.right < 0) {
                            // The compound assignment truncates to int, so with scale 1 the index
                            // advances by 2.
                            frameIndex += frameWidthTime;
                            frameRect.left = frameRect.right;
                            continue;
                        }

                        // Tiles beyond the canvas's right edge end the loop.
                        if (frameRect.left > canvas.getWidth()) {
                            break;
                        }

                        // With no shader, fillPaint paints a plain fill for tiles that have no
                        // bitmap.
                        fillPaint.setShader(null);
                        if (thumbnails.size() == 0) {
                            canvas.drawRect(frameRect, fillPaint);
                        } else {
                            // Indexes past the end of the list reuse the last frame.
                            Bitmap b = frameIndex >= thumbnails.size() ? thumbnails.get(thumbnails.size() - 1) : thumbnails.get(frameIndex);
                            if (b == null) {
                                b = defaultThumb;
                            }

                            thumbSrcRect.offset(0, 0);
                            if (b == null || b.isRecycled()) {
                                if (defaultThumb != null) {
                                    canvas.drawBitmap(defaultThumb, thumbSrcRect, frameRect, null);
                                } else {
                                    canvas.drawRect(frameRect, fillPaint);
                                }
                            } else {
                                // Middle tiles are copied directly; the first and last tiles go
                                // through a shader so drawRoundRect can round their outer corners.
                                if (frameIndex != index && !isEnd) {
                                    canvas.drawBitmap(b, thumbSrcRect, frameRect, null);
                                } else {
                                    shader = new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                                    fillPaint.setShader(shader);

                                    matrix.reset();
                                    float dx2 = frameRect.left;
                                    if (frameIndex == index) {
                                        // Shifts the first tile's bitmap by the partial width
                                        // computed for it.
                                        dx2 = frameRect.left + ((partialDuration / frameDuration) * AppUtils.px50);
                                    }

                                    float dy = frameRect.top - 0;
                                    matrix.postTranslate(dx2, dy);
                                    shader.setLocalMatrix(matrix);

                                    canvas.drawRoundRect(frameRect, strokeWidth, strokeWidth, fillPaint);

                                    // A strokeWidth-wide strip on the inner side (right for the
                                    // first tile, left for the last) squares off the corner that
                                    // meets its neighbour.
                                    RectF cornerIcon = new RectF(frameRect);
                                    if (frameIndex == index) {
                                        cornerIcon.left = cornerIcon.right - strokeWidth;
                                    } else {
                                        cornerIcon.right = cornerIcon.left + strokeWidth;
                                    }

                                    canvas.drawRect(cornerIcon, fillPaint);
                                    fillPaint.setShader(null);
                                    shader = null;
                                }
                                // The last frame actually drawn becomes the fallback for later
                                // empty slots.
                                defaultThumb = b;
                            }

                            if (isEnd || frameRect.right > itemRect.right) {
                                break;
                            }

                            frameRect.left = frameRect.right;
                            frameIndex += frameWidthTime;
                        }
                    }
                }
            }
        } else {
            if (this.viData.getBitscale() == 0.0f) {
                // Solid colour clips return here, so they never get the duration label.
                canvas.drawRoundRect(itemRect, strokeWidth, strokeWidth, fillPaint);
                return;
            }
            // Without a loaded bitmap or its paint nothing is drawn, the label included.
            if (bitmap == null || bitmap.isRecycled() || fillPaint == null) {
                return;
            }
            matrix.reset();
            // Scrolls the image left by progressValue; left 104, 500 ms at 100 px/s and stroke 4
            // give dx 50.
            float dx2 = itemRect.left - toPixels(progressValue) - strokeWidth;
            float dy = itemRect.top;
            matrix.postTranslate(dx2, dy);
            Log.d("AdjustItemProgress", "dx " + dx2);
            Log.d("AdjustItemProgress", "itemRect.left " + itemRect.left);
            Log.d("AdjustItemProgress", "toPixels " + toPixels(progressValue));
            Log.d("AdjustItemProgress", "dy " + dy);
            Log.d("AdjustItemProgress", "BORDER " + strokeWidth);
            Log.d("AdjustItemProgress", "getStrokeWidth " + fillPaint.getStrokeWidth());
            Log.d("AdjustItemProgress", "bitmapWidth " + bitmap.getWidth());

            shader.setLocalMatrix(matrix);
            canvas.drawRoundRect(itemRect, strokeWidth, strokeWidth, fillPaint);
        }

        if (hideLeftCorner) {
            textRect.bottom = itemRect.bottom - AppUtils.dpToPx(3.0f);
            textRect.top = textRect.bottom - AppUtils.dpToPx(10.0f);
            textRect.right = itemRect.right;
            // The label shows the timeline span, stop time minus start time, and not durationMs.
            String timeText = AppUtils.formatTime(viData.getStoptime() - viData.getStarttime());

            float textWidth = textPaint.measureText(timeText);
            // The box is right-aligned to the item and 4 dp wider than the text, sitting 3 dp
            // above the item's bottom.
            textRect.left = textRect.right - textWidth - AppUtils.dpToPx(4.0f);
            if (textRect.left <= canvas.getWidth() && textRect.right >= 0) {
                textPaint.setColor(bgColor);
                // Applied after setColor, so this alpha overrides the colour's own alpha.
                textPaint.setAlpha(125);
                canvas.drawRect(textRect, textPaint);

                textPaint.setColor(textColor);
                textPaint.setAlpha(125);
                textPaint.setTextAlign(Paint.Align.CENTER);
                if (textBaseline == -1) {
                    Paint.FontMetrics metrics = textPaint.getFontMetrics();
                    // Half of (-top - bottom) centres the glyphs on textRect's vertical centre;
                    // the value is cached for later draws.
                    textBaseline = -metrics.top / 2 - metrics.bottom / 2;
                }
                canvas.drawText(timeText, textRect.centerX(), textRect.centerY() + textBaseline, textPaint);
            }
        }
    }

    @Override
    public float getStartTime() {
        return (viData == null) ? 0.0f : viData.getStarttime();
    }

    @Override
    public float getStopTime() {
        return (viData == null) ? 0.0f : viData.getStoptime();
    }

    /**
     * Milliseconds to pixels, e.g. pixelsPerSecond 100 gives 200 px for 2000 ms.
     */
    public float toPixels(float value) {
        return (pixelsPerSecond * value) / 1000.0f;
    }

    public int getTransition() {
        return (viData == null) ? -1 : viData.getTransitions();
    }

    /**
     * Applies the same duration rule as bind; call it after the trim times change.
     */
    public void updateDuration() {
        int end = 0;
        int start = 0;
        if (viData.getIsvideo()) {
            end = viData.getStopvideotime();
            start = viData.getStartvideotime();
        } else {
            end = viData.getStoptime();
            start = viData.getStarttime();
        }

        durationMs = end - start;
    }

    public void updateHandleRect() {
        Rect rect = handleRect;

        // The handle is a square of side 2 × handleRadius centred just past the right edge; right
        // 300, radius 24 and stroke 4 give 280 to 328.
        rect.left = (int) itemRect.right - handleRadius + strokeWidth;
        rect.right = (int) (itemRect.right + handleRadius + strokeWidth);
        rect.top = (int) itemRect.centerY() - handleRadius;
        rect.bottom = (int) itemRect.centerY() + handleRadius;
        // Moves the handle left by half the outgoing transition's width; 1000 ms at 100 px/s moves
        // it 50 px.
        handleRect.offset((int) (-(toPixels(viData.getTransitions() == -1 ? 0 : viData.getTransitionstime()) / 2.0f)), 0);
    }

    /**
     * dx is in milliseconds and bool picks the start edge (true) or the stop edge (false). Returns
     * true only when the change was applied, and never leaves durationMs under 2000 ms.
     */
    public boolean resize(float dx, boolean bool) {
        if (durationMs + dx < 2000.0f) {
            return false;

        } else {
            int newDuration;
            if (viData.getIsvideo()) {
                if (bool) {
                    // Trimming the start by -dx means a positive dx moves the start earlier and
                    // lengthens the clip.
                    float startTime = viData.getStartvideotime() + (dx * -1);
                    if (startTime < viData.getStartvideotimefinal()) {
                        // The start is clamped to its earliest allowed value and the call reports
                        // failure.
                        viData.setStartvideotime(viData.getStartvideotimefinal());
                        return false;

                    } else if (startTime >= viData.getStopvideotime() || viData.getStopvideotime() - startTime > 120000.0f) {
                        return false;

                    } else {
                        viData.setStartvideotime(startTime);
                    }

                } else {
                    float stopTime = viData.getStopvideotime() + dx;
                    if (stopTime > viData.getStopvideotimefinal()) {
                        // The stop is clamped to its latest allowed value and the call reports
                        // failure.
                        viData.setStopvideotime(viData.getStopvideotimefinal());
                        return false;

                    } else if (stopTime <= viData.getStartvideotime() || stopTime - viData.getStartvideotime() > 120000.0f) {
                        return false;

                    } else {
                        viData.setStopvideotime(stopTime);
                    }
                }

                newDuration = viData.getStopvideotime() - viData.getStartvideotime();
            } else {
                // Non-video clips only change durationMs; viData keeps its times.
                newDuration = (int) (dx + ((float)durationMs));
            }

            durationMs = newDuration;
            durationMs = Math.max(durationMs, 2000);
            return true;
        }
    }

    /**
     * Runnable that asks PreviewLoader for frames of the local video between its final start and
     * stop times, keyed by videotag and using renderId and quality; any Exception is logged with
     * the uri and is not rethrown.
     */
    public class ExportTask implements Runnable {

        @Override
        public void run() {

            try {
                PreviewLoader.loadFramesRecursive(viData.getLocaluri(),
                        viData.getVideotag(),
                        renderId,
                        viData.getVideoduration(),
                        viData.getStartvideotimefinal(),
                        viData.getStopvideotimefinal(),
                        quality,
                        null);
            } catch (Exception e) {
                Logger.info(viData.getLocaluri());
                e.printStackTrace();
            }

        }
    }
}
