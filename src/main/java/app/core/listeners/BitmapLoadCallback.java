/*
 * Receives one decoded picture in a chain that walks GalleryActivity.selectedMedia by index. For
 * each picture it writes the width-to-height ratio into TextDrawerConfig.fontSizes, and a cache
 * key or an error marker into fontLabels, both at the same index. It also caches a square
 * thumbnail. It then asks the activity to load the next index, so each callback starts the next
 * one. After the last item it either loads the project and finishes the add, or, while the
 * activity is busy, adds the pictures.
 */
package app.core.listeners;

import android.graphics.Bitmap;

import app.background.BitmapLoader;
import app.background.BitmapStore;
import app.bitmap.BitmapCallback;
import app.common.view.util.ViewUtils;
import app.video.maker.core.util.AppUtils;
import app.editor.text.CrashLogWriter;
import app.editor.text.TextDrawerConfig;
import app.preview.BitmapUtils;

import com.talmelor.vdmaker.slideshow.activity.GalleryActivity;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

public final class BitmapLoadCallback implements BitmapCallback {
    public final VideoMakerActivity activity;
    public final int index;
    public final String path;

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        VideoMakerActivity activity = this.activity;
        int idx = this.index;
        String file = this.path;
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Float division keeps the fraction. For example, 1920 by 1080 gives about 1.78.
            TextDrawerConfig.fontSizes[idx] = ((float) width) / ((float) height);
            int size = AppUtils.px50;
            // Cropped from the centre to a px50 by px50 square for the thumbnail.
            Bitmap resized = BitmapUtils.cropCenter(bitmap, size, size);
            // The number in the name is addedCount plus the index. For example, addedCount 3 and
            // index 2 give cacheshowname5.jpg inside hisInfoDir.
            String cacheKey = activity.hisInfoDir + "cacheshowname" + (activity.addedCount + idx) + ".jpg";
            TextDrawerConfig.fontLabels[idx] = cacheKey;
            // The same thumbnail goes into the in-memory cache and, under the same key, into the
            // cache store.
            BitmapLoader.bitmapCache.put(cacheKey, resized);
            BitmapStore.saveBitmapToCache(cacheKey, resized);
        } else {
            activity.showError();
            TextDrawerConfig.fontLabels[idx] = "zhanwei_error";

            // With no bitmap, the ratio is read from the file's size. If that also fails, it falls
            // back to 1, a square.
            int[] dims = ViewUtils.getImageSize(file);
            if (dims != null) {
                TextDrawerConfig.fontSizes[idx] = ((float) dims[0]) / ((float) dims[1]);
            } else {
                TextDrawerConfig.fontSizes[idx] = (float) 1;
            }
        }
        // The last index is size minus one. With 4 items, indexes 0 to 2 start the next load and
        // index 3 ends the chain.
        if (idx < GalleryActivity.selectedMedia.size() - 1) {
            activity.loadPictureInfo(idx + 1);
        } else if (!activity.busy) {
            activity.loadProject(false);
            CrashLogWriter.writeAsync("getbit:  end to addover");
            activity.finishAddCleanup();
        } else {
            CrashLogWriter.writeAsync("getbit:  end to addpics");
            activity.addPictures();
        }
    }

    public BitmapLoadCallback(VideoMakerActivity p1, int p2, String p3) {
        this.activity = p1;
        this.index = p2;
        this.path = p3;
    }
}
