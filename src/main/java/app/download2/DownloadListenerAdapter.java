package app.download2;

/**
 * Forwards download events for one request to its DownloadManager's result callback.
 */
public class DownloadListenerAdapter extends b.g.a.i_2 {
    public final DownloadManager downloader;
    public final DownloadInfo request;

    public DownloadListenerAdapter(DownloadManager dm, DownloadInfo dr) {
        this.downloader = dm;
        this.request = dr;
    }

    @Override
    public void a(b.g.a.a task) {
        // Completion passes the request along so its saved files can be handled.
        downloader.onDownloadCompleted(downloader.resultCallback, this.request);
    }

    @Override
    public void c(b.g.a.a task, Throwable ex) {
        // A failure is reported as onDataSetChanged. For stickers, this unblocks the waiting task.
        downloader.resultCallback.onDataSetChanged();
    }

    @Override
    public void d(b.g.a.a task, int p1, int p2) {
    }

    @Override
    public void e(b.g.a.a task, int p1, int p2) {
    }

    @Override
    public void f(b.g.a.a task, int p1, int p2) {
        downloader.resultCallback.onListCleared();
    }

    @Override
    public void h(b.g.a.a task) {
    }
}
