/*
 * Receives a rendered bitmap and writes it as a JPEG into the photoplay directory, reporting the
 * outcome through an ExportResultCallback built from the constructor's settings. A null bitmap
 * shows an error and closes the progress dialog, without reaching that callback. A recycled
 * bitmap, unmounted external storage or less than 10 MB of free space each show a toast and pass
 * an exception to the callback's onError. Otherwise the shared ImageSaver singleton gets a fresh
 * two-thread pool, the bitmap, target path and wrapped callback, and then runs a SaveTask, so the
 * write finishes asynchronously.
 */
package app.core.listeners;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import app.background.BitmapStore;
import app.bitmap.BitmapCallback;
import app.bitmap.ImageSaver;
import app.bitmap.SaveCallbackWrapper;
import app.video.maker.core.util.AppUtils;
import app.log.Logger;
import app.util.StringBuilderFactory;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BitmapSaveCallback implements BitmapCallback {
    public final VideoMakerActivity activity;
    public final boolean keepAspect;
    public final int sizeLevel;
    public final Uri mediaUri;
    public final boolean isExport;

    public BitmapSaveCallback(final VideoMakerActivity activity, final boolean keepAspect, final int sizeLevel, final Uri mediaUri, final boolean isExport) {
        this.activity = activity;
        this.keepAspect = keepAspect;
        this.sizeLevel = sizeLevel;
        this.mediaUri = mediaUri;
        this.isExport = isExport;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        VideoMakerActivity activity = this.activity;
        boolean keepAspect = this.keepAspect;
        int sizeLevel = this.sizeLevel;
        Uri mediaUri = this.mediaUri;
        boolean isExport = this.isExport;
        if (bitmap == null) {
            activity.showError();
            activity.dismissProgressDialog();
            return;
        }

        String uriString = mediaUri.toString();
        // The name is built from the activity's hisInfoDir, "save_photoplay" and "big", then
        // handed to withSuffix with a counter and ".jpg". The shared AppUtils.lastState is
        // incremented before use, so each call passes a new number.
        String fileName = StringBuilderFactory.withSuffix(new StringBuilder().append(activity.hisInfoDir).append("save_photoplay").append("big"), ++AppUtils.lastState, ".jpg");
        String directory = BitmapStore.getPhotoplayDir();
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        // Built before the checks, so all three failure branches and the saver report to the same
        // result callback.
        ExportResultCallback resultCallback = new ExportResultCallback(activity, keepAspect, uriString, isExport, sizeLevel);

        Exception error;
        if (bitmap.isRecycled()) {
            Toast.makeText(AppUtils.context, activity.getResources().getString(R.string.warning_no_image), Toast.LENGTH_LONG).show();
            error = new Exception("bitmap is null");
        } else if (!Environment.getExternalStorageState().equals("mounted")) {
            Toast.makeText(AppUtils.context, activity.getResources().getString(R.string.warning_no_sdcard), Toast.LENGTH_LONG).show();
            error = new Exception("sd is null");
        } else {
            long availableKb;
            if (!"mounted".equals(Environment.getExternalStorageState())) {
                availableKb = 0L;
            } else {
                // When storage is not mounted, availableKb is 0, which fails the space check
                // below.
                StatFs statFs = new StatFs(new File(AppUtils.externalDir).getPath());
                long availableBlocks = statFs.getAvailableBlocksLong();
                // Free space in KB is available blocks times block size over 1024. For example,
                // 5,000 blocks of 4,096 bytes give 20,000 KB, which integer-divides to 19 MB and
                // passes the 10 MB check.
                availableKb = statFs.getBlockSizeLong() * availableBlocks / 1024L;
            }

            // At least 10 MB of free space is needed to write the image.
            if (availableKb / 1024L >= 10L) {
                String path = StringBuilderFactory.join(directory, "/", fileName);
                File file = new File(path);
                try {
                    // An existing file at the path is deleted; a missing one gets its parent
                    // directories and an empty file created. An IOException here is only printed,
                    // and the save still goes ahead.
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    } else {
                        file.delete();
                    }
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }

                Logger.info(file.getAbsolutePath());
                // ImageSaver is created lazily as a singleton. An earlier executor is shut down,
                // which refuses new tasks but lets submitted ones finish, and its context and
                // bitmap are cleared before the new pool is installed.
                if (ImageSaver.instance == null) {
                    ImageSaver.instance = new ImageSaver();
                }
                ImageSaver saver = ImageSaver.instance;
                ExecutorService executor = saver.executor;
                if (executor != null) {
                    executor.shutdown();
                    saver.context = null;
                    saver.bitmap = null;
                }
                saver.executor = Executors.newFixedThreadPool(2);
                ImageSaver currentSaver = ImageSaver.instance;
                currentSaver.bitmap = bitmap;
                currentSaver.context = activity;
                currentSaver.filePath = path;
                currentSaver.format = format;
                currentSaver.callback = new SaveCallbackWrapper(resultCallback);
                // SaveTask is an inner class bound to this saver instance, which holds the fields
                // assigned just above, so every field is set before the task is submitted.
                currentSaver.executor.submit(currentSaver.new SaveTask());
                return;
            }

            Toast.makeText(AppUtils.context, activity.getResources().getString(R.string.warning_no_sdmemory), Toast.LENGTH_LONG).show();
            error = new Exception("sd is null");
        }

        // Reached only from the three failure branches, because the success path returns right
        // after submitting the task.
        resultCallback.onError(error);
    }
}
