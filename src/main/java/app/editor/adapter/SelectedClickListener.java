/*
 * Removes a selected media item from the gallery when its delete button is tapped, using the
 * position captured at bind time. The adapter's listener must be a GalleryCallbackHolder, which
 * gives access to the GalleryActivity.
 */
package app.editor.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core.listeners.GalleryCallbackHolder;
import app.editor.text.TextDrawerConfig;
import com.talmelor.vdmaker.slideshow.activity.GalleryActivity;

public final class SelectedClickListener implements View.OnClickListener {
    public final SelectedAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        SelectedAdapter adapter = this.adapter;
        int position = this.position;
        SelectedAdapter.SelectedListener listener = adapter.listener;
        if (listener != null) {
            GalleryActivity activity = ((GalleryCallbackHolder) listener).activity;
            RecyclerView recyclerView = activity.galleryRecycler;
            /* 列表静止且有已选项时才删除 */
            if (recyclerView != null && recyclerView.getScrollState() == 0
                    && TextDrawerConfig.fontPaths.size() > 0) {
                // Scroll state 0 is the idle state, so taps made during a scroll or fling are
                // dropped, not queued.
                activity.removeMedia(position);
            }
        }
    }

    public SelectedClickListener(SelectedAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
