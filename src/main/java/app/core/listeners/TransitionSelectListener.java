package app.core.listeners;

import app.editor.adapter.ItemSelectListener;
import app.editor.text.MediaUtils;
import app.sticker.model.ClipItem;
import app.common.view.util.ViewUtils;
import com.talmelor.vdmaker.slideshow.VDMakerApplication;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TransitionInfo;

/**
 * Applies the transition picked in the transition list to the selected clip,
 * or removes the clip's transition for index -1.
 */
public final class TransitionSelectListener implements ItemSelectListener {

    private final EditMenuController holder;

    public TransitionSelectListener(EditMenuController host) {
        this.holder = host;
    }

    /**
     * Returns true whenever the throttle passes, even with no clip selected. Removal and throttled
     * taps return false.
     */
    @Override
    public boolean onItemSelected(int index, Object item) {
        VideoMakerActivity activity = holder.activity;
        ClipItem target = activity.progressBar2.getSeltranpicitem();

        // Index -1 means "remove the transition": clears both the tag and the
        // id on the selected clip.
        if (index == -1 && target != null) {
            target.viData.setTransitions(-1);
            target.viData.setTranid(-1);
            activity.applyTransition(target.viData);
            return false;
        }

        // Removal does not go through tryAcquireDelayed(600). When that call returns false, the
        // tap is dropped.
        if (!activity.tryAcquireDelayed(600)) {
            return false;
        }

        if (target != null) {
            TransitionInfo tappedTransition = (TransitionInfo) item;
            if (tappedTransition != null && tappedTransition.isPro()) {
                // Pro transitions are counted whether or not the app is pro.
                VideoMakerActivity.incrementAddCount(activity);
            }
            activity.musicOptions.applyTransition(tappedTransition);

            // Locked when the transition is pro and the app is not.
            boolean proGate = tappedTransition.isPro() && !VDMakerApplication.config.isPro;
            activity.musicOptions.setIsPro(proGate);

            // The apply-to-all control follows the lock state.
            if (proGate) {
                ViewUtils.disableItem(activity.musicOptions.getApply_all_tran());
            } else {
                ViewUtils.enableItem(activity.musicOptions.getApply_all_tran());
            }

            // Tag and id are written even when locked, so a locked transition still reaches the
            // clip.
            target.viData.setTransitions(tappedTransition.getTag());
            target.viData.setTranid(tappedTransition.getId());
            // This re-reads the selected clip instead of reusing target.
            activity.applyTransition(activity.progressBar2.getSeltranpicitem().viData);

            String trantag = "transitioninfo : " + tappedTransition.getTag();
            MediaUtils.logEvent("VideoMakerActivity", "transactionView", trantag);
        }
        return true;
    }
}
