package app.editor.text;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the wrapped adapter and a listener; Listener declares no methods.
 */
public class RecyclerAdapterWrapper extends i.s.c.p_2.d {
    public RecyclerView.e adapter;

    public Listener listener;

    public interface Listener {
    }

    public RecyclerAdapterWrapper(RecyclerView.e adapter) {
        this.adapter = adapter;
    }

}
