/*
 * Redraws every row of a MusicAdapter; the adapter posts it 100 ms after an autoPlay bind.
 */
package app.editor.adapter;

public final class NotifyDataRunnable implements Runnable {
    public final MusicAdapter musicAdapter;

    @Override
    public final void run() {
        musicAdapter.notifyDataSetChanged();
    }

    public NotifyDataRunnable(MusicAdapter musicAdapter) {
        this.musicAdapter = musicAdapter;
    }
}
