/*
 * Shows device media in a three-column grid and forwards item clicks and applies to the host
 * activity. newInstance packs options and an optional folder into the arguments, onCreate reads
 * them, onCreateView builds the grid, and each onStart reloads the list through initViews and
 * loadMedia. The adapter is made by whichever of onCreateView or loadMedia runs first, and is then
 * reused. The host must implement EffectCallback, and GalleryScrollListener tracks scroll distance
 * in scrollY.
 */
package app.player;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.adapter.GalleryAdapter;
import app.video.maker.core.util.AppUtils;
import app.editor.text.MediaUtils;
import app.media.item.TimelineConfig;
import app.media.item.TrimState;
import app.slideshow.panel.EffectCallback;

import com.talmelor.vdmaker.R;

import java.util.ArrayList;

public class GalleryFragment extends Fragment implements EffectCallback {
    public GalleryAdapter adapter;
    public ScrollCallback scrollCallback;

    public String selectedFolder;

    public int scrollY;
    public EffectCallback listener;
    public RecyclerView recyclerView;
    public int mediaType = 0;
    public TimelineConfig mediaOptions;

    /**
     * The folder name "all" is left out of the bundle, so selectedFolder stays null and every item
     * is loaded; a null folderName throws on equals. mediaType goes into a field, not the
     * arguments, so it survives recreation only through onSaveInstanceState.
     */
    public static GalleryFragment newInstance(TimelineConfig mediaOptions, String folderName, int type) {

        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_media_options", mediaOptions);

        if (!folderName.equals("all")) {
            bundle.putString("bundle_select_folder", folderName);
        }


        GalleryFragment fragment = new GalleryFragment();
        fragment.mediaType = type;
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * If the media query fails, the grid gets an empty list instead of the exception propagating.
     * The adapter is created here when onCreateView has not run yet.
     */
    public final void loadMedia(String query) {
        ArrayList<TrimState> itemList;

        try {
            itemList = MediaUtils.queryMedia(query, mediaType, AppUtils.context);

        } catch (Exception e) {
            e.printStackTrace();
            itemList = new ArrayList<>();
        }

        if (adapter == null) {
            adapter = new GalleryAdapter();
            recyclerView.setAdapter(adapter);
            adapter.callback = (EffectCallback) this;
        }

        adapter.items = null;
        // The whole list is replaced, not merged, so each reload shows only the latest query
        // result.
        adapter.items = itemList;
        adapter.notifyDataSetChanged();
        RecyclerView.Adapter baseAdapter = adapter;

        if (baseAdapter != null) {
            baseAdapter.notifyDataSetChanged();
        }

    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // A restored instance reads options and type from its saved state. A fresh one reads
        // options from the arguments, where they must be present because their fields are read
        // next.
        if (bundle != null) {

            try {
                this.mediaOptions = (TimelineConfig) bundle
                        .getParcelable("extra_media_options");

                this.mediaType = bundle.getInt("media_type");
            } catch (ClassCastException e) {
                // On a bad cast the fields keep their current values.
                bundle.getParcelable("extra_media_options");
            }
        } else {
            this.mediaOptions = (TimelineConfig) getArguments()
                    .getParcelable("extra_media_options");

            if (this.mediaOptions.muted && this.mediaOptions.fitScreen) {

            }


        }

        if (getArguments() != null) {
            // Read on both paths; it is null when newInstance got "all".
            selectedFolder = getArguments().getString("bundle_select_folder");
        }
    }


    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        View inflate = layoutInflater.inflate(R.layout.fragment_gallery, viewGroup, false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.myrec);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The same adapter is kept across view recreation, so items loaded earlier stay until the
        // next reload.
        if (adapter == null)
            adapter = new GalleryAdapter();

        GalleryAdapter adapter = this.adapter;
        adapter.callback = (EffectCallback) this;
        recyclerView.setAdapter(adapter);
        // The spacing is the size60 dimension and is applied only under the last item.
        recyclerView.addItemDecoration(new GridSpacingDecoration(getResources()
                .getDimensionPixelSize(R.dimen.size60)));
        recyclerView.addOnScrollListener(new GalleryScrollListener(this));

        return inflate;
    }


    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        public final int spacing;

        public GridSpacingDecoration(int i) {
            this.spacing = i;
        }

        // adds bottom spacing below the last item only
        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            // Example: with 10 items, only position 9 gets the bottom spacing, and the others get
            // no offset.
            boolean lastRow = recyclerView.getChildAdapterPosition(view) == state.getItemCount() - 1;

            if (lastRow) {
                rect.bottom = this.spacing;
                rect.top = 0;

                return;
            }
        }
    }

    /**
     * Reloads media every time onStart runs, so the grid reflects the query result at that moment.
     */
    public void onStart() {
        // The query runs synchronously on every start, so a slow query delays this call.
        initViews();
        super.onStart();
    }

    public GalleryFragment() {
        new Bundle();
        this.mediaType = 0;
    }

    public void initViews() {
        // Example: folder /storage/My'Pics gives _data LIKE '/storage/My''Pics/%'. Doubling the
        // quote keeps it inside the SQL literal, and % matches files in that folder and in any
        // subfolder.
        if (selectedFolder != null && !selectedFolder
                .equals("all")) {
            StringBuilder append = new StringBuilder()
                    .append("_data LIKE '")
                    .append(this.selectedFolder.replace("'", "''"))
                    .append(
                            "/%'");
            loadMedia(append.toString());
            Log.d("AAAAAAAA",
                    new StringBuilder()
                            .append("this.selectFolder: ")
                            .append(this.selectedFolder)
                            .toString());
            return;
        }

        // With no folder or with "all", an empty query string is passed.
        loadMedia("");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement EffectCallback, or this cast throws ClassCastException.
        listener = (EffectCallback) context;
    }

    @Override
    public void onItemClick(TrimState item, int position) {

        // Forwards the click to the host, and does nothing before onAttach sets listener.
        EffectCallback callback = listener;

        if (callback != null) {
            callback.onItemClick(item, position);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // onCreate reads mediaType back under the same key.
        bundle.putInt("media_type", mediaType);
    }

    @Override
    public void onItemApplied(TrimState trimState) {
        if (listener != null) {
            listener.onItemApplied(trimState);
        }
    }

    /**
     * Has no methods; GalleryScrollListener casts a callback that has been set to
     * GalleryActivity.TabPagerAdapter.
     */
    public interface ScrollCallback {

    }
}
