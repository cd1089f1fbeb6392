package app.core.listeners;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

import app.log.Logger;
import b.g.a.a;
import b.g.a.i_2;

/**
 * Download callback for a GIF sticker; the progress-style callbacks d, e, f and h do nothing.
 */
public class GifDownloadListener extends i_2 {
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

    @Override public void d(a task, int current, int total) {}
    @Override public void e(a task, int current, int total) {}
    @Override public void f(a task, int current, int total) {}
    @Override public void h(a task) {}

    @Override
    public void a(a task) {
        // The dialog is dismissed on every completion, while the sticker is added only when
        // showResult is set.
        this.activity.dismissProgressDialog();
        if (this.showResult) {
            this.activity.addGifSticker(this.savedPath, this.savedName);
        }
    }

    @Override
    public void c(a task, Throwable e) {
        // On error, the Throwable is only logged and printed, and no sticker is added.
        Logger.info("gifdownerror");
        e.printStackTrace();
    }
}
