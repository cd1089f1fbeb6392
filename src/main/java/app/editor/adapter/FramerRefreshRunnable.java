/*
 * Posted by FramerLoadCallback; when run it redraws every row of the EffectAdapter it reaches
 * through that callback.
 */
package app.editor.adapter;

public final class FramerRefreshRunnable implements Runnable {

    public final FramerLoadCallback holder;

    public FramerRefreshRunnable(FramerLoadCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.owner.notifyDataSetChanged();
    }
}
