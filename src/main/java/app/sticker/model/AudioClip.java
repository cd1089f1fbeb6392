/*
 * Models one audio clip on a timeline track by wrapping a ViAudio whose fields hold the timeline
 * start (videotime), the stop, the offset into the source (starttime) and marktime, the timeline
 * position where the source begins, since setStartTime keeps videotime equal to marktime plus
 * starttime. Clips form a doubly linked list through nextClip and prevClip. The move and stretch
 * methods check those neighbours and AdjustProgressBar.totalDuration before they write new times.
 * Every change to the stop time goes through setEnd, which clamps it and may report the clip as
 * removed. drawWaveform turns the waveform array into cached point pairs, slices them to the
 * visible part and keeps a ruler tick table in static fields shared by all clips.
 */
package app.sticker.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.core.listeners.RemoveItemCallback;
import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViAudio;
import com.talmelor.vdmaker.slideshow.baselibs.view.adjustProgressBar.AdjustProgressBar;

import java.util.ArrayList;
import java.util.Arrays;

public class AudioClip implements TimelineElement {
    /**
     * Ruler tick positions, 0 to 19, shared by every AudioClip. drawWaveform rebuilds them only
     * when lastTickStep differs from the current interval, and lastTickStep starting at 0 forces
     * the first build.
     */
    public static ArrayList<Integer> majorTicks = new ArrayList<>();
    public static ArrayList<Integer> minorTicks = new ArrayList<>();
    public static float lastTickStep = 0f;


    public static Drawable addIcon;
    public static String addText;
    public static Drawable musicIcon;
    /**
     * Neighbours on the same track; moveBy, stretchStart and stretchEnd refuse any change that
     * would overlap them.
     */
    public AudioClip nextClip = null;
    public AudioClip prevClip = null;
    public ViAudio audio;
    public RectF bounds;
    public float contentWidth;
    /**
     * Source offset and length that the current segmentPoints slice was cut for; -1 forces
     * drawWaveform to cut a new slice.
     */
    public int cachedStart;
    public int cachedLength;

    /**
     * cachedX and cachedEnd hold the start index and the length, in floats, of the last slice
     * taken from waveformPoints, and cachedZoom holds AppUtils.scale at that time, so a zoom
     * change also forces a new slice.
     */
    public float cachedX = -1f;
    public float cachedEnd = -1f;
    public float cachedZoom = -1f;
    public float[] segmentPoints;
    /**
     * Raw waveform: three header values followed by one amplitude per sample; waveformPoints holds
     * two y values per sample and segmentPoints holds the visible run of them.
     */
    public int[] waveform;
    public float[] waveformPoints;
    /**
     * Sample index of the slice start, taken modulo the 20 ruler positions.
     */
    public int tickOffset = 0;
    public ItemRemoveListener listener;


    @Override
    public TimeSpan getNext() {
        return nextClip;
    }

    @Override
    public TimeSpan getPrevious() {
        return prevClip;
    }


    public boolean canShift(float timeDiff) {
        return false;
    }

    @Override
    public float getStopTime() {
        // Without audio the clip spans from 0 to the whole project duration.
        if (audio == null) return AdjustProgressBar.totalDuration;
        return audio.getStoptime();
    }

    @Override
    public float getStartTime() {
        if (audio == null) return 0f;
        return audio.getVideotime();
    }

    public boolean canTrim(float timeDiff) {
        return false;
    }


    public int getMusicLength() {
        if (audio != null) {
            return audio.getMusiclength();
        } else return 0;
    }

    public int getTag() {
        int tag = 0;
        // Falls back to 0 when there is no audio or its getter throws.
        try {
            if (audio != null) {
                tag = audio.getTag();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }

    public ViAudio getAudio() {
        try {
            return audio;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean setStartTime(float startX) {
        // startX is a timeline time, and the source offset becomes its distance from marktime,
        // clamped at 0: marktime 1000 and startX 1500 give starttime 500 and videotime 1500. The
        // result is false even when the times change.
        if (audio != null) {
            audio.setStarttime(Math.max(0, (int) (startX - audio.getMarktime())));
            audio.setVideotime((int) (startX));
        }
        return false;
    }

    @Override
    public boolean setStopTime(float stopTime) {
        // Allows setEnd to remove the clip if the new stop is not after its start.
        setEnd(stopTime, true);
        return true;
    }


    public void scrollTo(int videolen, boolean movePositionedlayer) {
        // Extends the end to where the rest of the source runs out, capped at videolen: music
        // length 30000, starttime 5000 and videotime 2000 give an end of min(27000, videolen).
        // audio must be set.
        int needlen = getMusicLength() - audio.getStarttime();
        setEnd(Math.min(audio.getVideotime() + needlen, videolen), movePositionedlayer);
    }


    public void setAudio(ViAudio audio) {
        this.audio = audio;
        // Only a null audio clears the waveform caches; assigning another ViAudio keeps them.
        if (audio == null) {
            waveform = null;
            waveformPoints = null;
            segmentPoints = null;
            cachedStart = -1;
            cachedLength = -1;
        }
    }


    public boolean moveBy(float timeDiff) {
        boolean changed = false;
        if (audio != null) {
            // Shifts the whole clip by timeDiff. The shift is refused when timeDiff is zero, when
            // the shifted stop would not lie more than 200 past the current start or would pass
            // the project duration, when the shifted start would be negative or not before the
            // current stop, or when the clip would overlap a neighbour.
            if (timeDiff != 0 && getStopTime() + timeDiff > getStartTime() + 200
                    && getStopTime() + timeDiff <= AdjustProgressBar.totalDuration) {
                if (audio.getVideotime() + timeDiff < 0)
                    return false;
                if (audio.getVideotime() + timeDiff >= getStopTime())
                    return false;
                if (nextClip != null && getStopTime() + timeDiff > nextClip.getStartTime()) {
                    return false;
                }
                if (prevClip != null && getStartTime() + timeDiff < prevClip.getStopTime()) {
                    return false;
                }

                changed = true;
                // Moving marktime and videotime by the same amount leaves starttime unchanged:
                // videotime 1000, stop 4000, marktime 1000 and timeDiff 500 give 1500, 4500 and
                // 1500. setEnd runs first, so its removal check compares the new stop with the old
                // start.
                setEnd(getStopTime() + timeDiff, true);
                audio.setMarktime((int) (audio.getMarktime() + timeDiff));
                audio.setVideotime((int) (audio.getVideotime() + timeDiff));
            }
        }
        return changed;
    }


    public boolean stretchEnd(float timeDiff) {
        boolean changed = false;
        // Moves only the stop. Growth is capped at the source left after starttime, plus 10:
        // videotime 2000, music length 10000 and starttime 3000 allow a stop up to 9010. Shrinking
        // is refused once the clip would be 1000 or shorter, and the stop may not pass the next
        // clip's start or the project duration.
        if (audio != null && getStopTime() + timeDiff <= AdjustProgressBar.totalDuration) {
            if (getStopTime() + timeDiff > audio.getVideotime() + (getMusicLength() - audio.getStarttime()) + 10)
                return false;

            if (getStopTime() + timeDiff - 1000 <= getStartTime() && timeDiff < 0) return false;
            else {
                if (nextClip != null && getStopTime() + timeDiff > nextClip.getStartTime()) {
                    return false;
                }
                setEnd(getStopTime() + timeDiff, true);

            }
            changed = true;
        }

        return changed;
    }


    public boolean stretchStart(float timeDiff) {
        boolean changed = false;
        // Moves only the start. It must stay at or above 0, shrinking is refused when the clip
        // would be 1000 or shorter, and the start may not go before the previous clip's stop.
        if (audio != null && getStartTime() + timeDiff >= 0) {
            if (getStartTime() + timeDiff + 1000 >= getStopTime() && timeDiff > 0) return false;
            else {
                if (prevClip != null && getStartTime() + timeDiff < prevClip.getStopTime()) {
                    return false;
                }
                // The start cannot go before marktime, where the source begins, so it is clamped
                // there and the call still reports false: marktime 1000, start 1500 and timeDiff
                // -800 put the start on 1000 and starttime on 0.
                if (getStartTime() + timeDiff < audio.getMarktime()) {
                    setStartTime(Math.max(getStartTime() + timeDiff, audio.getMarktime()));
                    return false;
                } else
                    setStartTime(Math.max(getStartTime() + timeDiff, audio.getMarktime()));

            }
            changed = true;
        }

        return changed;
    }


    /**
     * setEnd casts listener to RemoveItemCallback, so a non-null listener must also implement that
     * type.
     */
    public AudioClip(ItemRemoveListener listener) {
        this.listener = listener;
    }

    public void drawWaveform(Canvas canvas, float startX, float laneHeight, Paint linePaint, boolean focused) {
        // Needs at least one sample after the header and a nonzero total length.
        if (waveform != null && waveform.length > 3 && waveform[2] != 0) {//0:min,1:max,2:total length
            // Focused clips use a different color
            linePaint.setColor(Color.parseColor(focused ? "#367BA3" : "#33ffffff"));

            int vStart = getAudio().getStarttime();

            //Draw Ruler
            float interval = Math.round(10f) / 10f;
            // The interval computed here is 1.0, so val is 10 and remainder is 10. Because 20 % 10
            // is 0, the second branch makes every second position major (0, 2, ..., 18) and the
            // odd positions minor.
            if (lastTickStep != interval) {
                lastTickStep = interval;
                majorTicks.clear();
                minorTicks.clear();
                Integer[] rulerNums = new Integer[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19};

                int val = (int) (interval * 10);
                int remainder = val % 20;

                // If val is a multiple of 20, all 20 positions are major. If val divides 20, every
                // (20 / val)th position is major. If remainder divides 20, every (20 /
                // remainder)th position is minor. Otherwise val major positions are spread at
                // floor(i * 20 / val) and the rest are minor.
                if (remainder == 0) {
                    majorTicks = new ArrayList<>(Arrays.asList(rulerNums));
                } else if (20 % val == 0) {
                    int multiplier = 20 / val;
                    for (int i = 0; i < 20; i += multiplier) {
                        majorTicks.add(i);
                    }
                    minorTicks = new ArrayList<>(Arrays.asList(rulerNums));
                    for (int i : majorTicks) {
                        minorTicks.remove((Integer) i);
                    }
                } else if (20 % remainder == 0) {
                    majorTicks = new ArrayList<>(Arrays.asList(rulerNums));
                    int multiplier = 20 / remainder;
                    for (int i = 0; i < 20; i += multiplier) {
                        minorTicks.add(i);
                    }
                    for (int i : minorTicks) {
                        majorTicks.remove((Integer) i);
                    }
                } else {
                    float qty = 20f / val;
                    for (int i = 0; i < val; i++) {
                        int location = (int) Math.floor(i * qty);
                        majorTicks.add(location);
                    }
                    minorTicks = new ArrayList<>(Arrays.asList(rulerNums));
                    for (int i : majorTicks) {
                        minorTicks.remove((Integer) i);
                    }
                }
            }


            // The first pass builds two y values per sample, above and below the lane centre,
            // scaled so the min-to-max range spans a quarter of itemHeight, with at least 1 pixel:
            // itemHeight 100, min 0, max 200 and a sample of 80 give an offset of 10. Setting
            // cachedStart to -1 and segmentPoints to a non-null array makes the recursive call
            // take the slicing branch.
            if (waveformPoints == null || segmentPoints == null) {
                final float half = AdjustProgressBar.itemHeight / 2f;
                final float scaleY = half * 0.5f;
                float scale = scaleY / (waveform[1] - waveform[0]);
                waveformPoints = new float[(waveform.length - 3) * 2];
                for (int outd = 0, ind = 0; outd < waveform.length - 3; outd++, ind = outd * 2) {
                    float val = Math.max((waveform[outd + 3] - waveform[0]) * scale, 1f);
                    final float center = AdjustProgressBar.itemHeight / 2;
                    waveformPoints[ind] = center + val + laneHeight;
                    waveformPoints[ind + 1] = center - val + laneHeight;
                }
                cachedStart = -1;
                segmentPoints = new float[1];
                drawWaveform(canvas, startX, laneHeight, linePaint, focused);

            } else {
                try {
                    // vLen is the clip's duration, capped at the waveform's total length.
                    int vLen = (int) Math.min(waveform[2], getStopTime() - getStartTime());
                    // When offset or length change
                    if (vStart != cachedStart || vLen != cachedLength || cachedZoom != AppUtils.scale) {
                        cachedStart = vStart;
                        cachedLength = vLen;
                        // Maps the source offset and length to indexes in waveformPoints, two
                        // floats per sample, rounding the start up to a multiple of 4: with 1000
                        // samples over a total length of 10000, vStart 2510 gives sample 251,
                        // index 502, moved to 504, and vLen 5000 gives a length of 1000 floats.
                        double rowFact = (double) (vStart) / waveform[2];
                        double lenFact = (double) (vLen) / waveform[2];
                        int ind = (int) Math.floor(rowFact * (waveform.length - 3)) * 2, len = (int) Math.floor(lenFact * (waveform.length - 3)) * 2;
                        if (ind % 4 != 0) ind += 2;
                        float target = ind;
                        segmentPoints = null;
                        cachedX = ind;
                        cachedEnd = len;
                        cachedZoom = AppUtils.scale;
                        tickOffset = (int) ((target / 2f)) % 20;

                        // Clip the points need to be drew
                        if (len > 0) {
                            // The slice end stays at least two floats short of the array end.
                            segmentPoints = Arrays.copyOfRange(waveformPoints, ind, Math.min(len + ind, waveformPoints.length - 2));
                        }
                        if (segmentPoints == null) {
                            canvas.save();

                            // Aligns the drawing origin to the tick spacing of 1000 /
                            // majorTicks.size(): with 10 major ticks and cachedStart 2550 the
                            // offset is 50, so drawing starts at 2500, which is then converted to
                            // pixels through ClipItem.pixelsPerSecond.
                            int offset = (cachedStart % (1000 / majorTicks.size()));
                            int startFromX = (cachedStart - offset);
                            float offsetX = startFromX * ClipItem.pixelsPerSecond / 1000f;

                            float xpos = startX - offsetX;

                            // Unfocused clips are moved two thirds of the way down and squashed to
                            // a third of their height; focused clips are only shifted
                            // horizontally.
                            if (focused) {
                                canvas.translate(xpos, 0);
                            } else {
                                canvas.translate(xpos, (AdjustProgressBar.itemHeight / 2f + laneHeight) * 0.6666666f);
                                canvas.scale(1, 0.33333334f);
                            }

                            // contentWidth is the distance from the shifted origin to the clip's
                            // left edge plus 2 * AppUtils.density.
                            float end = bounds.left - xpos + 2 * AppUtils.density;
                            contentWidth = end;

                            final int segLen = segmentPoints == null ? 0 : segmentPoints.length - 2;
                            while (segLen > 0) {
                            }
                            canvas.restore();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public void setEnd(float endX, boolean movePositionedLayer) {
        // Clamps the stop to the project duration. When the stop is not after the start and
        // removal is allowed, the listener is told the clip was removed, or, without a listener,
        // the stop is pushed to start + 1. With movePositionedLayer false, an inverted range is
        // left as it is.
        if (audio != null) {
            audio.setStoptime((int) (Math.min(endX, AdjustProgressBar.totalDuration)));
            if (audio.getVideotime() >= audio.getStoptime() && movePositionedLayer) {
                if (listener != null)
                    ((RemoveItemCallback) listener).onItemRemoved(AudioClip.this);
                else audio.setStoptime(audio.getVideotime() + 1);
            }
        }
    }

}
