/*
 * RelativeLayout that inflates layout_rec and shows a list of NamedItem in its RecyclerView
 * through an AlbumAdapter. setinfo builds a new adapter for every list, so setclick must be called
 * after setinfo. Called earlier, setclick finds no adapter, and any listener it did set is lost
 * when setinfo replaces the adapter.
 */
package app.player;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.adapter.AlbumAdapter;
import app.video.maker.core.util.AppUtils;
import app.media.item.NamedItem;
import app.sticker.listener.StickerListener;

import com.talmelor.vdmaker.R;

import java.util.ArrayList;

public class PreviewLayout extends RelativeLayout {
    public final Context context;
    public AlbumAdapter adapter;
    public RecyclerView recyclerView;

    public AlbumAdapter getAdapter() {
        return adapter;
    }

    public void setclick(StickerListener stickListener) {

        if (adapter != null) {
            adapter.listener = stickListener;
        }

    }


    public void setinfo(ArrayList<NamedItem> arrayList) {

        // A null list leaves the current adapter and its items in place.
        if (arrayList != null) {
            Log.d("xxxxx", new StringBuilder().append("arrayList size: ").append(arrayList.size()).toString());
            adapter = new AlbumAdapter(context, arrayList);
            recyclerView.setAdapter(adapter);
            AppUtils.setupLinearLayout(recyclerView, false, false);
        }
    }


    public PreviewLayout(Context context) {
        super(context);
        this.context = context;
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_rec, this, true);
        // layout_rec must contain myrec, because setinfo uses recyclerView.
        recyclerView = (RecyclerView) findViewById(R.id.myrec);

    }
}
