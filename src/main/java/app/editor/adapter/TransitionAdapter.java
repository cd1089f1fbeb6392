package app.editor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TransitionInfo;
import com.talmelor.vdmaker.slideshow.baselibs.view.SelBorderView;

import java.util.ArrayList;

/**
 * Transitions of one group in the transition picker. The selection is kept as the transition id
 * (selectedId, set by the picker) and as the row (selectedPosition, moved by
 * TransitionClickListener); a locked pro transition shows the pro label.
 */
public class TransitionAdapter extends RecyclerView.Adapter {
    public final ArrayList<TransitionInfo> list;
    public int selectedId;
    public int selectedPosition = -1;
    public final ItemSelectListener listener;

    public TransitionAdapter(ArrayList<TransitionInfo> list, int selectedId, ItemSelectListener listener) {
        this.list = list;
        this.listener = listener;
        this.selectedId = selectedId;
        refresh();
    }

    /** Moves the selected row to the transition whose id is selectedId (none if absent). */
    public void refresh() {
        selectedPosition = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == selectedId) {
                selectedPosition = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public static class TransitionHolder extends RecyclerView.ViewHolder {
        public final SelBorderView preview;
        public final TextView proLabel;

        public TransitionHolder(View view) {
            super(view);
            preview = view.findViewById(R.id.showiv);
            proLabel = view.findViewById(R.id.effect_pro);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TransitionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_effect2, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TransitionHolder holder = (TransitionHolder) viewHolder;
        TransitionInfo info = list.get(position);
        holder.preview.setImageDrawable(info.getDrawable());
        holder.preview.setIsshow(position == selectedPosition);
        holder.proLabel.setVisibility(info.isPro() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new TransitionClickListener(this, position, info));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
