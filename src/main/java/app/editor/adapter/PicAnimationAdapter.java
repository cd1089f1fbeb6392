/*
 * Lists the entries from MediaUtils.getAnimations(), showing a gif preview from endIndex, or a
 * "none" image when startIndex is -1. A border marks selectedPosition, and a pro badge appears for
 * entries flagged selected while the app config is not pro. pendingId lets a caller ask for a
 * selection by startIndex before the matching position is known. Each row's click goes to
 * EffectClickListener with the adapter, position and entry.
 */
package app.editor.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.giphy.sdk.ui.views.GifView;
import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.VDMakerApplication;
import com.talmelor.vdmaker.slideshow.baselibs.view.SelBorderView;

import app.editor.text.MediaUtils;
import app.media.item.EffectState;

public class PicAnimationAdapter extends RecyclerView.Adapter {
    public class PicAnimationViewHolder extends RecyclerView.ViewHolder {

        public SelBorderView borderView;
        public View proView, copyrightView;
        public TextView nameView;
        public ImageView noneView;
        public GifView gifView;
        public PicAnimationViewHolder(View view) {
            super(view);

            this.borderView = (SelBorderView) view.findViewById(R.id.iv);
            this.borderView.setIsshow(true);

            this.proView = view.findViewById(R.id.proiv);
            this.copyrightView = view.findViewById(R.id.copyrightiv);
            this.gifView = (GifView) view.findViewById(R.id.showiv);
            this.nameView = view.findViewById(R.id.pic_animation_name);
            this.noneView = view.findViewById(R.id.iv_none);

            this.nameView.setTypeface(null);
            this.nameView.setTextColor(Color.parseColor("#cccccc"));
        }
    }

    @Override
    public int getItemCount() {
        // The count is read from MediaUtils on every call, so the adapter shows whatever that list
        // currently holds.
        return MediaUtils.getAnimations().size();
    }

    @Override
    public PicAnimationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Because it is inflated with a null parent, the root's layout attributes in the XML are
        // not applied.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic_animation_layout, null);
        return new PicAnimationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        PicAnimationViewHolder viewHolder = (PicAnimationViewHolder) holder;
        EffectState animState = MediaUtils.getAnimations().get(position);

        // A startIndex of -1 marks the entry that stands for no animation.
        if (animState.startIndex == -1) {
            viewHolder.gifView.setVisibility(View.GONE);
            viewHolder.noneView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.gifView.setVisibility(View.VISIBLE);
            viewHolder.noneView.setVisibility(View.GONE);
            viewHolder.gifView.setActualImageResource(animState.endIndex);
        }
        viewHolder.gifView.setActualImageResource(animState.endIndex);

        // The pending id is resolved only when its row is bound. For example, with pendingId 7 and
        // row 3's startIndex 7, row 3 becomes selected and pendingId resets to -1. Rows that are
        // already bound keep their old border until they are bound again.
        if(pendingId != -1 && pendingId == animState.startIndex) {

            selectedPosition = position;
            pendingId = -1;
        }

        if(position == selectedPosition) {
            viewHolder.borderView.setIsshow(true);
        } else {
            viewHolder.borderView.setIsshow(false);
        }

        // The badge shows only when the entry's selected flag is true and config.isPro is false.
        viewHolder.proView.setVisibility((animState.selected && !VDMakerApplication.config.isPro) ? View.VISIBLE : View.GONE);
        viewHolder.copyrightView.setVisibility(View.GONE);

        viewHolder.itemView.setOnClickListener(new EffectClickListener(this, position, animState));
    }

    /**
     * -1 means no selection request is waiting.
     */
    public int pendingId = -1;

    public ItemSelectListener listener;

    /**
     * -1 means no row shows the border.
     */
    public int selectedPosition = -1;
}
