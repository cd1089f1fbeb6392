/*
 * Swaps the same two positions in two static lists, the TextDrawerConfig font paths and the
 * gallery's selected media, so the two lists keep matching order.
 */
package app.core.listeners;

import com.talmelor.vdmaker.slideshow.activity.GalleryActivity;

import java.util.Collections;

import app.editor.text.RecyclerAdapterWrapper;
import app.editor.text.TextDrawerConfig;

public final class GalleryListSwapper implements RecyclerAdapterWrapper.Listener {
    /**
     * The class keeps no per-instance state, so one shared instance serves every caller.
     */
    public static final GalleryListSwapper INSTANCE = new GalleryListSwapper();

    public final void swapItems(int targetIdx, int fromIdx) {
        // A null list is skipped. If an index is out of range, swap throws and the exception is
        // printed, but a swap already done on the font list stays in place.
        try {
            if (TextDrawerConfig.fontPaths != null) {
                Collections.swap(TextDrawerConfig.fontPaths, targetIdx, fromIdx);
            }
            if (GalleryActivity.selectedMedia != null) {
                Collections.swap(GalleryActivity.selectedMedia, targetIdx, fromIdx);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
