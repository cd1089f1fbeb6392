package app.core.listeners;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

import app.log.Logger;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * Download callback for a GIF sticker; the progress-style callbacks paused, pending, progress and warn do nothing.
 */
public class GifDownloadListener extends FileDownloadListener {
    public final VideoMakerActivity activity;
    public final boolean showResult;
    public final String savedPath;
    public final String savedName;

    public GifDownloadListener(VideoMakerActivity activity, boolean showResult, String savedPath, String savedName) {
        this.activity = activity;
        this.showResult = showResult;
        this.savedPath = savedPath;
        this.savedName = savedName;
    }

    @Override public void paused(BaseDownloadTask task, int current, int total) {}
    @Override public void pending(BaseDownloadTask task, int current, int total) {}
    @Override public void progress(BaseDownloadTask task, int current, int total) {}
    @Override public void warn(BaseDownloadTask task) {}

    @Override
    public void completed(BaseDownloadTask task) {
        // The dialog is dismissed on every completion, while the sticker is added only when
        // showResult is set.
        this.activity.dismissProgressDialog();
        if (this.showResult) {
            this.activity.addGifSticker(this.savedPath, this.savedName);
        }
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        // On error, the dialog is dismissed, the Throwable is logged and printed, and no sticker is added.
        this.activity.dismissProgressDialog();
        Logger.info("gifdownerror");
        e.printStackTrace();
    }
}
