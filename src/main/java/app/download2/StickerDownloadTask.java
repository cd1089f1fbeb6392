/*
 * Downloads a batch of sticker zips one at a time on StickerManager's single worker thread. Null
 * configs are dropped first. Then, for each sticker, a DownloadManager and a
 * StickerDownloadCallback are made, a FileDownloader task is started toward a temp file, and the
 * thread blocks on downloadQueue until the callback puts a Boolean. When that Boolean is true,
 * meaning the last sticker finished or failed, the names and page are saved to key-value storage.
 */
package app.download2;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.BaseDownloadTask;
import android.content.Context;

import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.slideshow.VDMakerApplication;
import com.talmelor.vdmaker.slideshow.rest.EffectConfig;
import com.talmelor.vdmaker.slideshow.rest.RestHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class StickerDownloadTask implements Runnable {
    public final StickerManager manager;
    public final List stickers;

    public StickerDownloadTask(
            List list,
            StickerManager stickerManager) {
        this.stickers = list;
        this.manager = stickerManager;
    }

    @Override
    public final void run() {
        ArrayList<EffectConfig> nonNullStickers;

        Iterable stickers = this.stickers;
        StickerManager stickerManager = this.manager;
        // A null list leaves nothing to download, so the loop below is skipped.
        if (stickers == null) {
            nonNullStickers = null;
        } else {
            nonNullStickers = new ArrayList<>();
            for (EffectConfig config : (Iterable<EffectConfig>) stickers) {
                if (config != null) {
                    nonNullStickers.add(config);
                }
            }
        }
        if (nonNullStickers != null) {
            // index counts positions in nonNullStickers, the same list handed to the callback, so
            // the last-sticker test lines up.
            int index = 0;
            for (EffectConfig config : nonNullStickers) {
                DownloadManager downloadManager = DownloadManager.create(AppUtils.context);
                downloadManager.resultCallback = new StickerDownloadCallback(stickerManager, index, nonNullStickers, config);
                String effectName = config.getEffectName();
                Context appContext = AppUtils.context;
                if (downloadManager.resultCallback != null) {
                    DownloadInfo info = new DownloadInfo();
                    info.context = appContext;
                    info.icon = effectName;
                    info.isZip = true;
                    // Each sticker gets its own directory, named after its effect name, under the
                    // stickers folder.
                    info.fileDirectory = AppUtils.externalDir + "/FinalEditor/.photoplay/stickers/" + effectName;
                    if (!new File(info.fileDirectory).exists()) {
                        new File(info.fileDirectory).mkdirs();
                    }
                    info.fileName = effectName + ".zip";
                    info.fileNameTemp = info.fileName + ".temp";
                    info.googlePath = "stickers/" + info.fileName;
                    // The download URL is the shared download base plus "stickers/<name>.zip".
                    info.aliyunPath = RestHelper.DOWNLOAD_URL + info.googlePath;
                    info.isExists = new File(info.fileDirectory).exists();
                    info.type = 1;
                    FileDownloader.setup(VDMakerApplication.appContext);
                    BaseDownloadTask task = FileDownloader.getImpl().create(info.aliyunPath);
                    // The task writes to the temp path from DownloadInfo, and the forced
                    // re-download ignores any earlier file at that path.
                    task.setPath(info.getTempPath());
                    task.setForceReDownload(true);
                    task.setListener(new DownloadListenerAdapter(downloadManager, info));
                    downloadManager.resultCallback.onListReset();
                    task.start();
                }
                // Wait until the download of this sticker has finished
                Object take;
                try {
                    // take blocks until the callback puts a value, so this loop has at most one
                    // sticker download in flight. This blocking is why the task runs on an
                    // executor rather than on the caller's thread.
                    take = stickerManager.downloadQueue.take();
                } catch (InterruptedException e) {
                    throw sneakyThrow(e);
                }
                boolean booleanValue = (Boolean) take;
                if (booleanValue) {
                    try {
                        // The save happens only after the last item, so a batch stopped earlier
                        // leaves the stored list unchanged. Any failure while saving is printed
                        // and ignored.
                        AppUtils.kv.putString("sticker_download", AppUtils.gson.toJson(stickerManager.selectedNames));
                        AppUtils.kv.putInt("page", stickerManager.page);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                index++;
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
