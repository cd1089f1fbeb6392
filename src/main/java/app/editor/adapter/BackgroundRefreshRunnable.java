/*
 * Posted by BackgroundImageCallback on success; running it redraws every row of that callback's
 * adapter on the handler's thread.
 */
package app.editor.adapter;

public final class BackgroundRefreshRunnable implements Runnable {

    public final BackgroundImageCallback holder;

    public BackgroundRefreshRunnable(BackgroundImageCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.owner.notifyDataSetChanged();
    }
}
