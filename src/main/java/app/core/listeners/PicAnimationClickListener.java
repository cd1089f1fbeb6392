/*
 * Confirms the picture animation panel. If a picture is being edited, it marks the video changed
 * and restarts preview from that picture's start. It then always saves a history entry built from
 * dataList2 and lastJson and closes the animation panel through backsave.
 */
package app.core.listeners;

import android.view.View;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

import app.video.maker.core.util.AppUtils;

public final class PicAnimationClickListener implements View.OnClickListener {
    public final EditMenuController holder;

    public PicAnimationClickListener(EditMenuController animationHolder) {
        this.holder = animationHolder;
    }

    @Override
    public final void onClick(View v) {
        VideoMakerActivity activity = holder.activity;
        if (activity.editItem != null) {
            activity.videoInfo.setHaschange(true);
            activity.startPreview(activity.editItem.viData.getStarttime(), true);
        }
        activity.saveHistory(1, AppUtils.HistoryUtil.toJson(activity.dataList2), activity.lastJson, R.string.animation);
        activity.backsave(activity.animationPanel);
    }
}
