/*
 * Shows the stickers of one type from StickerManager, either as animated frames or as a single
 * bitmap depending on the banner, and hands taps to per-row click listeners. The row count and
 * every path are read from StickerManager on each call, so its list for this type must not change
 * without notifying the adapter. Each holder that is created is also kept in holders.
 */
package app.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.background.BitmapLoader;
import app.video.maker.core.util.AppUtils;
import app.sticker.model.StickerManager;
import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.NewBannerBean;
import com.talmelor.vdmaker.slideshow.baselibs.view.sticker.StickergifView;

import java.util.ArrayList;

/**
 *  类型： Sticker
 *  功能： 针对不同 banner 配置, 加载不同贴纸
 */
public class StickerAdapter extends RecyclerView.Adapter {
    public NewBannerBean banner;
    public ItemSelectListener listener;
    /**
     * Key passed to StickerManager.getPaths, both for the row count and for each row's paths.
     */
    public int type ;
    /**
     * Frame listener given to every row's gif view when it is set; otherwise the view's listener
     * is left as it was.
     */
    public StickergifView.OnFrameListener clickListener;
    /**
     * Grows with every holder created; no code in this class removes entries from it.
     */
    public ArrayList<StickerViewHolder> holders = new ArrayList<>();
    @Override public int getItemCount() { return StickerManager.getInstance().getPaths(type).size(); }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) AppUtils.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_sticker, null);
        StickerViewHolder holder = new StickerViewHolder(view);
        holders.add(holder);
        return holder;
    }

    /**
     * 1. 由于贴纸有gif jpg区分
     * 2. 分别绑定不同监听器
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StickerViewHolder holder = (StickerViewHolder) viewHolder;
        // Every row gets the banner's jiange value, even a row that shows a still bitmap.
        holder.gifView.setJiange(banner.getJiange());
        if (banner.isGif()) { /* 动态图片 */
            // Online and local gif banners load frames the same way and differ only in which click
            // listener class they attach.
            if (banner.isOnline()) { /* 在线图片 */
                holder.gifView.loadFrames(
                        StickerManager.getInstance().getPaths(type).get(position),
                        position
                );
                holder.itemView.setOnClickListener(
                        new IntervalTapListener(this, position));
            } else {
                holder.gifView.loadFrames(
                        StickerManager.getInstance().getPaths(type).get(position),
                        position
                );
                holder.itemView.setOnClickListener(
                        new IntervalClickListener(this, position));
            }
        } else {
            // Still stickers decode the first path in the row's path array.
            holder.jpgView.setImageBitmap(BitmapLoader.loadBitmapByType(
                    StickerManager.getInstance().getPaths(type).get(position)[0],true
            ));
            holder.itemView.setOnClickListener(new StickerClickListener(this, position));
        }
        if (clickListener != null) {
            holder.gifView.setListener(clickListener);
        }
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public StickergifView gifView;
        public ImageView  jpgView;
        public StickerViewHolder(View view) {
            super(view);
            this.gifView = view.findViewById(R.id.iv_gif);
            this.jpgView = view.findViewById(R.id.iv_jpg);
        }
    }

    public StickerAdapter(Context context, NewBannerBean banner, int type) {
        this.type = type;
        this.banner = banner;
        // Gets the StickerManager instance before any row is bound.
        StickerManager.getInstance();
    }
}
