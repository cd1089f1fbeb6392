package app.media.item;

/**
 * Times are in ms. A trim window is at least 2000 ms wide and at most 120000 ms.
 */
public class TrimState {
    public int duration;
    public String path;
    public String title;
    public int width;
    public int height;
    public int trimStart = 0;
    public long trimEnd = 120000L;
    public int lastPosition = -1;
    public int volume = 0;
    public boolean durationKnown = true;
    public int index;

    /**
     * Setting a duration clears durationKnown. trimEnd shrinks only for clips under 120000 ms:
     * 45000 gives trimEnd 45000, while 300000 keeps 120000.
     */
    public void setDuration(int d) {
        durationKnown = false;
        duration = d;
        if (d < 120000)
            trimEnd = d;
    }

    /**
     * Checks apply only when last is true; otherwise any value, even a negative one, is stored.
     */
    public boolean setTrimStart(int ts, boolean last) {
        if (last) {
            if (ts < 0)
                ts = 0;
            if (ts >= trimEnd - 2000)
                return false;
        }
        trimStart = ts;
        return true;
    }

    public boolean setTrimEnd(int te, boolean last) {
        if (last) {
            if (te > duration)
                te = duration;
            // E.g. with trimStart 1000 and duration 60000, te must exceed 3000 and te - 1000 must
            // not exceed 60000.
            if (te <= trimStart + 2000)
                return false;
            if ((te - Math.max(trimStart, 0)) > Math.min(duration, 120000))
                return false;
        }
        trimEnd = te;
        return true;
    }

    /** Rotation of a picked video in degrees; the editor copies it into the clip's picture rotation. */
    public float rotation;
    /** Path of a picked video's thumbnail; the editor keeps it as the clip's second uri. */
    public String thumbnail;
}
