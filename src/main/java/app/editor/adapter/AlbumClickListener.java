/*
 * Handles a tap on a folder row. It points every gallery page at that folder and copies the row's
 * shown name into the activity's title text. It acts only when the adapter's listener is set, and
 * it casts that listener to GalleryAdapterHolder to reach the GalleryActivity.
 */
package app.editor.adapter;

import android.view.View;

import app.core.listeners.GalleryAdapterHolder;
import app.core.listeners.GalleryRefreshRunnable;
import app.player.GalleryFragment;
import app.sticker.listener.StickerListener;
import com.talmelor.vdmaker.slideshow.activity.GalleryActivity;

import java.io.File;

public final class AlbumClickListener implements View.OnClickListener {
    public final AlbumAdapter adapter;
    public final int position;
    public final AlbumAdapter.AlbumViewHolder holder;

    @Override
    public final void onClick(View view) {
        AlbumAdapter adapter = this.adapter;
        int position = this.position;
        AlbumAdapter.AlbumViewHolder holder = this.holder;
        StickerListener listener = adapter.listener;
        if (listener != null) {
            String name = holder.nameView.getText().toString();
            GalleryActivity activity = ((GalleryAdapterHolder) listener).activity;
            // A GalleryRefreshRunnable for the activity runs 200 ms later on the activity's
            // handler, after the fragments below have been re-initialised.
            activity.handler.postDelayed(new GalleryRefreshRunnable(activity), 200L);
            // The label is read from the menu panel's adapter at this same position, so that list
            // must line up with this one. Position 0 filters to "all"; otherwise the label's
            // parent directory is used, e.g. /a/b/c.jpg gives /a/b, and a null label gives null.
            String label = activity.menuPanel.getAdapter().items.get(position).label;
            GalleryFragment[] fragments = activity.pagerAdapter.fragments;
            if (fragments != null) {
                for (GalleryFragment fragment : fragments) {
                    if (fragment != null) {
                        /* 第一项为全部, 其余按所在文件夹过滤 */
                        fragment.selectedFolder = position == 0 ? "all"
                                : label != null ? new File(label).getParent() : null;
                        // Each non-null fragment rebuilds its views with the new folder, and null
                        // slots in the array are skipped.
                        fragment.initViews();
                    }
                }
            }
            activity.showText.setText(name);
        }
    }

    public AlbumClickListener(AlbumAdapter adapter, int position,
            AlbumAdapter.AlbumViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }
}
