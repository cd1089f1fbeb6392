/*
 * Runnable that rebinds every row of the held EffectAdapter2 when run, so it can be posted to a
 * Handler and refresh the list on that handler's thread.
 */
package app.editor.adapter;

public final class AdapterRefreshRunnable implements Runnable {

    public final EffectAdapter2 holder;

    public AdapterRefreshRunnable(EffectAdapter2 holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.notifyDataSetChanged();
    }
}
