/*
 * Extracts evenly spaced thumbnail frames from a video file into PreviewCache lists, each cropped
 * square to about AppUtils.px50, on a lazily created thread pool. submit builds the pool on first
 * use. shutdown sets cancelled, stops the pool and drops it, so the next submit builds a new pool
 * and clears cancelled. loadFrames fills every slot up to end. loadFramesRecursive sizes the list
 * in advance, fills only slots near a visible window, then calls itself once more with the same
 * retriever. Both report progress through PreviewCache.notifyProgress and finish through
 * releaseRetriever.
 */
package app.preview;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import app.video.maker.core.util.AppUtils;
import app.log.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PreviewLoader {
    /**
     * Set by shutdown and cleared only when submit builds a new pool. Loaders check it between
     * frames so they stop and release their retriever early.
     */
    public static volatile boolean cancelled;
    /**
     * Only loadFrames checks this flag, and nothing in this class sets it.
     */
    public static volatile boolean aborted;
    public static ThreadPoolExecutor executor;

    public static class PreviewThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            Logger.info("\u7ebf\u7a0b" + r.hashCode() + "\u521b\u5efa");
            return new Thread(r, "threadPool" + r.hashCode());
        }
    }

    public static void submit(Runnable run) {
        if (executor == null) {
            cancelled = false;
            // With an unbounded queue, tasks beyond the five core threads wait in the queue
            // instead of starting extra threads.
            executor = new ThreadPoolExecutor(5, 50, 1000L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), new PreviewThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
        }
        if (executor.isShutdown()) {
            executor.purge();
        }
        executor.execute(run);
    }

    /**
     * step is the spacing in ms and end the length in ms. start and prev bound the visible window.
     * times of 0 marks the final pass. A null retriever makes this call open one on path.
     */
    public static void loadFramesRecursive(String path, int id, int step, int end, int start, int prev, int times, MediaMetadataRetriever retriever) throws IOException {
        int wid = AppUtils.px50;
        MediaMetadataRetriever mt = retriever;
        if (mt == null) {
            Logger.info(path + "   " + Thread.currentThread().getId());
            mt = new MediaMetadataRetriever();
            try {
                mt.setDataSource(path);
            } catch (RuntimeException e) {
                releaseRetriever(mt);
                throw e;
            }
        }
        ArrayList<Bitmap> cached = PreviewCache.getFrames(id);
        // With end 1000 and step 300, i takes the values 1, 301, 601 and 901, giving four slots
        // plus one for the last frame, so five in all.
        if (cached.size() == 0) {
            // one empty slot per step, plus one for the last frame
            for (int i = 1; i < end; i += step) {
                cached.add(null);
            }
            cached.add(null);
        }
        int k = -1;
        int duration = 1;
        // The last grab is taken 100 ms before end.
        int lastTime = end - 100;
        // Slot k gets the frame at 1 + k*step. With end 1000 and step 300, lastTime is 900: slots
        // 0, 1 and 2 get the frames at 1, 301 and 601 ms, then the loop stops at duration 901.
        while (duration < lastTime) {
            if (cancelled) {
                releaseRetriever(mt);
                return;
            }
            k++;
            duration += step;
            // only fill empty slots inside the visible range
            if (duration >= start - step && duration <= prev + step) {
                // Only empty slots are fetched, so the second pass skips frames the first pass
                // stored.
                if (k >= cached.size() || cached.get(k) == null) {
                    Bitmap bmap = mt.getFrameAtTime(Math.min(duration - step, lastTime) * 1000L);
                    if (bmap != null) {
                        Bitmap newBitmap = BitmapUtils.cropCenter(bmap, wid, wid);
                        if (newBitmap != bmap) {
                            bmap.recycle();
                        }
                        bmap = newBitmap;
                    }
                    // Checked again after the slow frame grab so that a cancelled load does not
                    // store its frame.
                    if (cancelled) {
                        releaseRetriever(mt);
                        return;
                    }
                    cached.set(k, bmap);
                    PreviewCache.notifyProgress(id, 1);
                }
            }
        }
        // On the final pass, the slot after the last loop index gets the frame at lastTime (slot 3
        // at 900 ms in the example). Completion is then reported and the retriever released. Any
        // other times value recurses once with 0.
        if (times == 0) {
            int lastIndex = k + 1;
            if (cached.get(lastIndex) == null) {
                Bitmap pre = mt.getFrameAtTime(lastTime * 1000L);
                Bitmap bmap = BitmapUtils.cropCenter(pre, wid, wid);
                if (bmap != pre) {
                    pre.recycle();
                }
                cached.set(lastIndex, bmap);
            }
            PreviewCache.notifyProgress(id, -1);
            Log.d("PreviewLoader", "release 3");
            releaseRetriever(mt);
            return;
        }
        loadFramesRecursive(path, id, step, end, start, prev, 0, mt);
    }

    /**
     * Fills each empty slot k with the frame at 1 + k * step ms up to end, appending past the end
     * of the list, then the next slot with the frame at end. aborted stops it as well as
     * cancelled.
     */
    public static void loadFrames(String path, int id, int step, int end) throws IOException {
        Log.d("PreviewLoader", "getFramestart gallery  " + Thread.currentThread().getName() + "  tag==" + id);
        long ctime = System.currentTimeMillis();
        // Thumbnails here are one pixel wider than in loadFramesRecursive.
        int wid = AppUtils.px50 + 1;
        MediaMetadataRetriever mt = new MediaMetadataRetriever();
        try {
            mt.setDataSource(path);
            int duration = 1;
            ArrayList<Bitmap> cached = PreviewCache.getFrames(id);
            int k = -1;
            while (duration < end) {
                if (cancelled || aborted) {
                    releaseRetriever(mt);
                    return;
                }
                k++;
                // Slots are filled in place when the list is long enough and appended otherwise,
                // so an empty list grows one frame at a time.
                if (cached.size() <= k || cached.get(k) == null) {
                    Bitmap bmap = mt.getFrameAtTime(duration * 1000L);
                    // A null frame goes through cropCenter unchanged, so null is stored and no
                    // recycle happens.
                    Bitmap newBitmap = BitmapUtils.cropCenter(bmap, wid, wid);
                    if (newBitmap != bmap) {
                        bmap.recycle();
                    }
                    if (k < cached.size()) {
                        cached.set(k, newBitmap);
                    } else {
                        cached.add(newBitmap);
                    }
                    duration += step;
                    PreviewCache.notifyProgress(id, 1);
                    ctime = System.currentTimeMillis();
                } else {
                    duration += step;
                }
            }
            k++;
            if (cached.size() <= k || cached.get(k) == null) {
                Bitmap pre = mt.getFrameAtTime(end * 1000L);
                Bitmap bmap = BitmapUtils.cropCenter(pre, wid, wid);
                if (bmap != pre) {
                    pre.recycle();
                }
                if (k < cached.size()) {
                    cached.set(k, bmap);
                } else {
                    cached.add(bmap);
                }
            }
            PreviewCache.notifyProgress(id, -1);
            releaseRetriever(mt);
        } catch (RuntimeException e) {
            releaseRetriever(mt);
            throw e;
        }
        // ctime was last reset after the most recently fetched frame, so this logs the time since
        // that frame, not the total.
        Logger.info("end  " + (System.currentTimeMillis() - ctime));
    }

    /**
     * Every exit path of both loaders goes through here. After releasing, it posts empty message 1
     * when HandlerThreadQueue's handler is set.
     */
    public static void releaseRetriever(MediaMetadataRetriever mt) throws IOException {
        mt.release();
        if (HandlerThreadQueue.handler != null) {
            HandlerThreadQueue.getHandler().sendEmptyMessage(1);
        }
    }

    /**
     * Waits up to one second for running tasks, then forces the pool down. executor is always set
     * to null at the end, so a later submit starts a fresh pool.
     */
    public static void shutdown() {
        cancelled = true;
        if (executor != null) {
            executor.shutdown();
            try {
                if (!executor.awaitTermination(1000L, TimeUnit.MILLISECONDS)) {
                    for (Runnable r : executor.shutdownNow()) {
                        if (r != null) {
                            executor.remove(r);
                        }
                    }
                }
            } catch (Exception e) {
                for (Runnable r : executor.shutdownNow()) {
                    if (r != null) {
                        executor.remove(r);
                    }
                }
            }
        }
        executor = null;
    }
}
