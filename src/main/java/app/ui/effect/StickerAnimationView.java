/*
 * Shows a horizontal list of sticker animation previews and a duration seek bar, for picking how a
 * sticker animates. Items come from StickerAnimaitemManager's animationsticker list, and position
 * 0 stands for no animation. A click goes through the listener, which must be a
 * VideoMakerCallback. It copies the chosen config's values onto the sticker selected in the host
 * activity, shows or hides the settings row, refreshes the sticker layer, then moves selPos and
 * redraws the list.
 */
package app.ui.effect;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.listeners.VideoMakerCallback;
import app.video.maker.core.util.AppUtils;
import app.sticker.anim.StickerConfig;
import app.sticker.model.StickerClip;
import app.util.StringBuilderFactory;

import com.airbnb.lottie.LottieAnimationView;
import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.baselibs.view.SeekBarView;
import com.talmelor.vdmaker.slideshow.custom.view.WrapContentLinearLayoutManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;

import jalverix.photomusic.slideshow.baselibs.videoinfo.StickerAnimaitemManager;

public class StickerAnimationView extends RelativeLayout {

    /**
     * Declares no methods; the click handler casts it to VideoMakerCallback, so anything else
     * passed to setOnItemClickListener fails with ClassCastException on the first click.
     */
    public interface AnimationSelectListener {
    }

    public AnimationSelectListener listener;

    public ArrayList<Integer> animationIds;
    public AnimationAdapter adapter;

    /**
     * Adapter position whose selection frame is visible; 0 is the no-animation item.
     */
    public int selPos = 0;
    public SeekBarView seekBar;
    public View sticker_animation_ok;
    public View sticker_animation_rl;
    public RecyclerView stickerAnimationList;
    public TextView sticker_animation_tv;
    public boolean isText = false;

    /**
     * Redraws the whole list so the old frame hides and the new one shows; the adapter exists from
     * the constructor on.
     */
    public void setSelPos(int selPos) {
        this.selPos = selPos;
        this.adapter.notifyDataSetChanged();
    }

    public StickerAnimationView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_sticker_animation, this, true);
        sticker_animation_tv = (TextView) findViewById(R.id.sticker_animation_tv);

        stickerAnimationList = (RecyclerView) findViewById(R.id.sticker_animation);

        sticker_animation_ok = findViewById(R.id.sticker_animation_ok);
        sticker_animation_rl = findViewById(R.id.sticker_animation_rl);

        this.seekBar = (SeekBarView) findViewById(R.id.sticker_animation_seekbar);
        // Progress runs 0 to 4000 and ProgressFormatter divides by 1000, so the far end reads
        // "4.0s".
        this.seekBar.setMaxProgress(4000);
        this.seekBar.setmTextLocation(2.0f);
        this.seekBar.setIsshowcenter(false);
        this.seekBar.setShowtext(new ProgressFormatter());

        String externalDir = AppUtils.externalDir;
        sticker_animation_tv.setTypeface(null);
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        stickerAnimationList.setLayoutManager(linearLayoutManager);
        animationIds = StickerAnimaitemManager.getManager().animationsticker;
        adapter = new AnimationAdapter();
        stickerAnimationList.setAdapter(adapter);
    }

    /**
     * Turns seek bar progress into a seconds label, clamped below at 100: 0 and 50 both show
     * "0.1s", and 1500 shows "1.5s". DecimalFormat uses the default locale, so the decimal
     * separator may be a comma.
     */
    public class ProgressFormatter implements SeekBarView.TextFormatter {
        @Override
        public String format2(int i) {
            if (i < 100) {
                i = 100;
            }
            float f = i / 1000.0f;

            StringBuilder sb = new StringBuilder();
            String text;
            try {
                text = new DecimalFormat("##0.0").format((double) f);
            } catch (Exception e) {
                e.printStackTrace();
                // Fallback uses Float's own string form, such as "1.5", which may show more
                // digits.
                text = "" + f;
            }
            // The label is the number text followed by "s".
            return StringBuilderFactory.appendAndBuild(sb, text, "s");
        }
    }

    public class AnimationAdapter extends RecyclerView.Adapter<AnimationAdapter.AnimationViewHolder> {

        @Override
        public AnimationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
            return new AnimationViewHolder(from.inflate(R.layout.sticker_animation_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(AnimationViewHolder animationViewHolder, int i) {
            // Item 0 shows the separate none icon and loads its image there; the other items hide
            // that icon and load into the Lottie view. Every item, item 0 included, gets the click
            // listener on the Lottie view.
            if (i == 0) {
                animationViewHolder.noneIcon.setVisibility(View.VISIBLE);
                Glide.with(animationViewHolder.noneIcon).load(animationIds.get(i)).into(animationViewHolder.noneIcon);
            } else {
                animationViewHolder.noneIcon.setVisibility(View.GONE);
                Glide.with(animationViewHolder.animationView).load(animationIds.get(i)).into(animationViewHolder.animationView);
            }
            // Only the item at selPos shows its frame; since changes notify the whole list, at
            // most one frame is visible.
            animationViewHolder.selectionFrame.setVisibility(i == StickerAnimationView.this.selPos ? View.VISIBLE : View.GONE);
            // A fresh listener per bind captures the position being bound, so recycled holders
            // never keep a stale one.
            animationViewHolder.animationView.setOnClickListener(new AnimationClickListener(i));
        }

        @Override
        public int getItemCount() {
            ArrayList<Integer> ids = animationIds;
            // A null list shows as an empty list instead of failing.
            return ids == null ? 0 : ids.size();
        }

        public class AnimationViewHolder extends RecyclerView.ViewHolder {

            public FrameLayout selectionFrame;
            public LottieAnimationView animationView;
            public ImageView noneIcon;

            public AnimationViewHolder(View view) {
                super(view);
                selectionFrame = (FrameLayout) view.findViewById(R.id.sticker_animation_sel);
                noneIcon = (ImageView) view.findViewById(R.id.iv_none);
                animationView = (LottieAnimationView) view.findViewById(R.id.sticker_animation_iv);
            }
        }

        public class AnimationClickListener implements View.OnClickListener {

            public final int position;

            public AnimationClickListener(int i) {
                this.position = i;
            }

            @Override
            public void onClick(View view) {
                // With no listener set, a click does nothing, not even moving the selection.
                AnimationSelectListener selectListener = listener;
                if (selectListener != null) {
                    VideoMakerCallback callback = (VideoMakerCallback) selectListener;
                    VideoMakerActivity activity = callback.activity;
                    VideoMakerActivity hostActivity = callback.secondActivity;
                    // Throws if the first activity is null, before anything is changed.
                    Objects.requireNonNull(activity);
                    // The sticker currently selected on the host's progress bar becomes the one
                    // being animated; if there is none, only the selection highlight moves.
                    StickerClip selstickeritem = hostActivity.progressBar2.getSelstickeritem();
                    hostActivity.animatedSticker = selstickeritem;
                    if (selstickeritem != null) {
                        // The preview range runs from the sticker's start to 500 before its stop;
                        // a sticker from 2000 to 6000 previews 2000 to 5500.
                        hostActivity.previewStart = selstickeritem.sticker.getStarttime();
                        hostActivity.endTime = hostActivity.animatedSticker.sticker.getStoptime() - 500;
                        activity.hasPendingChange = true;
                        StickerClip sticker = hostActivity.animatedSticker;
                        if (sticker != null) {
                            // Position 0 means no animation; the others are shifted by one in the manager's list.
                            int animationIndex = position - 1;
                            // Position 0 stores -1; position 3 stores 2 and, below, loads config 2
                            // from getLists().
                            sticker.sticker.setAnimalpos(animationIndex);
                            View animationSettings;
                            int visibility;
                            if (position > 0) {
                                // The config's width sets both the seek bar and the sticker's
                                // animation time so they agree; count sets the center value and
                                // height the type.
                                hostActivity.stickerAnimConfig = StickerAnimaitemManager.getManager().getLists().get(animationIndex);
                                hostActivity.stickerAnimationPanel.getSeekBar().setProgress(hostActivity.stickerAnimConfig.width);
                                hostActivity.animatedSticker.sticker.setAnimaltime(hostActivity.stickerAnimConfig.width);
                                hostActivity.animatedSticker.sticker.setAnimalcenter(hostActivity.stickerAnimConfig.count);
                                hostActivity.animatedSticker.sticker.setAnimaltype(hostActivity.stickerAnimConfig.height);
                                animationSettings = hostActivity.stickerAnimationPanel.getSticker_animation_rl();
                                visibility = View.VISIBLE;
                            } else {
                                // Choosing none clears the config and hides the settings row.
                                hostActivity.stickerAnimConfig = null;
                                animationSettings = hostActivity.stickerAnimationPanel.getSticker_animation_rl();
                                visibility = View.GONE;
                            }
                            animationSettings.setVisibility(visibility);
                            hostActivity.refreshStickerLayer();
                        }
                    }
                    // The highlight moves whenever a listener exists, even if no sticker was
                    // selected.
                    StickerAnimationView.this.selPos = position;
                    AnimationAdapter.this.notifyDataSetChanged();
                }
            }
        }
    }

    public SeekBarView getSeekBar() {
        return this.seekBar;
    }

    public View getSticker_animation_ok() {
        return this.sticker_animation_ok;
    }

    public View getSticker_animation_rl() {
        return this.sticker_animation_rl;
    }

    public TextView getSticker_animation_tv() {
        return this.sticker_animation_tv;
    }

    public void setOnItemClickListener(AnimationSelectListener animationSelectListener) {
        this.listener = animationSelectListener;
    }
}
