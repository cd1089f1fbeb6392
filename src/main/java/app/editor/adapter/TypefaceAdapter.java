/*
 * RecyclerView adapter with one row per font. Each row renders a fixed sample word in the font's
 * typeface with the font's name as its title, and colors both by the item's selected flag. A tap
 * goes through TypefaceItemClickListener, which applies the font in the owning text activity.
 */
package app.editor.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.textsticker.FontItem;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.view.SuperImageview;

import java.util.List;

public class TypefaceAdapter extends RecyclerView.Adapter {

    /**
     * The same list the caller passed, shortened by one in the constructor; a null list is allowed
     * and counts as empty.
     */
    public List<FontItem> typefaces;
    public final OnTypefaceClickListener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_typeface_item_layout, parent, false);
        return new TypefaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TypefaceViewHolder holder2 = (TypefaceViewHolder) holder;
        FontItem item = typefaces.get(position);
        // The sample text is the same on every row; only its typeface changes.
        holder2.name.setTypeface(item.typeface);
        holder2.name.setText("IVideo");

        holder2.title.setText(item.name);

        int colorId;
        // Highlight color for the selected font and white for all others, shared by both text
        // views.
        if (item.selected) {
            colorId = R.color.button_viv;
        } else {
            colorId = R.color.white;
        }
        holder2.title.setTextColor(holder2.itemView.getContext().getResources().getColor(colorId));
        holder2.name.setTextColor(holder2.itemView.getContext().getResources().getColor(colorId));

        holder2.name.setVisibility(View.VISIBLE);
        // The image view is always hidden and the text sample always shown.
        holder2.thumbnail.setVisibility(View.GONE);

        holder2.itemView.setOnClickListener(new TypefaceItemClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        return null == typefaces ? 0 : typefaces.size();
    }

    public TypefaceAdapter(List<FontItem> typefaces, OnTypefaceClickListener listener) {
        this.typefaces = typefaces;

        if (typefaces != null && typefaces.size() > 0) {
            // Removes the first font from the caller's own list rather than a copy, so the caller
            // sees it gone as well; a null or empty list is left alone.
            typefaces.remove(0);
        }

        this.listener = listener;
    }

    /**
     * Interface with no methods; TypefaceItemClickListener casts it to ActivityCallback to reach
     * the activity.
     */
    public interface OnTypefaceClickListener {
    }


    public static class TypefaceViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView title;
        public SuperImageview thumbnail;
        public View itemRoot;
        public View selectedMark;

        public TypefaceViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.item_typeface_name);
            title = view.findViewById(R.id.item_typeface_title);
            thumbnail = view.findViewById(R.id.item_typeface_iv);
            itemRoot = view.findViewById(R.id.item_typeface_rootview);
            selectedMark = view.findViewById(R.id.view_selected);
            thumbnail.setTag("item_typeface_iv");
        }
    }
}
