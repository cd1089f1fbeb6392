package app.editor.adapter;

public final class NotifyInsertRunnable implements Runnable {
    public final MusicAdapter musicAdapter;

    @Override
    public final void run() {
        // Index of the last displayed item, e.g. 3 items give 2.
        int res = musicAdapter.displayed.size()-1;
        musicAdapter.notifyItemRangeInserted(res,1);
    }

    public NotifyInsertRunnable(MusicAdapter musicAdapter) {
        this.musicAdapter = musicAdapter;
    }
}
