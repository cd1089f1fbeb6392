/*
 * Tap handler for one toolbar entry. It reports the index to the adapter's ItemSelectListener and
 * ignores the result. For entry 7 while menuEnabled is set, it also stores false under the Menukey
 * flag and redraws that single entry.
 */
package app.editor.adapter;

import android.view.View;

import app.video.maker.core.util.AppUtils;

public final class MenuClickListener implements View.OnClickListener{

    public final ToolbarAdapter owner;
    public final int index;

    public MenuClickListener(ToolbarAdapter owner, int index){
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        ToolbarAdapter adapter = this.owner;
        int index = this.index;
        ItemSelectListener itemSelectListener = adapter.itemListener;
        if (itemSelectListener != null) {
            itemSelectListener.onItemSelected(index, "");
        }
        if (index == 7) {
            if (adapter.menuEnabled) {
                AppUtils.getUpdateKv().putBoolean("Menukey", false);
                adapter.notifyItemRangeChanged(index, 1, null);
            }
        }
    }
}
