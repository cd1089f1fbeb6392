/*
 * Shows the saved drafts in a RecyclerView and sends taps on them to the main screen. Each bind
 * fills one cell from a HisListInfo: a cover image, taken from the bitmap cache when possible and
 * otherwise loaded with Glide, plus the duration, name and last-update text, and either a checkbox
 * or a more button depending on editMode. The caller's drafts list is shared by reference, and its
 * checked flags hold the selection; setEditMode clears them when edit mode ends. The click
 * listeners reach the host by casting playListener and selectionListener to MainActivity callback
 * types and then use that activity's fields and methods.
 */
package app.editor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.background.BitmapLoader;
import app.video.maker.core.util.AppUtils;
import app.common.view.util.ViewUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.activity.MainActivity;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.HisListInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class DraftListAdapter extends RecyclerView.Adapter {
    /**
     * Host callback for item and more-button taps. The listeners cast it to
     * MainActivity.DraftPlayCallback, so any other implementation fails with a ClassCastException.
     */
    public DraftPlayListener playListener;
    /**
     * When true, cells show a checkbox in place of the more button. Change it through setEditMode
     * so the checks are cleared and the cells are rebound.
     */
    public boolean editMode;
    /**
     * Optional. When set, it must be a MainActivity.DraftSelectCallback, because each checkbox
     * toggle casts it to update the owner's select-all checkbox and delete button.
     */
    public DraftSelectListener selectionListener;
    /**
     * Held by reference, so the caller's edits appear after a notify call. It may be null, and
     * then getItemCount reports zero.
     */
    public ArrayList<HisListInfo> drafts;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int index) {
        DraftHolder d_holder = (DraftHolder) holder;
        HisListInfo info = drafts.get(index);
        try {
            // A draft without a first-frame uri goes straight to Glide with its show uri,
            // center-cropped with 4dp rounded corners.
            if (TextUtils.isEmpty(info.getFirsturi())) {
                RequestBuilder<Drawable> request = Glide.with(d_holder.itemView.getContext()).load(info.getShowuri()).transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(4.0F)));
                request.into(d_holder.cover);
            } else {
                // Otherwise the cached bitmap for the first uri is preferred. A missing or
                // recycled bitmap falls back to the same Glide load, because a recycled bitmap
                // cannot be drawn.
                Bitmap bitmap = BitmapLoader.loadCachedBitmap(info.getFirsturi());
                if (bitmap == null || bitmap.isRecycled()) {
                    RequestBuilder<Drawable> request = Glide.with(d_holder.itemView.getContext()).load(info.getShowuri()).transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(4.0F)));
                    request.into(d_holder.cover);
                } else {
                    d_holder.cover.setImageBitmap(bitmap);
                }
            }
        } catch (Exception e) {
            // Image errors are printed and swallowed, so the text fields below are still bound.
            e.printStackTrace();
        }
        d_holder.timeText.setText(AppUtils.formatMillis(info.getToltime()));
        d_holder.nameText.setText(info.getName());
        // An empty update time gives an empty label rather than a bare prefix. Otherwise the label
        // is the localized last_update text, a space, then the update time.
        String updateTime = TextUtils.isEmpty(info.getUpdateTime()) ? "" : AppUtils.appContext.getText(R.string.last_update) + " " + info.getUpdateTime();
        d_holder.updateText.setText(updateTime);
        // Listeners are created anew on each bind so they capture this bind's index and item. A
        // tap anywhere on the cell opens the draft.
        d_holder.itemView.setOnClickListener(new DraftMoreClickListener(index));
        if (this.editMode) {
            d_holder.checkBox.setVisibility(View.VISIBLE);
            d_holder.moreButton.setVisibility(View.GONE);
            // The check state is read from the item on each bind, so a recycled cell shows its new
            // item's state and not the old one's.
            d_holder.checkBox.setChecked(info.isChecked());
        } else {
            d_holder.checkBox.setVisibility(View.GONE);
            d_holder.moreButton.setVisibility(View.VISIBLE);
        }
        d_holder.checkBox.setOnClickListener(new DraftCheckClickListener(info));
        d_holder.moreButton.setOnClickListener(new DraftEditClickListener(index));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout attributes on the item root are ignored and
        // RecyclerView supplies default layout params.
        return new DraftHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_draft, null));
    }

    /**
     * Leaving edit mode unchecks every draft, so the next edit session starts with nothing
     * selected. The full rebind that follows swaps checkboxes and more buttons in every visible
     * cell.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            Iterator<HisListInfo> it = this.drafts.iterator();
            while (it.hasNext()) {
                it.next().setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    public DraftListAdapter(ArrayList<HisListInfo> drafts) {
        this.drafts = drafts;
    }

    @Override
    public int getItemCount() {
        ArrayList<HisListInfo> arrayList = this.drafts;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }


    /**
     * Declares no methods. Implementations are cast to MainActivity.DraftSelectCallback where they
     * are used.
     */
    public interface DraftSelectListener {
    }


    /**
     * Looks up the cell views once. It resets the three text views to the default typeface and
     * tints the more icon.
     */
    public class DraftHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public ImageView moreButton;
        public TextView timeText;
        public TextView nameText;
        public TextView updateText;
        public CheckBox checkBox;

        public DraftHolder(View view) {
            super(view);
            this.cover = (ImageView) view.findViewById(R.id.showiv);
            this.moreButton = (ImageView) view.findViewById(R.id.drafrMore);
            this.timeText = (TextView) view.findViewById(R.id.timetv);
            this.nameText = (TextView) view.findViewById(R.id.nametv);
            this.updateText = (TextView) view.findViewById(R.id.updatetv);
            String externalDir = AppUtils.externalDir;
            this.timeText.setTypeface(null);
            this.nameText.setTypeface(null);
            this.updateText.setTypeface(null);
            this.checkBox = (CheckBox) view.findViewById(R.id.draft_checkbox);
            ImageView imageView = this.moreButton;
            Context context = AppUtils.appContext;
            // MULTIPLY with opaque black turns the icon's colors black and keeps its alpha, so the
            // icon's shape stays the same.
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.black), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Declares no methods. Implementations are cast to MainActivity.DraftPlayCallback where they
     * are used.
     */
    public interface DraftPlayListener {
    }


    /**
     * Opens the item menu for one draft. It stores the position on the owning activity, makes the
     * menu layout visible, then shows the menu panel. playListener must be set and be a
     * DraftPlayCallback, because it is cast and dereferenced without a check.
     */
    public class DraftEditClickListener implements View.OnClickListener {
        public final int position;

        public DraftEditClickListener(int position) {
            this.position = position;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            MainActivity.DraftPlayCallback callback = (MainActivity.DraftPlayCallback) DraftListAdapter.this.playListener;
            MainActivity activity = callback.owner;
            // The position was captured at bind time, so it is the index from the last bind of
            // this cell.
            activity.menuPosition = this.position;
            activity.menuLayout.setVisibility(View.VISIBLE);
            ViewUtils.showPanel(callback.owner.menuPanel, callback.owner);
        }
    }


    /**
     * Toggles one draft's checked flag. If a selection listener is set, it then recomputes the
     * selection over the activity's historyItems and updates the select-all checkbox and the
     * delete button.
     */
    public class DraftCheckClickListener implements View.OnClickListener {
        public final HisListInfo info;

        public DraftCheckClickListener(HisListInfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            this.info.setChecked(!this.info.isChecked());
            if (DraftListAdapter.this.selectionListener != null) {
                // Scans the activity's historyItems, not this adapter's drafts list. The two must
                // hold the same items for the counts to match what is on screen.
                Iterator<HisListInfo> i = ((MainActivity.DraftSelectCallback) DraftListAdapter.this.selectionListener).owner.historyItems.iterator();

                boolean all = true; // true=all
                boolean any = false; // true=any

                while (i.hasNext()) {
                    ((MainActivity.DraftSelectCallback) DraftListAdapter.this.selectionListener).owner.selectAllByUser = false;
                    // One pass finds both flags. For example, with three items and two checked,
                    // any becomes true and all becomes false, so the delete button is enabled at
                    // full alpha and select-all is left alone.
                    if (i.next().isChecked()) {
                        any = true;
                    } else {
                        all = false;
                    }
                }
                // Select-all is only ever switched on here. Unchecking an item does not clear it
                // in this method.
                if (all) {
                    ((MainActivity.DraftSelectCallback) DraftListAdapter.this.selectionListener).owner.selectAllCheckBox.setChecked(true);
                }
                // With nothing checked, the delete button is disabled and dimmed to half alpha.
                if (any) {
                    ((MainActivity.DraftSelectCallback) DraftListAdapter.this.selectionListener).owner.deleteButton.setEnabled(true);
                    ((MainActivity.DraftSelectCallback) DraftListAdapter.this.selectionListener).owner.deleteButton.setAlpha(1.0f);
                } else {
                    ((MainActivity.DraftSelectCallback) DraftListAdapter.this.selectionListener).owner.deleteButton.setEnabled(false);
                    ((MainActivity.DraftSelectCallback) DraftListAdapter.this.selectionListener).owner.deleteButton.setAlpha(0.5f);
                }
                ((MainActivity.DraftSelectCallback) DraftListAdapter.this.selectionListener).owner.selectAllCheckBox.postDelayed(((MainActivity.DraftSelectCallback) DraftListAdapter.this.selectionListener).new ResetSelectRunnable(), 200L);
            }
            // Rebinds every cell whether or not a selection listener is set, so the toggled
            // checkbox is redrawn from its flag.
            DraftListAdapter.this.notifyDataSetChanged();
        }
    }


    /**
     * Opens the draft at the captured position. Before opening, it may first prepare files in the
     * background.
     */
    public class DraftMoreClickListener implements View.OnClickListener {
        public final int position;

        public DraftMoreClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Without a playListener a tap on a cell does nothing.
            if (DraftListAdapter.this.playListener != null) {
                MainActivity.DraftPlayCallback callback = (MainActivity.DraftPlayCallback) DraftListAdapter.this.playListener;
                File sourceFile = new File(callback.owner.sourcePath);
                File targetFile = new File(callback.owner.outputPath);
                // If the owner's source file exists but the output file does not, a new thread
                // runs PrepareRunnable behind the progress view. In every other case, including a
                // missing source file, the draft opens at once on the UI thread.
                if (sourceFile.exists() && !targetFile.exists()) {
                    // Prepare the files in the background before opening the draft
                    callback.owner.progressView.setVisibility(View.VISIBLE);
                    new Thread(callback.new PrepareRunnable(this.position)).start();
                } else {
                    // prepareEdit runs before openDraft, in this order.
                    callback.owner.prepareEdit();
                    callback.owner.openDraft(this.position);
                }
            }
        }
    }
}
