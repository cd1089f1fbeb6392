/*
 * Container for a RecyclerView of effect items, inflated from a layout. The constructor keeps the
 * given ItemSelectListener and finds the list, but sets no adapter. setAdapter only stores the
 * TransitionAdapter and does not attach it to the RecyclerView.
 */
package app.edit.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.adapter.ItemSelectListener;
import app.editor.adapter.TransitionAdapter;

import com.talmelor.vdmaker.R;

public final class EffectListView extends RelativeLayout {

    public TransitionAdapter adapter;

    public RecyclerView recyclerView;


    public final ItemSelectListener musicChooser;


    public final TransitionAdapter getAdapter() {
        return adapter;
    }

    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public final void setAdapter(TransitionAdapter transitionAdapter) {
        adapter = transitionAdapter;
    }

    /**
     * This replaces the stored reference only; the RecyclerView found at construction stays in the
     * view hierarchy.
     */
    public final void setRecyclerView(RecyclerView recyclerView2) {
        recyclerView = recyclerView2;
    }

    public EffectListView(Context context, ItemSelectListener listener) {
        super(context);
        musicChooser = listener;
        LayoutInflater.from(context).inflate(R.layout.effectitemlayout, this, true);
        recyclerView =  findViewById(R.id.myrec);

    }
}
