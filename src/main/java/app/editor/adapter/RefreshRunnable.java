/*
 * Runnable that redraws every row of the held MusicAdapter when run, for posting to a Handler.
 */
package app.editor.adapter;

public final class RefreshRunnable implements Runnable {

    public final MusicAdapter holder;

    public RefreshRunnable(MusicAdapter holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.notifyDataSetChanged();
    }
}
