/*
 * Opens the sticker animation panel for the sticker selected in the timeline. The panel is built
 * and wired on the first click and only shown again on later clicks. Its item clicks, OK button
 * and speed seek bar are tied to the activity. Each click then loads the sticker's state into the
 * panel: the seek bar time, whether the option row shows, whether the text or the sticker
 * animation list is used, and the selected position. The canvas is set with setIsunsel(true) while
 * the panel is open, and the OK listener reverses this and shows the content view again.
 */
package app.core.listeners;

import android.view.View;

import app.editor.text.MediaUtils;
import app.log.Logger;
import app.sticker.anim.StickerConfig;
import app.ui.effect.StickerAnimationView;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

import jalverix.photomusic.slideshow.baselibs.videoinfo.StickerAnimaitemManager;

public final class StickerAnimationClickListener implements View.OnClickListener {
    public final VideoMakerActivity activity;

    @Override
    public final void onClick(View unused) {
    	VideoMakerActivity activity = this.activity;
        activity.contentView.setVisibility(View.GONE);
        MediaUtils.logEvent("VideoMakerActivity", "animal", "animal");
        // animatedSticker holds the selection for the OK listener, which logs its position and
        // then clears it.
        activity.animatedSticker =  activity.progressBar2.getSelstickeritem();
        if(activity.animatedSticker!=null&& activity.animatedSticker.sticker!=null) {
            // Building happens only on first use. After that the same view is made visible again,
            // so the listeners below are attached once.
            if (activity.stickerAnimationPanel == null) {
                activity.stickerAnimationPanel = new StickerAnimationView(activity);
                activity.stickerAnimationPanel.setOnItemClickListener(new VideoMakerCallback(activity, activity));
                activity.stickerAnimationPanel.getSticker_animation_ok().setOnClickListener(new StickerAnimationOkListener(activity, activity));
                // The speed listener is set directly on the seek bar's public listener field.
                activity.stickerAnimationPanel.getSeekBar().listener = new AnimationSpeedListener(activity);
                activity.rootLayout2.addView(activity.stickerAnimationPanel);
            } else {
                activity.stickerAnimationPanel.setVisibility(View.VISIBLE);
            }
            if (activity.animatedSticker != null && activity.animatedSticker.sticker != null) {
                // stickerAnimConfig is filled only while null and only when the position is not
                // -1. The position indexes getLists() directly.
                if (activity.stickerAnimConfig == null && activity.animatedSticker.sticker.getAnimalpos() != -1) {
                    activity.stickerAnimConfig = StickerAnimaitemManager.getManager().getLists().get(activity.animatedSticker.sticker.getAnimalpos());
                }
                // The seek bar starts at the sticker's stored animation time.
                activity.stickerAnimationPanel.getSeekBar().setProgress(activity.animatedSticker.sticker.getAnimaltime());
                // A position of -1 hides the option row, and any other value shows it.
                if (activity.animatedSticker.sticker.getAnimalpos() != -1) {

                    activity.stickerAnimationPanel.getSticker_animation_rl().setVisibility(View.VISIBLE);
                }else {
                    activity.stickerAnimationPanel.getSticker_animation_rl().setVisibility(View.GONE);
                }
            }
            StickerAnimationView animationView = activity.stickerAnimationPanel;
            boolean istextImage = activity.animatedSticker.sticker.isIstextImage();
            Logger.info(istextImage);
            // Switch between the text and sticker animation lists when the type changes.
            if (animationView.isText != istextImage) {
                // The list is swapped and the adapter notified only on a change, so repeated
                // clicks on the same kind of sticker skip the full list redraw.
                animationView.isText = istextImage;
                animationView.animationIds = istextImage ? StickerAnimaitemManager.getManager().animationstext
                        : StickerAnimaitemManager.getManager().animationsticker;
                animationView.adapter.notifyDataSetChanged();
            }
            // The sticker's stored position goes through gettagpos before it becomes the panel's
            // selected position.
            activity.stickerAnimationPanel.setSelPos(StickerAnimaitemManager.getManager().gettagpos(activity.animatedSticker.sticker.getAnimalpos()));
            activity.stickerCanvas.setIsunsel(true);
        }
    }

    public StickerAnimationClickListener(VideoMakerActivity p1) {
        this.activity = p1;
    }
}
