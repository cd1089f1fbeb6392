/*
 * Builds the picture animation panel from layout_pic_animation and wires its views: a horizontal
 * effect list backed by a PicAnimationAdapter, a duration seek bar whose labels come from
 * SecondsFormatter, and an apply-all row that toggles the select-all radio through
 * RadioToggleListener. Callers drive it from outside. setSeltag marks the current animation and
 * scrolls to it, and setrecClick hands the adapter its item listener. The getters expose the
 * confirm view, value label and seek bar so the host can attach its own handlers.
 */
package app.slideshow.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.adapter.ItemSelectListener;
import app.editor.adapter.PicAnimationAdapter;
import app.video.maker.core.util.AppUtils;
import app.editor.text.MediaUtils;
import app.media.item.EffectState;
import app.sticker.anim.StickerConfig;
import app.ui.text.SpaceItemDecoration;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.view.SeekBarView;

public class AnimationPanel extends RelativeLayout {
    public static final int defaultMode = 0;

    public RecyclerView effectList;
    public RadioButton selectAllRadio;

    public SeekBarView transparencySeekBar;
    public TextView applyTextView, transparencyValue;
    public View sureView, applyAllView, proView;
    public PicAnimationAdapter adapter;

    public AnimationPanel(Context context) {
        super(context);
        String defaultExternalDir = AppUtils.externalDir;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_pic_animation, this, true);

        sureView = findViewById(R.id.sureiv);
        selectAllRadio = findViewById(R.id.radio_selected_all);

        TextView textView = findViewById(R.id.centertv);
        textView.setTypeface(null);
        textView.setText(R.string.animation);

        applyTextView = findViewById(R.id.tv_apply);
        applyTextView.setTypeface(null);
        proView = findViewById(R.id.ivpro);
        proView.setVisibility(View.GONE);

        applyAllView = findViewById(R.id.apply_all_animation);
        // Clicking anywhere on the row flips selectAllRadio, so the whole row acts as the radio's
        // hit area; the row starts hidden until the host shows it.
        applyAllView.setOnClickListener(new RadioToggleListener(this));
        applyAllView.setVisibility(View.GONE);

        transparencySeekBar = findViewById(R.id.transk);
        // With a maximum of 500 the formatter receives seconds from 0.5 to 1.0, since it adds 500
        // and divides by 1000: progress 0 gives 0.5, progress 500 gives 1.0.
        transparencySeekBar.setMaxProgress(500);

        TextView label1 = findViewById(R.id.transktv1);
        label1.setTypeface(null);
        transparencyValue = findViewById(R.id.transktv2);
        transparencyValue.setTypeface(null);

        transparencySeekBar.setmTextLocation(2.0f);
        transparencySeekBar.setIsshowcenter(false);
        transparencySeekBar.setShowtext(SecondsFormatter.INSTANCE);
        effectList = findViewById(R.id.myrec);

        AppUtils.setupLinearLayout(effectList, true, true);
        int defaultSpacing = getResources().getDimensionPixelSize(R.dimen.size5);
        effectList.addItemDecoration(new SpaceItemDecoration(defaultSpacing));
        adapter = new PicAnimationAdapter();

        effectList.setAdapter(adapter);
    }

    public void setIsPro(boolean z) {
        proView.setVisibility(z ? View.VISIBLE : GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Sets the adapter's selectedPosition to -1 and stores the wanted id in pendingId, then
     * redraws every row so the adapter can do the matching itself. The scroll target is the first
     * animation whose startIndex equals animIndex; when none matches, the list scrolls back to
     * position 0.
     */
    public void setSeltag(int animIndex) {
        this.adapter.selectedPosition = -1;
        adapter.pendingId = animIndex;
        adapter.notifyDataSetChanged();
        int position = 0;
        for (int i = 0; i < MediaUtils.getAnimations().size(); i++) {
            if (MediaUtils.getAnimations().get(i).startIndex == animIndex) {
                position = i;
                break;
            }
        }
        effectList.scrollToPosition(position);
    }

    public StickerConfig getSeltag() {
        return null;
    }

    public void setrecClick(ItemSelectListener listener) {
        if (adapter != null) {
            adapter.listener = listener;
        }
    }

    public View getIvpro() {
        return proView;
    }

    public View getSureiv() {
        return sureView;
    }

    public View getApply_all_tran() {
        return applyTextView;
    }

    public TextView getTransktv() {
        return transparencyValue;
    }

    public SeekBarView getSeekBarView() {
        return transparencySeekBar;
    }
}
