/*
 * Shows one row per folder entry, with its cover, count and name, and sends row taps to
 * AlbumClickListener. onCreateViewHolder inflates item_choosealbum, and AlbumViewHolder looks up
 * its views. onBindViewHolder fills those views from items and attaches a listener that carries
 * the row position and holder. The listener field is not set by the constructor, so taps do
 * nothing until it is assigned from outside.
 */
package app.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.item.NamedItem;
import com.bumptech.glide.Glide;
import app.sticker.listener.StickerListener;
import com.talmelor.vdmaker.R;

import java.util.ArrayList;

/**
 * 专辑列表
 */
public class AlbumAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Held by reference, so changes made by the caller show up after the adapter is notified.
     */
    public final ArrayList<NamedItem> items;
    /**
     * Stays null until assigned; AlbumClickListener ignores taps while it is null.
     */
    public StickerListener listener;

    @Override public int getItemCount() { return items.size(); }

    /**
     * 创建专辑列表项 布局
     * 1. 绑定布局文件
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new AlbumViewHolder(inflater.inflate(R.layout.item_choosealbum, parent, false));
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView countView;
        public final ImageView coverView;
        public final View rootView;
        public AlbumViewHolder(View view) {
            super(view);
            this.nameView = view.findViewById(R.id.nametv); /* 名称  */
            this.coverView = view.findViewById(R.id.showiv);   /* 封面 */
            this.countView = view.findViewById(R.id.numtv);   /* 数量 */
            this.rootView = view.findViewById(R.id.rootview);  /* 根布局 */
        }
    }

    /**
     * 绑定专辑列表项到布局文件, 使用封面,数量数据
     * @param holder: 列表子布局
     * @param position: 子布局下标
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
        // A position past the end of the list binds nothing, and the row keeps whatever it showed
        // before.
        if (position < items.size()) {
            NamedItem item = items.get(position);
            // The count text is the item's rank written as a decimal number.
            viewHolder.countView.setText(String.valueOf(item.rank));
            /* "all" 显示为 recent */
            if (items.get(position).name.equals("all")) {
                viewHolder.nameView.setText(R.string.recent);
            } else {
                String name = item.name;
                // Only the text after the last "/" is shown, e.g. "/sdcard/DCIM/Camera" shows
                // "Camera". A name with no "/" is shown whole, since lastIndexOf returns -1 and
                // the substring then starts at 0.
                viewHolder.nameView.setText(
                        name.substring(name.lastIndexOf("/") + 1));
            }
            /* 加载文件夹项图标 */
            Glide.with(context)
                    .load(item.label)
                    .placeholder(R.drawable.shape_gallery_default)
                    .error(R.drawable.img_pic_fail)
                    .centerCrop()
                    .into(viewHolder.coverView);
            // A new listener is made on every bind, so the position it captured always matches the
            // row now on screen.
            viewHolder.rootView.setOnClickListener(
                    new AlbumClickListener(this, position, viewHolder));
        }
    }

    public AlbumAdapter(Context context, ArrayList<NamedItem> items) {
        this.context = context;
        this.items = items;
    }
}
