// Stand-in for the Giphy SDK's GiphyGridView (com.giphy.sdk:ui, not served): a grid (RecyclerView)
// of GifViews showing what a GPHContent finds in the stand-in's GIF folder. Results are handed over
// on the main looper (contentDidUpdate); tapping a cell adds the GIF to Giphy's recents and hands it
// to the app's GPHGridCallback.didSelectMedia.
package com.giphy.sdk.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GiphyLoadingProvider;
import com.giphy.sdk.ui.Giphy;
import com.giphy.sdk.ui.pagination.GPHContent;

import java.util.ArrayList;
import java.util.List;

public class GiphyGridView extends FrameLayout {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final RecyclerView recyclerView;
    private final GridLayoutManager layoutManager;
    private final MediaAdapter adapter = new MediaAdapter();

    private int cellPadding;
    private boolean fixedSizeCells;
    private boolean showCheckeredBackground;
    private GiphyLoadingProvider loadingProvider;
    private GPHGridCallback callback;
    private GPHContent content;

    public GiphyGridView(Context context) {
        this(context, null);
    }

    public GiphyGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiphyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        layoutManager = new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSpanCount(int spanCount) {
        layoutManager.setSpanCount(spanCount);
    }

    public void setDirection(int direction) {
        layoutManager.setOrientation(direction == HORIZONTAL ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL);
    }

    public void setCellPadding(int cellPadding) {
        this.cellPadding = cellPadding;
        adapter.notifyDataSetChanged();
    }

    public void setFixedSizeCells(boolean fixedSizeCells) {
        this.fixedSizeCells = fixedSizeCells;
        adapter.notifyDataSetChanged();
    }

    public void setShowCheckeredBackground(boolean showCheckeredBackground) {
        this.showCheckeredBackground = showCheckeredBackground;
        adapter.notifyDataSetChanged();
    }

    public void setGiphyLoadingProvider(GiphyLoadingProvider loadingProvider) {
        this.loadingProvider = loadingProvider;
    }

    public void setCallback(GPHGridCallback callback) {
        this.callback = callback;
    }

    /** Runs the content's query and shows its results; the callback hears the count on the main looper. */
    public void setContent(final GPHContent content) {
        this.content = content;
        // The whole result list loads in one call on the calling thread, before the post; the
        // Giphy SDK's grid fetches results from the network in the background, one page at a time,
        // and adds more as the user scrolls.
        final List<Media> results = content.load();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (GiphyGridView.this.content != content) {
                    return;
                }
                adapter.setItems(results);
                if (callback != null) {
                    callback.contentDidUpdate(results.size());
                }
            }
        });
    }

    /** The media shown now, in grid order. */
    public List<Media> getItems() {
        return new ArrayList<>(adapter.items);
    }

    /** The picked media: remembered in Giphy's recents, then handed to the callback. */
    void select(Media media) {
        Giphy.INSTANCE.getRecents().addMedia(media);
        if (callback != null) {
            callback.didSelectMedia(media);
        }
    }

    private final class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<Media> items = new ArrayList<>();

        void setItems(List<Media> media) {
            items.clear();
            items.addAll(media);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            GifView view = new GifView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final GifView view = (GifView) holder.itemView;
            final Media media = items.get(position);
            view.setPadding(cellPadding, cellPadding, cellPadding, cellPadding);
            view.setBackgroundColor(showCheckeredBackground ? Color.LTGRAY : Color.TRANSPARENT);
            view.setScaleType(GifView.ScaleType.FIT_CENTER);
            Drawable placeholder = loadingProvider != null ? loadingProvider.getLoadingDrawable(position) : null;
            view.setImageDrawable(placeholder);
            view.setMedia(media);
            if (fixedSizeCells) {
                // every cell square, whatever the GIF's proportions
                view.setAspectRatio(1f);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(media);
                }
            });
        }
    }
}
