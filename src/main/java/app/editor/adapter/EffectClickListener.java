/*
 * Tap handler for one row of PicAnimationAdapter. A tap on the selected row does nothing beyond a
 * null check on the item. Otherwise the adapter's ItemSelectListener is asked first, and the
 * selection moves, with a full redraw, only when it returns true.
 */
package app.editor.adapter;

import android.view.View;

import app.media.item.EffectState;

import java.util.Objects;

public final class EffectClickListener implements View.OnClickListener {

    public final PicAnimationAdapter owner;
    public final int position;
    public final EffectState item;

    public EffectClickListener(PicAnimationAdapter owner, int position, EffectState item) {
        this.owner = owner;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        PicAnimationAdapter adapter = owner;
        int position = this.position;
        EffectState item = this.item;

        if (adapter.selectedPosition == position) {
            // Throws if the item is null, even though nothing else happens on this path.
            Objects.requireNonNull(item);
            return;
        }

        ItemSelectListener listener = adapter.listener;
        if (listener != null) {
            // A false result leaves selectedPosition unchanged, which lets the listener refuse the
            // change.
            boolean intercept = listener.onItemSelected(position, item);
            if (intercept) {
                int oldPos = adapter.selectedPosition;
                if (position != oldPos) {
                    adapter.selectedPosition = position;
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
