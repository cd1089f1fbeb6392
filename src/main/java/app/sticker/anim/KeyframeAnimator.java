/*
 * Interpolates between evenly spaced keyframe values from an elapsed time. setValues stores the
 * array and its count, and must run before getValue yields anything but 0. getValue turns the time
 * into progress within one duration, either linear (reverse set) or shaped by a cosine ease. It
 * then scales the progress back to the duration, picks the keyframe segment and blends that
 * segment's two end values. The blended result is stored in value and passed to the listener. With
 * looping off, any time past the duration returns the last keyframe.
 */
package app.sticker.anim;

public class KeyframeAnimator {
    public int valueCount;
    public float[] values;
    public long duration = 0l;
    public boolean looping = true;
    public boolean roundSteps;
    public boolean reverse = false;
    public float value = 0f;
    public float stepSize;
    public ValueListener listener;

    public interface ValueListener {
        public void onValueChanged(float f);
    }

    public float getValue(float f) {
        if (values == null || values.length < 1) {
            return 0f;
        }
        int index = 0;
        // A non-positive duration or time, or a single keyframe, gives the first value.
        if (duration <= 0 || f <= 0 || valueCount < 2) {
            return values[0];
        }
        // An exact multiple of the duration would wrap to progress 0, so it returns the final
        // keyframe instead.
        if (f % duration == 0f) {
            return values[values.length - 1];
        }
        if (looping || f < duration) {
            // floating-point division of the duration, as stored
            stepSize = (float) duration / (valueCount - 1);
            float total = (float) duration;
            float progress = (f % total) / total;
            float position;
            if (reverse) {
                position = progress;
            } else {
                // Cosine ease: progress 0.25 gives cos(1.25π)/2 + 0.5 ≈ 0.146.
                position = (float) (Math.cos(((progress + 1f) * 3.141592653589793d)) / 2.0d) + 0.5f;
            }
            position = position * duration;
            // Example: duration 1000 with 3 values gives stepSize 500, and position 250 falls in
            // step 0 with fraction 0.5.
            int step = (int) Math.floor((double) (position / stepSize));
            // Clamping keeps index + 1 inside the array when the position reaches the full
            // duration.
            index = Math.min(step, values.length - 2);
            float start = values[index];
            float end = values[index + 1];
            float fraction = position % stepSize / stepSize;
            this.value = (end - start) * (!roundSteps ? Math.round(fraction) : fraction) + start;
            if (this.listener != null) {
                this.listener.onValueChanged(this.value);
            }
            return this.value;
        }
        return values[values.length - 1];
    }

    /**
     * Null or empty arrays are ignored, so the earlier values stay.
     */
    public void setValues(float[] fArr) {
        if (fArr != null && fArr.length >= 1) {
            this.values = fArr;
            this.valueCount = fArr.length;
        }
    }
}
