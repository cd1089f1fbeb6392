/*
 * Static frame store for video previews, keyed by integer tags that idFor assigns per url. Each
 * entry holds two frame lists and a primaryActive flag. getFrames returns altFrames while
 * primaryActive is true and frames otherwise. notifyProgress with -1 sets the done flag that
 * matches the list in use (secondDone or firstDone), then forwards every progress value to the
 * listener. PreviewLoader fills the returned list, reporting 1 per frame and -1 when it finishes.
 */
package app.preview;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;

public class PreviewCache {
    /**
     * Increments once per new url, so tags are handed out as 0, 1, 2 and so on.
     */
    public static int nextId = 0;
    public static ProgressListener listener;
    public static HashMap<Integer, PreviewEntry> entries;
    public static HashMap<String, Integer> keyIds;

    public static class PreviewEntry {
        public boolean firstDone = false;
        public ArrayList<Bitmap> frames = new ArrayList<>();
        public boolean primaryActive = true;
        public boolean secondDone = false;
        public ArrayList<Bitmap> altFrames = new ArrayList<>();
    }

    public interface ProgressListener {
        void onProgress(int tag, int progress);
    }

    static {
        keyIds = new HashMap<>();
        entries = new HashMap<>();
    }

    public static void notifyProgress(int tag, int progress) {
        // -1 marks that loading for this tag has finished
        if (progress == -1) {
            // An entry must already exist for the tag, created by idFor, getFrames or getEntry;
            // otherwise this dereferences null.
            PreviewEntry entry = entries.get(tag);
            if (entry.primaryActive) {
                entry.secondDone = true;
            } else {
                entry.firstDone = true;
            }
        }
        if (listener != null) {
            listener.onProgress(tag, progress);
        }
    }

    public static ArrayList<Bitmap> getFrames(Integer tag) {
        PreviewEntry entry = entries.containsKey(tag) ? entries.get(tag) : null;
        if (entry == null) {
            entry = new PreviewEntry();
            entries.put(tag, entry);
        }
        // primaryActive pairs altFrames with secondDone, matching the flag notifyProgress sets.
        return entry.primaryActive ? entry.altFrames : entry.frames;
    }

    /**
     * Like getFrames, this creates and stores an empty entry for an unknown tag instead of
     * returning null.
     */
    public static PreviewEntry getEntry(int tag) {
        PreviewEntry entry = entries.containsKey(tag) ? entries.get(tag) : null;
        if (entry != null) {
            return entry;
        }
        PreviewEntry newEntry = new PreviewEntry();
        entries.put(tag, newEntry);
        return newEntry;
    }

    /**
     * The first url gets 0 and a second url gets 1; asking for the first url again returns 0. Each
     * new id also gets a fresh empty entry.
     */
    public static int idFor(String url) {
        if (keyIds.containsKey(url)) {
            return keyIds.get(url).intValue();
        }
        keyIds.put(url, nextId);
        entries.put(nextId, new PreviewEntry());
        int i = nextId;
        nextId = i + 1;
        return i;
    }
}
