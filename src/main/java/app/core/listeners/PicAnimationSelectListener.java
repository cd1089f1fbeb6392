/*
 * Applies an enter animation chosen for the picture being edited. The pick is rejected with false
 * when tryAcquireDelayed(600) refuses it. Otherwise the click is consumed. The item's selected
 * flag is stored in isExporting, which drives the pro badge and the apply-all button. The
 * animation index is then written to the picture, and preview restarts just after its start.
 */
package app.core.listeners;

import android.view.View;

import com.talmelor.vdmaker.slideshow.VDMakerApplication;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViData;

import app.editor.adapter.ItemSelectListener;
import app.editor.text.MediaUtils;
import app.media.item.EffectState;
import app.common.view.util.ViewUtils;

public final class PicAnimationSelectListener implements ItemSelectListener {
    public final EditMenuController holder;

    public PicAnimationSelectListener(EditMenuController animationHolder) {
        this.holder = animationHolder;
    }

    @Override
    public final boolean onItemSelected(int pos, Object item) {
        EditMenuController holder = this.holder;
        if (!holder.activity.tryAcquireDelayed(600))
            return false;
        // the click is consumed even when no picture is being edited
        if (holder.activity.editItem == null)
            return true;

        VideoMakerActivity activity = holder.activity;
        EffectState effectItem = (EffectState) item;
        holder.activity.isExporting = effectItem.selected;
        View ivpro = activity.animationPanel.getIvpro();
        // The pro badge shows only when the item is selected and the config is not pro; otherwise
        // it is hidden.
        int visibility = holder.activity.isExporting && !VDMakerApplication.config.isPro ? View.VISIBLE : View.GONE;
        // incrementAddCount runs on every selection whose flag is set, before the badge visibility
        // is applied.
        if (holder.activity.isExporting)
            VideoMakerActivity.incrementAddCount(activity);
        ivpro.setVisibility(visibility);

        if (holder.activity.isExporting)
            ViewUtils.enableItem(activity.animationPanel.getApply_all_tran());
        else
            ViewUtils.disableItem(activity.animationPanel.getApply_all_tran());

        ViData viData = activity.editItem.viData;
        viData.setEnteranimationid(effectItem.currentIndex);
        activity.videoInfo.setHaschange(true);
        // Preview starts 40 after the picture's start and runs to its stop time; for example, a
        // start of 2000 gives 2040.
        activity.previewStart = viData.getStarttime() + 40;
        activity.endTime = viData.getStoptime();
        activity.hasPendingChange = true;
        activity.startPreview(activity.previewStart, true);
        MediaUtils.logEvent("VideoMakerActivity", "pic_animation", "index : " + effectItem.startIndex);
        return true;
    }
}
