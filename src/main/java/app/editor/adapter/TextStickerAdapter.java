/*
 * Shows a row of text style thumbnails and applies the tapped style to the currently selected
 * sticker. Each bind sets a cell's icon from its TextBean, or a cancel icon for a null entry, and
 * attaches a listener that holds the position. On a tap, the listener reaches the AddTextColorView
 * through callback, reads the bean at that position from the view's outlineGradientItems, logs the
 * choice, and restyles the selected sticker through AddTextActivity.
 */
package app.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.text.MediaUtils;
import app.log.Logger;
import app.textsticker.TextBean;
import app.textsticker.TextStickerView;
import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.view.SuperImageview;
import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.AddTextActivity;
import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.view.AddTextColorView;

import java.util.List;

public class TextStickerAdapter extends RecyclerView.Adapter {
    /**
     * Must be an AddTextColorView.GradientSelectListener, because every tap casts it without a
     * null check.
     */
    public TextColorCallback callback;
    public Context context;
    /**
     * A null element stands for the item that clears the style and shows the cancel icon.
     */
    public final List<TextBean> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextHolder OriginalHolder = (TextHolder) holder;
        if (this.items.get(position) == null) {
            OriginalHolder.thumb.setImageResource(R.drawable.add_text_tt_cancle);
        } else {
            OriginalHolder.thumb.setImageResource(this.items.get(position).iconRes);
        }

        OriginalHolder.thumb.setOnClickListener(new TextItemClickListener(position));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the true attach flag has no effect, and the inflated layout root is
        // returned as it is.
        return new TextHolder(((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.text_ttt_item_layout, null, true));
    }

    public TextStickerAdapter(Context context, List<TextBean> items) {
        this.context = context;
        this.items = items;
        // Logs the item count. This calls size, so a null list throws here even though
        // getItemCount allows null.
        Logger.info("mdatas = " + items.size());
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        List<TextBean> list = this.items;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public class TextHolder extends RecyclerView.ViewHolder {
        public SuperImageview thumb;

        public TextHolder(View view) {
            super(view);
            this.thumb = (SuperImageview) view.findViewById(R.id.text_ttt_item);
            // Tags the thumbnail view so it can be found by this string.
            this.thumb.setTag("text_ttt_item");
        }
    }

    /**
     * Declares no methods. It is cast to AddTextColorView.GradientSelectListener where it is used.
     */
    public interface TextColorCallback {
    }

    /**
     * Applies the style at one position to the sticker that is currently selected.
     */
    public class TextItemClickListener implements View.OnClickListener {
        public final int position;

        public TextItemClickListener(int position) {
            this.position = position;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            TextColorCallback textCallback = TextStickerAdapter.this.callback;
            int pos = this.position;
            AddTextColorView colorView = ((AddTextColorView.GradientSelectListener) textCallback).owner;
            AddTextColorView.ColorItemClickListener styleListener = colorView.colorItemClickListener;
            // The bean comes from the color view's outlineGradientItems at the same position, not
            // from this adapter's items, so the two lists must line up.
            TextBean bean = colorView.outlineGradientItems.get(pos);
            AddTextActivity.OnColorItemListener activityListener = (AddTextActivity.OnColorItemListener) styleListener;
            TextStickerView currentSelSticker = activityListener.activity.addTextView.getCurrentSelSticker();
            // The logged position is one-based, so tapping position 0 logs selpos1 to both event
            // loggers.
            int selPos = pos + 1;
            String label = "selpos" + selPos;
            MediaUtils.logEvent("AddTextActivity", "text_ttt", label);
            activityListener.activity.logEvent("text_ttt", "selpos" + selPos);
            // With no sticker selected, the tap is only logged and nothing is restyled.
            if (currentSelSticker != null) {
                // No bean selected: restore the sticker's default style
                currentSelSticker.info = bean == null ? currentSelSticker.info.reset() : activityListener.activity.copyStyleToBean(currentSelSticker.info, bean);
                currentSelSticker.invalidate();
            }
        }
    }
}
