/*
 * Adds the same spacing to the left, right and bottom of every RecyclerView item and none on top.
 * In a vertical list, neighbouring items are therefore separated once; for example, spacing 8
 * gives 8 pixels at each side and below.
 */
package app.ui.text;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        parent.getChildAdapterPosition(view);
        outRect.top = 0;
    }
}
