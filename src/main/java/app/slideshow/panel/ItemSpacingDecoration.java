/*
 * Adds a gap only before the first item of a RecyclerView, converting the spacing with
 * AppUtils.dpToPx (default 10). The gap goes on the item's right instead of its left while
 * BaseActivity.pendingReload is true, and every other item keeps zero offsets.
 */
package app.slideshow.panel;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.activity.BaseActivity;
import app.video.maker.core.util.AppUtils;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacing = 10;

    public ItemSpacingDecoration() {

    }

    public ItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any exception here is printed and leaves outRect as passed in, so layout continues
        // without the gap.
        try {
            int position = parent.getChildAdapterPosition(view);
            // A view with no adapter position reports -1, so it gets no offset either.
            if (position == 0) {
                if (BaseActivity.pendingReload)
                    outRect.right = AppUtils.dpToPx(spacing);
                else
                    outRect.left = AppUtils.dpToPx(spacing);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
