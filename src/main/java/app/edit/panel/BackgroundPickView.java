/*
 * Inflates layout_bgpick and adds one TextView per blurLevels entry to the blur row. It also sets
 * up two horizontal lists, EditPicBgAdapter for colours and BackgroundAdapter for images.
 * setBlurClick and applyBackground both assume that child i of the blur row belongs to
 * blurLevels[i]. The editor wires the blur listener through setBlurClick and pushes the current
 * choice through applyBackground and setshowfile.
 */
package app.edit.panel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.adapter.BackgroundAdapter;
import app.editor.adapter.EditPicBgAdapter;

import com.bumptech.glide.Glide;
import com.talmelor.vdmaker.R;

import java.io.File;

/**
 * Background page of the background panel: blur levels, the colour grid, the background images
 * (BackgroundCache, downloaded on demand), the user's own picture and the apply-to-all toggle.
 */
public class BackgroundPickView extends LinearLayout {
    /** Blur level of each blur button, in order. */
    public static final int[] blurLevels = {1, 2, 3, 4, 5};

    /**
     * Tapping anywhere on the apply_all row goes to RadioToggleListener, while isAllSelected reads
     * the radio button inside it.
     */
    public View apply_all;
    public RadioButton selectedAllRb;
    public ImageView bg_add_pic;
    public ImageView bg_del_pic;
    public LinearLayout blurLayout;
    public EditPicBgAdapter adapter;
    public BackgroundAdapter imgadapter;

    /** Marker type; BlurOptionClickListener casts it to the editor's BlurSelectListener. */
    public interface BlurClickListener {
    }

    public BackgroundPickView(Context context) {
        super(context);
        // Vertical orientation is set before inflating so the layout's sections stack top to
        // bottom.
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_bgpick, this, true);
        apply_all = findViewById(R.id.apply_all);
        selectedAllRb = findViewById(R.id.radio_selected_all);
        apply_all.setOnClickListener(new RadioToggleListener(this));
        bg_add_pic = findViewById(R.id.bg_add_pic);
        bg_del_pic = findViewById(R.id.bg_del_pic);
        blurLayout = findViewById(R.id.bg_blur_ll);
        // The buttons are appended to bg_blur_ll, so child index i matches blurLevels[i] only
        // while that container has no children of its own in the layout. Each label is the blur
        // string, a space and the level, e.g. level 3 ends in " 3".
        for (int level : blurLevels) {
            TextView blurView = new TextView(context);
            blurView.setText(context.getText(R.string.blur) + " " + level);
            blurView.setPadding(20, 10, 20, 10);
            blurLayout.addView(blurView);
        }
        RecyclerView colorRec = findViewById(R.id.bg_color_rec);
        colorRec.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new EditPicBgAdapter();
        colorRec.setAdapter(adapter);
        RecyclerView imgRec = findViewById(R.id.bg_img_rec);
        imgRec.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        imgadapter = new BackgroundAdapter();
        imgRec.setAdapter(imgadapter);
        // The panel starts with no picture, so the add icon shows and the delete button is hidden.
        setshowfile(null);
    }

    public void setBlurClick(BlurClickListener listener) {
        // Must run after the constructor has built the blur row. Each button gets its own listener
        // carrying its level, e.g. child 2 gets level 3.
        for (int i = 0; i < blurLevels.length; i++) {
            blurLayout.getChildAt(i).setOnClickListener(new BlurOptionClickListener(this, listener, blurLevels[i]));
        }
    }

    /** Marks the chosen blur level, colour and image; -1 marks none of that kind. */
    public void applyBackground(int blur, int bgpos, int bgimgpos) {
        // Exactly one button is marked when blur is between 1 and 5. Any other value, such as -1
        // or 0, clears them all.
        for (int i = 0; i < blurLevels.length; i++) {
            blurLayout.getChildAt(i).setSelected(blurLevels[i] == blur);
        }
        adapter.selectedPosition = bgpos;
        // Both lists are rebound in full so the old mark and the new mark both refresh.
        adapter.notifyDataSetChanged();
        imgadapter.selectedPosition = bgimgpos;
        imgadapter.notifyDataSetChanged();
    }

    /** Shows the user's own picture in the add slot; an empty path shows the add icon. */
    public void setshowfile(String path) {
        // TextUtils.isEmpty treats both null and "" as no picture.
        if (TextUtils.isEmpty(path)) {
            bg_add_pic.setImageResource(R.drawable.ic_add_image);
            bg_del_pic.setVisibility(View.GONE);
        } else {
            // Glide loads the file and centre-crops it into the slot. The delete button shows only
            // while a picture is set.
            Glide.with(getContext()).load(new File(path)).centerCrop().into(bg_add_pic);
            bg_del_pic.setVisibility(View.VISIBLE);
        }
    }

    public boolean isAllSelected() {
        return selectedAllRb.isChecked();
    }

    public View getApply_all() {
        return apply_all;
    }

    public EditPicBgAdapter getAdapter() {
        return adapter;
    }

    public BackgroundAdapter getImgadapter() {
        return imgadapter;
    }

    public View getBg_add_pic() {
        return bg_add_pic;
    }

    public View getBg_del_pic() {
        return bg_del_pic;
    }
}
