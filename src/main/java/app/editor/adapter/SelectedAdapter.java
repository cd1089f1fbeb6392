/*
 * Shows the chosen media as small rounded thumbnails, each with a delete button. Rows are bound
 * from the items list, which is held by reference. A row whose duration is not known shows the
 * mask and tag views. Delete taps go through SelectedClickListener, which needs the public
 * listener to be set.
 */
package app.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.video.maker.core.util.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.media.item.TrimState;
import com.talmelor.vdmaker.R;

import java.util.ArrayList;

public class SelectedAdapter extends RecyclerView.Adapter {
    /**
     * A null list gives zero rows and binds nothing.
     */
    public final ArrayList<TrimState> items;
    public final Context context;
    public SelectedAdapter.SelectedListener listener;

    /**
     * Thumbnail edge in pixels, from 50 dp; Glide decodes each cover at this size.
     */
    public int coverSize = AppUtils.dpToPx(50.0F);
    @Override
    public int getItemCount() { return items == null ? 0 : items.size(); }

    /**
     * layout中View 在holder中对象化
     * 配合View.findViewById()
     */
    public class SelectedViewHolder extends RecyclerView.ViewHolder {
        public final View maskView;
        public final ImageView tagView;
        public final ImageView coverView;
        public final ImageView deleteView;
        public SelectedViewHolder(View itemView) {
            super(itemView);
            this.coverView = itemView.findViewById(R.id.bg_icon_image);
            this.tagView = itemView.findViewById(R.id.videotag);
            this.maskView = itemView.findViewById(R.id.zhezhao);
            this.deleteView = itemView.findViewById(R.id.item_delete);
        }
    }

    /**
      * 创建Item
      */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new SelectedViewHolder(
                inflater.inflate(
                        R.layout.view_gallery_selected_item, parent, false));
    }

    /**
     * 绑定ViewHolder
     */
    @Override
    public void onBindViewHolder(
            RecyclerView.ViewHolder holder, int position) {
        SelectedViewHolder viewHolder = (SelectedViewHolder) holder;
        if (items != null) {
            TrimState trim = items.get(position);
            // Null entries return early, so the row keeps whatever it showed before.
            if (trim == null) { return; }
            /* 点击将当前删除 */
            viewHolder.deleteView.setOnClickListener(
                    new SelectedClickListener(this, position));
            /* 遮罩层和标记 */
            viewHolder.maskView.setVisibility(
                    trim.durationKnown ? View.GONE : View.VISIBLE);
            // The tag follows the same rule as the mask: it is shown only while the duration is
            // not known.
            viewHolder.tagView.setVisibility(
                    trim.durationKnown ? View.GONE : View.VISIBLE);
            /* 加载目标图标 */
            Glide.with(context).load(trim.path)
                    .transform(new RoundedCorners(4))
                    .override(coverSize, coverSize)
                    .into(viewHolder.coverView);
        }
    }

    public SelectedAdapter(Context context, ArrayList<TrimState> items){
        this.context = context;
        this.items = items;
    }

    /**
     * Empty marker type; SelectedClickListener casts it to GalleryCallbackHolder.
     */
    public interface SelectedListener {}
}
