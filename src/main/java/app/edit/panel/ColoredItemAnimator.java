package app.edit.panel;

import android.graphics.drawable.ColorDrawable;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item animator that runs no animations.
 */
public class ColoredItemAnimator extends RecyclerView.ItemAnimator {
    /**
     * None of the arguments is stored; the ColorDrawable built from color is discarded right away.
     */
    public ColoredItemAnimator(int first, int second, int color, boolean flag, int last) {

        new ColorDrawable(color);

    }

    /**
     * The animate hooks all report their holders finished at once and return false, so
     * RecyclerView treats every change as having no pending animation.
     */
    @Override
    public boolean animateAppearance(RecyclerView.ViewHolder viewHolder, ItemHolderInfo preInfo, ItemHolderInfo postInfo) {
        dispatchAnimationFinished(viewHolder);
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, ItemHolderInfo preInfo, ItemHolderInfo postInfo) {
        dispatchAnimationFinished(oldHolder);
        if (newHolder != oldHolder) {
            dispatchAnimationFinished(newHolder);
        }
        return false;
    }

    @Override
    public boolean animateDisappearance(RecyclerView.ViewHolder viewHolder, ItemHolderInfo preInfo, ItemHolderInfo postInfo) {
        dispatchAnimationFinished(viewHolder);
        return false;
    }

    @Override
    public boolean animatePersistence(RecyclerView.ViewHolder viewHolder, ItemHolderInfo preInfo, ItemHolderInfo postInfo) {
        dispatchAnimationFinished(viewHolder);
        return false;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void endAnimations() {
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void runPendingAnimations() {
    }
}
