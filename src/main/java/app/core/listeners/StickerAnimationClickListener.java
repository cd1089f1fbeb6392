package app.core.listeners;

import android.view.View;

import app.editor.text.MediaUtils;
import app.log.Logger;
import app.sticker.anim.StickerConfig;
import app.ui.effect.StickerAnimationView;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

import jalverix.photomusic.slideshow.baselibs.videoinfo.StickerAnimaitemManager;

/**
 * Opens the animation view for the selected sticker, creating it on first use and reusing it after
 * that.
 */
public final class StickerAnimationClickListener implements View.OnClickListener {
    public final VideoMakerActivity activity;

    @Override
    public final void onClick(View unused) {
    	VideoMakerActivity activity = this.activity;
        // The content view is hidden before the check. With no selected sticker it stays hidden
        // and nothing else happens.
        activity.contentView.setVisibility(View.GONE);
        MediaUtils.logEvent("VideoMakerActivity", "animal", "animal");
        activity.canvasHolder =  activity.progressBar2.getSelstickeritem();
        if(activity.canvasHolder!=null&& activity.canvasHolder.sticker!=null) {
            // The view is built and wired only once; later clicks just make it visible again.
            if (activity.frameStore == null) {
                activity.frameStore = new StickerAnimationView(activity);
                activity.frameStore.setOnItemClickListener(new VideoMakerCallback(activity, activity));
                activity.frameStore.getSticker_animation_ok().setOnClickListener(new StickerAnimationOkListener(activity, activity));
                activity.frameStore.getSeekBar().listener = new AnimationSpeedListener(activity);
                activity.rootLayout2.addView(activity.frameStore);
            } else {
                activity.frameStore.setVisibility(View.VISIBLE);
            }
            if (activity.canvasHolder != null && activity.canvasHolder.sticker != null) {
                // overlayController is filled only while null and only when the position is not
                // -1. The position indexes getLists() directly.
                if (activity.overlayController == null && activity.canvasHolder.sticker.getAnimalpos() != -1) {
                    activity.overlayController = StickerAnimaitemManager.getManager().getLists().get(activity.canvasHolder.sticker.getAnimalpos());
                }
                // The seek bar starts at the sticker's animaltime.
                activity.frameStore.getSeekBar().setProgress(activity.canvasHolder.sticker.getAnimaltime());
                // Position -1 hides the animation options row.
                if (activity.canvasHolder.sticker.getAnimalpos() != -1) {

                    activity.frameStore.getSticker_animation_rl().setVisibility(View.VISIBLE);
                }else {
                    activity.frameStore.getSticker_animation_rl().setVisibility(View.GONE);
                }
            }
            StickerAnimationView animationView = activity.frameStore;
            boolean istextImage = activity.canvasHolder.sticker.isIstextImage();
            Logger.info(istextImage);
            // Switch between the text and sticker animation lists when the type changes.
            if (animationView.isText != istextImage) {
                animationView.isText = istextImage;
                animationView.animationIds = istextImage ? StickerAnimaitemManager.getManager().animationstext
                        : StickerAnimaitemManager.getManager().animationsticker;
                animationView.adapter.notifyDataSetChanged();
            }
            // The adapter position comes from gettagpos, not from the raw animalpos.
            activity.frameStore.setSelPos(StickerAnimaitemManager.getManager().gettagpos(activity.canvasHolder.sticker.getAnimalpos()));
            // Set to true here; StickerAnimationOkListener sets it back to false.
            activity.stickerCanvas.setIsunsel(true);
        }
    }

    public StickerAnimationClickListener(VideoMakerActivity p1) {
        this.activity = p1;
    }
}
