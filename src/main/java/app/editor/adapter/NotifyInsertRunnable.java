package app.editor.adapter;

public final class NotifyInsertRunnable implements Runnable {
    public final MusicAdapter musicAdapter;
    private final int position;

    @Override
    public final void run() {
        // Index of the last displayed item when this runnable was created, e.g. 3 items give 2.
        int res = position;
        musicAdapter.notifyItemRangeInserted(res,1);
    }

    public NotifyInsertRunnable(MusicAdapter musicAdapter) {
        this.musicAdapter = musicAdapter;
        this.position = musicAdapter.displayed.size()-1;
    }
}
