/*
 * Binds a list of TrimState media items into square thumbnail cells, each a third of the screen
 * width, and loads the images with Glide. A cell's check tag and cut icon depend on whether its
 * path appears in the shared path list. A tap on the cell goes to callback.onItemClick, and a tap
 * on the cut icon goes to callback.onItemApplied. For items with a known duration, a failed image
 * load records the path in the static selectedPaths list before refreshing the whole grid. Set
 * items and callback before the list binds; a null items list simply shows nothing.
 */
package app.editor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.video.maker.core.util.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import app.editor.text.TextDrawerConfig;
import app.log.Logger;
import app.media.item.TrimState;
import app.slideshow.panel.EffectCallback;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.basecontent.view.RoundRectView;

import java.util.ArrayList;

/**
 * Media grid of square cells, three per screen width. Selection comes from
 * TextDrawerConfig.fontPaths, and items removed in GlideLoadListener.onLoadFailed disappear from the list.
 */
public class GalleryAdapter extends RecyclerView.Adapter {

    /**
     * Built once per recycled cell, so the layout work here is not repeated on each bind.
     */
    public class GalleryViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public View bottomBgView;
        public RoundRectView thumbnailView;
        public ImageView tagView;
        public View cutView;
        public TextView timeView;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tagView = rootView.findViewById(R.id.tagiv);
            cutView = rootView.findViewById(R.id.cutiv);
            timeView = rootView.findViewById(R.id.timetv);
            this.thumbnailView = itemView.findViewById(R.id.thumbnail);
            bottomBgView = rootView.findViewById(R.id.gallery_bottom_bg);

            // The bottom strip is hidden here, even though onCreateViewHolder still sizes its
            // height afterwards.
            bottomBgView.setVisibility(View.GONE);
            tagView.setVisibility(View.VISIBLE);


            thumbnailView.setwidth(6.0f);
            // Every cell receives the same two params objects built in the adapter constructor,
            // which keeps all cells at itemWidth by itemHeight.
            rootView.setLayoutParams(frameParams);
            thumbnailView.setLayoutParams(thumbParams);
            this.timeView.setTypeface(null);
            // The tag image is loaded only once per holder. Binding only toggles its visibility.
            Glide.with(itemView.getContext()).load(R.drawable.hassel).centerCrop().into(this.tagView);
        }
    }

    /**
     * Captures the item and position as they were at bind time.
     */
    public class MediaSelectClickListener implements View.OnClickListener {

        public final TrimState item;
        public final int position;

        public MediaSelectClickListener(TrimState item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            callback.onItemClick(item, position);
            // The cell is refreshed only when its path is not in selectedPaths, so paths recorded
            // after a failed load skip the refresh.
            if (!selectedPaths.contains(item.path)) {
                notifyItemChanged(position);
            }
        }
    }

    public class MediaClickListener implements View.OnClickListener {

        public final TrimState item;

        public MediaClickListener(TrimState item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            callback.onItemApplied(item);
        }
    }

    /**
     * Attached only to loads for items whose durationKnown is true.
     */
    public class GlideLoadListener implements RequestListener<Drawable> {

        public final String path;
        public final TrimState item;

        public GlideLoadListener(String path, TrimState item) {
            this.path = path;
            this.item = item;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            // Returning false lets Glide put the loaded drawable into the target as usual.
            return false;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // selectedPaths is a public static field and may have been set to null elsewhere, so
            // it is recreated before use.
            if (selectedPaths == null) {
                selectedPaths = new ArrayList<>();
            }

            selectedPaths.add(this.path);
            // The whole grid is refreshed because every item after the removed one shifts up by
            // one position.
            items.remove(item);
            notifyDataSetChanged();
            // Returning false lets Glide still show the error drawable in the target.
            return false;
        }

    }

    public ViewGroup.LayoutParams frameParams;
    public RelativeLayout.LayoutParams thumbParams;

    public ArrayList<TrimState> items;

    public EffectCallback callback;

    /**
     * Static, so it is shared by every GalleryAdapter instance and outlives any single adapter.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();

    public GalleryAdapter() {
        // Integer division sets the cell size. For example, 1080 px gives 360 px squares, and 1081
        // px also gives 360.
        itemWidth = itemHeight = AppUtils.getScreenWidth() / 3;
        thumbParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        frameParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    public int itemWidth;
    public int itemHeight;

    @Override
    public GalleryAdapter.GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GalleryViewHolder galleryViewHolder = new GalleryViewHolder(View.inflate(parent.getContext(), R.layout.item_gallery_media, null));
        // The bottom strip is a third of the cell width, for example 120 px for a 360 px cell.
        int height = this.itemWidth / 3;
        ViewGroup.LayoutParams params = galleryViewHolder.bottomBgView.getLayoutParams();
        ((RelativeLayout.LayoutParams)params).height = height;
        galleryViewHolder.bottomBgView.setLayoutParams(params);
        return galleryViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        GalleryAdapter.GalleryViewHolder galleryViewHolder = (GalleryAdapter.GalleryViewHolder) holder;
        final TrimState item = items.get(position);
        Context context = galleryViewHolder.itemView.getContext();
        final String path = item.path;

        // An empty or null path shows the failure image and hides every overlay. It also clears
        // both click listeners so a recycled holder keeps no handlers from its previous item.
        if (TextUtils.isEmpty(path)) {
             Glide.with(context).load(R.drawable.img_pic_fail).into(galleryViewHolder.thumbnailView);
            Logger.info("pathempty");
            galleryViewHolder.thumbnailView.setIssel(false);
            galleryViewHolder.tagView.setVisibility(View.GONE);
            galleryViewHolder.timeView.setVisibility(View.GONE);
            galleryViewHolder.cutView.setVisibility(View.GONE);
            galleryViewHolder.itemView.setOnClickListener(null);
            galleryViewHolder.cutView.setOnClickListener(null);

        } else {
            // Creates the shared list on first use so the contains check below always has a list
            // to read.
            if (TextDrawerConfig.fontPaths == null) {
                 TextDrawerConfig.fontPaths = new ArrayList<>();
            }
            // Selection is decided by comparing path strings, so every item with the same path
            // shows the same state.
            boolean isSelected = TextDrawerConfig.fontPaths.contains(path);

            galleryViewHolder.thumbnailView.setIssel(isSelected);
            if (isSelected) {
                galleryViewHolder.tagView.setVisibility(View.VISIBLE);
            } else {
                galleryViewHolder.tagView.setVisibility(View.GONE);
            }

            // With a known duration, the cell shows only the thumbnail, and a failed load is
            // watched by GlideLoadListener. Otherwise the duration text is shown, and the cut icon
            // appears only when the item is selected.
            boolean durationKnown = item.durationKnown;
            if (durationKnown) {
                 Glide.with(context).load(path).placeholder(R.drawable.shape_gallery_default).error(R.drawable.img_pic_fail).listener(new GlideLoadListener(path, item)).centerCrop().override(itemWidth, itemHeight).into(galleryViewHolder.thumbnailView);
                galleryViewHolder.timeView.setVisibility(View.GONE);
                galleryViewHolder.cutView.setVisibility(View.GONE);

            } else {
                 Glide.with(context).load(item.path).error(R.drawable.img_pic_fail).centerCrop().placeholder(R.drawable.shape_gallery_default).override(itemWidth, itemHeight).into(galleryViewHolder.thumbnailView);
                galleryViewHolder.cutView.setVisibility(isSelected ? View.VISIBLE : View.GONE);

                galleryViewHolder.timeView.setVisibility(View.VISIBLE);
                // item.duration is formatted as a millisecond value.
                galleryViewHolder.timeView.setText(AppUtils.formatMillis(item.duration));
            }

            // New listeners are made on each bind so the captured position matches the row
            // currently shown.
            galleryViewHolder.itemView.setOnClickListener(new MediaSelectClickListener(item, position));
            galleryViewHolder.cutView.setOnClickListener(new MediaClickListener(item));
        }

    }
}
