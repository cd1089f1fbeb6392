package app.editor.adapter;

public final class SearchFinishRunnable implements Runnable {
    public final MusicAdapter musicAdapter;

    @Override
    public final void run() {
        // Posted after a search has filled displayed: the list is bound again in full, with the
        // selection stored while the search ran.
        musicAdapter.notifyDataSetChanged();
    }

    public SearchFinishRunnable(MusicAdapter musicAdapter) {
        this.musicAdapter = musicAdapter;
    }
}
