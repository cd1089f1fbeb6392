package app.edit.panel;

import android.graphics.drawable.ColorDrawable;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item animator that runs no animations.
 */
public class ColoredItemAnimator extends RecyclerView.j_2 {
    /**
     * None of the arguments is stored; the ColorDrawable built from color is discarded right away.
     */
    public ColoredItemAnimator(int first, int second, int color, boolean flag, int last) {

        new ColorDrawable(color);

    }

    /**
     * The animate hooks all return false, so RecyclerView treats every change as having no pending
     * animation.
     */
    @Override
    public boolean a(RecyclerView.b0 viewHolder, c preInfo, c postInfo) {
        return false;
    }

    @Override
    public boolean b(RecyclerView.b0 oldHolder, RecyclerView.b0 newHolder, c preInfo, c postInfo) {
        return false;
    }

    @Override
    public boolean c(RecyclerView.b0 viewHolder, c preInfo, c postInfo) {
        return false;
    }

    @Override
    public boolean d(RecyclerView.b0 viewHolder, c preInfo, c postInfo) {
        return false;
    }

    @Override
    public void j(RecyclerView.b0 holder) {
    }

    @Override
    public void k() {
    }

    @Override
    public boolean l() {
        return false;
    }

    @Override
    public void n() {
    }
}
