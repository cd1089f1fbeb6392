package app.editor.text;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the wrapped adapter and a listener; a drag swaps the two positions through the listener.
 */
public class RecyclerAdapterWrapper extends ItemTouchHelper.Callback {
    public RecyclerView.Adapter adapter;

    public Listener listener;

    public interface Listener {
        void swapItems(int targetIdx, int fromIdx);
    }

    public RecyclerAdapterWrapper(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    // Long-press drag along the strip reorders it; swiping is off.
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder target) {
        listener.swapItems(target.getAdapterPosition(), from.getAdapterPosition());
        adapter.notifyItemMoved(from.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

}
