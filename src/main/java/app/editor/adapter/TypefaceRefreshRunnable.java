package app.editor.adapter;

/**
 * Full redraw of the online song list, posted by TypefaceLoadCallback.
 */
public final class TypefaceRefreshRunnable implements Runnable {

    public final TypefaceLoadCallback holder;

    public TypefaceRefreshRunnable(TypefaceLoadCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.owner.notifyDataSetChanged();
    }
}
