/*
 * Shows a fixed palette of hex colors as swatches in a RecyclerView and marks one selected
 * position. The selected row gets its own view type, so it is inflated from a second layout, and
 * it is also drawn with side and inside flags and a rounded corner. Unselected rows use the first
 * layout with square corners. Each row's click is passed to TabClickListener together with the
 * adapter and its position.
 */
package app.editor.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.custom.view.MyRoundView;

public class EditPicBgAdapter extends RecyclerView.Adapter {

    public int selectedType = 1;
    /**
     * -1 means no swatch is selected, so every row is bound as unselected.
     */
    public int selectedPosition = -1;
    public ItemSelectListener listener;

    public EditPicBgAdapter() {
    }

    @Override
    public int getItemViewType(int position) {
        // Only the selected row returns selectedType, and every other row returns 0. While
        // selectedPosition is -1, no row matches.
        return position == this.selectedPosition ? selectedType : 0;
    }

    @Override
    public EditPicBgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the plain layout and any other type inflates the second one. If
        // selectedType were set to 0, the selected row would share the plain layout.
        return new EditPicBgViewHolder(LayoutInflater.from(AppUtils.appContext).inflate((viewType == 0) ? R.layout.layout_editpicbgitem : R.layout.layout_editpicbgitem2, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        EditPicBgViewHolder holder = (EditPicBgViewHolder) viewHolder;
        // The position indexes colors directly. This works because getItemCount returns
        // colors.length.
        holder.roundView.setColor(Color.parseColor(this.colors[position]));
        holder.roundView.setIshasside(selectedPosition == position);
        holder.roundView.setIsinside(selectedPosition == position);
        // The selected swatch's radius equals AppUtils.density, for example 2.0 on a density-2
        // screen. Other swatches get 0.
        holder.roundView.setRound((selectedPosition == position) ? AppUtils.density : 0.0f);
        holder.itemView.setOnClickListener(new TabClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return colors.length;

    }

    public static class EditPicBgViewHolder extends RecyclerView.ViewHolder {

        public MyRoundView roundView;

        public EditPicBgViewHolder(View itemView) {
            super(itemView);
            roundView = ((MyRoundView) itemView.findViewById(R.id.roundview));
            // The holder starts square with radius 0, and onBindViewHolder then sets the radius
            // for each position.
            roundView.setFang(true);
            roundView.setRound(0.0f);
        }
    }

    /**
     * There are 51 #rrggbb entries, parsed with Color.parseColor at bind time. The array is
     * static, so all instances share it, and its length is the adapter's item count.
     */
    public static final String[] colors = new String[]{
            "#ffffff",
            "#bbbbbb",
            "#4e4e4e",
            "#212121",
            "#000000",

            "#fed8cd",
            "#f8aa9d",
            "#ed5c61",
            "#cb3244",
            "#cd181f",

            "#fe0000",
            "#fef0c9",
            "#fde372",
            "#f1af59",
            "#fb803d",

            "#ee3f10",
            "#fff1f1",
            "#fee1e5",
            "#fda4b8",
            "#ff68a3",

            "#fa2c77",
            "#e7d4e7",
            "#d2a6d7",
            "#b966ae",
            "#a43b8f",

            "#65228c",
            "#98d2f8",
            "#81adea",
            "#2861a8",
            "#0f2e89",

            "#161982",
            "#a5e7f7",
            "#7be3fe",
            "#00b1cf",
            "#058bc0",

            "#08457e",
            "#deefe9",
            "#b2d0c4",
            "#4db09e",
            "#20897b",

            "#0e664e",
            "#d2e4a6",
            "#aace88",
            "#a4af39",
            "#6e822b",

            "#366231",
            "#e4d8c0",
            "#d5c391",
            "#a3815b",
            "#73472c",

            "#3e3129"
    };
}
