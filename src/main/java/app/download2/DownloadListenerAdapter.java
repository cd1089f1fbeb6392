/*
 * Passes FileDownloader events for one DownloadInfo on to the DownloadManager's resultCallback. A
 * completed download goes through DownloadManager.onDownloadFinished with that callback and
 * request, an error fires onDataSetChanged, and progress fires onListCleared. Paused, pending and
 * warn events do nothing.
 */
package app.download2;

import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.BaseDownloadTask;

public class DownloadListenerAdapter extends FileDownloadListener {
    public final DownloadManager downloader;
    public final DownloadInfo request;

    public DownloadListenerAdapter(DownloadManager dm, DownloadInfo dr) {
        this.downloader = dm;
        this.request = dr;
    }

    @Override
    public void completed(BaseDownloadTask task) {
        downloader.onDownloadFinished(downloader.resultCallback, this.request);
    }

    @Override
    public void error(BaseDownloadTask task, Throwable ex) {
        // With StickerDownloadCallback as the callback, this still releases the waiting
        // StickerDownloadTask but does not record the sticker name.
        downloader.resultCallback.onDataSetChanged();
    }

    @Override
    public void paused(BaseDownloadTask task, int p1, int p2) {
    }

    @Override
    public void pending(BaseDownloadTask task, int p1, int p2) {
    }

    @Override
    public void progress(BaseDownloadTask task, int p1, int p2) {
        downloader.resultCallback.onListCleared();
    }

    @Override
    public void warn(BaseDownloadTask task) {
    }
}
