/*
 * Shows seven aspect-ratio choices as SelBorderView icons and keeps the chosen one in a static
 * index shared by every instance. Each icon gets a ScaleClickHandler carrying its position. A
 * click on a new position updates the index and swaps the icons; when a listener is set, it also
 * records an undo step on the host VideoMakerActivity and asks it to relayout. getposw and getposh
 * turn the index into the width and height terms of the ratio, so other code can read the choice
 * without holding this view.
 */
package app.slideshow.panel;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.listeners.AdapterCallbackHolder;
import app.core.listeners.StickerUpdateRunnable;
import app.video.maker.core.util.AppUtils;
import app.editor.text.CrashLogWriter;
import app.log.Logger;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.HistoryScaleInfo;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViSticker;
import com.talmelor.vdmaker.slideshow.baselibs.view.SeekBarView;
import com.talmelor.vdmaker.slideshow.baselibs.view.SelBorderView;

import java.util.ArrayList;

public class ScaleRatioView extends RelativeLayout {
    /**
     * Static, so a value set through setSelpos or a click outlives this instance and is what the
     * constructor's first refreshSelection highlights.
     */
    public static int selectedIndex;

    public View sureView;
    public TextView progressText;
    public SeekBarView scaleSeekBar;

    public ScaleClickListener clickListener;
    public SelBorderView scaleView1;
    public SelBorderView scaleView2;
    public SelBorderView scaleView3;
    public SelBorderView scaleView4;
    public SelBorderView scaleView5;
    public SelBorderView scaleView6;
    public SelBorderView[] scaleViews;
    public int[] imageRes;
    public int[] highlightedRes;

    public ScaleRatioView(Context context) {
        super(context);
        String defaultExternalDir = AppUtils.externalDir;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_ratioview, this, true);

        TextView toptv = findViewById(R.id.toptv);
        TextView viewById2 = findViewById(R.id.scale_zoom);

        viewById2.setTypeface(null);
        toptv.setTypeface(null);
        toptv.setText(getContext().getText(R.string.ratio));

        sureView = findViewById(R.id.sureiv);
        scaleSeekBar = findViewById(R.id.scale_seekbar);

        progressText = findViewById(R.id.progress);
        progressText.setTypeface(null);

        // Both drawable arrays are indexed in step with scaleViews: entry i holds the normal and
        // the highlighted icon of the i-th view. All three must keep seven entries in the same
        // order.
        imageRes = new int[]{R.drawable.ratioscale0, R.drawable.ratioscale1, R.drawable.ratioscale2, R.drawable.ratioscale3, R.drawable.ratioscale4, R.drawable.ratioscale5, R.drawable.ratioscale6};
        highlightedRes = new int[]{R.drawable.ratioscale01, R.drawable.ratioscale11, R.drawable.ratioscale21, R.drawable.ratioscale31, R.drawable.ratioscale41, R.drawable.ratioscale51, R.drawable.ratioscale61};

        scaleView1 = findViewById(R.id.sciv1);
        scaleView2 = findViewById(R.id.sciv2);
        scaleView3 = findViewById(R.id.sciv3);
        scaleView4 = findViewById(R.id.sciv4);
        scaleView5 = findViewById(R.id.sciv5);
        scaleView6 = findViewById(R.id.sciv6);

        // The seventh view is looked up inline; its index 6 matches the last entry of each
        // drawable array.
        scaleViews = new SelBorderView[]{scaleView1, scaleView2, scaleView3, scaleView4, scaleView5, scaleView6, findViewById(R.id.sciv7)};

        for (int i = 0; i < scaleViews.length; i++) {
            scaleViews[i].setOnClickListener(new ScaleClickHandler(i));
        }
        refreshSelection();
    }

    public static int getSelpos() {
        return selectedIndex;
    }

    public static void setSelpos(int position) {
        selectedIndex = position;
    }

    /**
     * Height term paired with getposw: index 1 gives width 4 and height 5, index 2 gives 9 and 16,
     * and index 3 gives 16 and 9. Any index outside 0 to 6 falls through to 1.
     */
    public static int getposh() {
        switch (selectedIndex) {
            case 0:
                return 1;
            case 1:
                return 5;
            case 2:
                return 16;
            case 3:
                return 9;
            case 4:
                return 3;
            case 5:
                return 3;
            case 6:
                return 1;
        }
        return 1;
    }

    /**
     * Width term paired with getposh: index 0 gives 1 by 1, index 4 gives 4 by 3, index 5 gives 2
     * by 3 and index 6 gives 2 by 1. Indexes out of range give 1.
     */
    public static int getposw() {
        switch (selectedIndex) {
            case 0:
                return 1;
            case 1:
                return 4;
            case 2:
                return 9;
            case 3:
                return 16;
            case 4:
                return 4;
            case 5:
                return 2;
            case 6:
                return 2;
        }
        return 1;
    }

    /**
     * Reloads every icon through Glide, using the highlighted drawable only at the position equal
     * to selectedIndex; with an index out of range, no icon is highlighted.
     */
    public void refreshSelection() {
        for (int i = 0; i < scaleViews.length; i++) {
            Glide.with(getContext())
                    .load(i == selectedIndex ? highlightedRes[i] : imageRes[i])
                    .into(scaleViews[i]);
        }
    }

    public TextView getProgressTv() {
        return progressText;
    }

    public SeekBarView getScaleSeekbar() {
        return scaleSeekBar;
    }

    public View getSureiv() {
        return sureView;
    }

    public void setClickscale(ScaleClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Redrawing on show picks up any change made through setSelpos while the view was hidden.
        if (visibility == View.VISIBLE) {
            refreshSelection();
        }
    }

    public interface ScaleClickListener {
    }

    public class ScaleClickHandler implements View.OnClickListener {
        public final int index;

        public ScaleClickHandler(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Clicking the already selected icon does nothing, so no duplicate history step is
            // recorded.
            if (selectedIndex != index) {
                int oldIndex = selectedIndex;

                selectedIndex = index;

                refreshSelection();
                if (clickListener != null) {
                    // The listener must be an AdapterCallbackHolder or this cast throws
                    // ClassCastException. Its activity supplies the data list, the sticker canvas
                    // and the history store.
                    VideoMakerActivity activity = ((AdapterCallbackHolder) clickListener).activity;
                    Logger.info("old = " + oldIndex);
                    // Record the ratio change as an undoable history step (old and new state as JSON)
                    HistoryScaleInfo info = new HistoryScaleInfo();
                    info.setScale(oldIndex);
                    info.setList(activity.dataList2);
                    // The old state is turned into a string before the same info object gets the
                    // new scale. Without this snapshot, both history entries would hold the new
                    // state.
                    String oldJson = AppUtils.gson.toJson(info);
                    activity.stickerCanvas.clearSelected();
                    CrashLogWriter.writeAsync("piceditscale" + ScaleRatioView.getSelpos());
                    info.setScale(ScaleRatioView.getSelpos());
                    info.setList(activity.dataList2);
                    // Saves the new JSON and then the old one under history type 5, labelled with
                    // the ratio string; the layout is readjusted only after the step is saved.
                    activity.saveHistory(5, AppUtils.gson.toJson(info), oldJson, R.string.ratio);
                    activity.adjustLayoutScale(null);
                    ArrayList<ViSticker> stickers = activity.stickerList;
                    // The sticker refresh runs 100 ms later on the activity's handler and is
                    // skipped when the list is null or empty.
                    if (stickers != null && stickers.size() != 0) {
                        activity.handler.postDelayed(new StickerUpdateRunnable(activity), 100L);
                    }
                }
            }
        }
    }

}
