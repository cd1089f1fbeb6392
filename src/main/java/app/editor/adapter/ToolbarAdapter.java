/*
 * Fills the editor's horizontal toolbar from two parallel resource arrays, with one icon and one
 * title string per slot. The item count comes from icons, so titles needs at least as many
 * entries. A badge shows only on the slot at position 7, and only when the stored Menukey flag is
 * on. That flag is read once in the constructor and defaults to true. Taps go to MenuClickListener
 * with the slot's position, and each cell is a fixed 56dp wide and bounces on touch.
 */
package app.editor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.video.maker.core.util.AppUtils;
import app.ui.effect.BounceAnimTouchListener;
import com.talmelor.vdmaker.R;

public class ToolbarAdapter extends RecyclerView.Adapter {

    /**
     * Drawable ids indexed by position. This array's length sets the item count.
     */
    public final int[] icons;
    public final int[] titles;

    /**
     * Read once at construction, so later changes to the stored value show only in a new adapter.
     */
    public boolean menuEnabled = false;
    public ItemSelectListener itemListener;

    public ToolbarAdapter(int[] icons, int[] titles)
    {
        this.icons = icons;
        this.titles = titles;
        menuEnabled = AppUtils.getUpdateKv().getBoolean("Menukey", true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position)
    {
        ToolHolder holder = (ToolHolder)viewHolder;
        // The overlay is hidden on every bind, so a recycled cell never keeps it visible.
        holder.overlay.setVisibility(View.GONE);
        holder.icon.setImageResource(icons[position]);
        // The title resource is resolved and capitalized on each bind.
        holder.label.setText(AppUtils.capitalize(AppUtils.appContext.getString(titles[position])));

        // Example: with eight or more slots and the flag on, only the eighth cell, at index 7,
        // shows the badge.
        holder.badge.setVisibility(position == 7 && menuEnabled ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new MenuClickListener(this, position));
    }

    @Override
    public ToolHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated against the parent without attaching it, then given a fixed width and
        // MATCH_PARENT height, since -1 is MATCH_PARENT.
        View v = ((LayoutInflater) AppUtils.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_editor, parent, false);
        v.setLayoutParams(new ViewGroup.LayoutParams(AppUtils.dpToPx(56.0F), -1));
        return new ToolHolder(v);
    }

    @Override
    public int getItemCount() {
        return icons.length;
    }


    public class ToolHolder extends RecyclerView.ViewHolder
    {
        public final View container, overlay, badge;
        public final TextView label;
        public final ImageView icon;

        public ToolHolder(View view)
        {
            super(view);
            this.icon = view.findViewById(R.id.iv);
            this.overlay = view.findViewById(R.id.iv2);
            this.container = view.findViewById(R.id.ll);
            this.label = view.findViewById(R.id.tv);
            this.badge = view.findViewById(R.id.newiv);
            String externalDir = AppUtils.externalDir;
            Typeface typeface = null;
            this.label.setTypeface(typeface);
            Context context = AppUtils.appContext;
            // Each cell gets its own bounce touch listener, built from the application context.
            view.setOnTouchListener(new BounceAnimTouchListener(context));
        }
    }

}
