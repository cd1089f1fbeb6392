/*
 * Handles a click on a transition row. If the row is not already selected, it asks the adapter's
 * listener through onItemSelected. Only a Boolean.TRUE reply moves selectedPosition and refreshes
 * both the new row and the previously selected row. A null listener, or any other reply, leaves
 * the selection as it was.
 */
package app.editor.adapter;

import android.view.View;

import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TransitionInfo;

public final class TransitionClickListener implements View.OnClickListener {

    public TransitionClickListener(TransitionAdapter adapter, int position, TransitionInfo transitionInfo) {
        this.adapter = adapter;
        this.position = position;
        this.transitionInfo = transitionInfo;
    }

    public final void onClick(View it) {
        TransitionAdapter adapter = this.adapter;
        int position = this.position;
        TransitionInfo transitionInfo = this.transitionInfo;
        // These Kotlin runtime checks throw if the adapter or transitionInfo is null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(transitionInfo, "$transitionInfo");
        if (adapter.selectedPosition != position) {
            TransitionAdapter owner = adapter;
            ItemSelectListener listener = adapter.listener;
            Object result = listener == null ? null : listener.onItemSelected(position, transitionInfo);
            // areEqual with Boolean.TRUE treats null and false alike, so both leave the selection
            // unchanged.
            if (kotlin.jvm.internal.Intrinsics.areEqual(result, Boolean.TRUE)) {
                // selectedPosition is read again after the listener ran, because the listener may
                // have changed it.
                int last = owner.selectedPosition;
                if (position != last) {
                    owner.selectedPosition = position;
                    // refresh the newly selected and the previously selected item
                    if (owner.selectedPosition >= 0 && owner.selectedPosition < owner.getItemCount()) {
                        owner.notifyItemChanged(owner.selectedPosition);
                    }

                    // The range check skips the refresh when there was no previous selection (-1)
                    // or the old index is past the current count.
                    if (last >= 0 && last < owner.getItemCount()) {
                        owner.notifyItemChanged(last);
                    }

                }
            }
        }
    }

    public final TransitionAdapter adapter;
    public final int position;
    public final TransitionInfo transitionInfo;
}
