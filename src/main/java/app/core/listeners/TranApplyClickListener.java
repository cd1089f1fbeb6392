/*
 * Confirms the transition panel. If the apply-all radio is checked, the edited picture's
 * transition is copied to the other pictures, and history and a toast record it. When the pro
 * badge is visible, the selected transition picture gets the current transitionInfo tag and is
 * pushed to yjvideolib. Finally the timeline is updated and refreshed, the panel closes, and
 * preview restarts before endTime.
 */
package app.core.listeners;

import android.view.View;
import android.widget.RadioButton;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViData;
import com.velvovan.yjvideolib.yjvideolib;

import app.edit.panel.TransitionPickerView;
import app.video.maker.core.util.AppUtils;
import app.editor.text.CrashLogWriter;
import app.editor.text.MediaUtils;
import app.log.Logger;

public class TranApplyClickListener implements View.OnClickListener {
    public final EditMenuController controller;
    public final VideoMakerActivity activity;

    public TranApplyClickListener(EditMenuController controller, VideoMakerActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TransitionPickerView musicEditView = controller.activity.musicOptions;
        if (musicEditView != null) {
            RadioButton radioButton = musicEditView.applyAllRadio;
            if (radioButton != null && radioButton.isChecked()) {
                VideoMakerActivity activity = controller.activity;
                ViData data1 = this.activity.editItem.viData;
                // copy the selected picture's transition to every other picture
                for (int i = 0; i < activity.dataList2.size() - 1; i++) {
                    ViData data = activity.dataList2.get(i);
                    ViData data2 = activity.dataList2.get(i + 1);
                    // Pictures are compared by identity, so the source picture keeps its own
                    // settings.
                    if (data != data1) {
                        data.setTransitions(data1.getTransitions());
                        data.setTranid(data1.getTranid());
                        int pic1time = data.getStoptime() - data.getStarttime();
                        int pic2time = data2.getStoptime() - data2.getStarttime();
                        Logger.info("pictime = " + pic1time);
                        // If either picture lasts under 3000 and the slider is above 1000, the
                        // time is capped at 1000; otherwise it is 500 plus the slider. For
                        // example, a 2500 picture with the slider at 1200 gives 1000, while two
                        // 4000 pictures with the slider at 1200 give 1700.
                        if ((pic1time < 3000 && activity.musicOptions.getSeekBarView().getProgress() > 1000)
                                || (pic2time < 3000 && activity.musicOptions.getSeekBarView().getProgress() > 1000))
                            data.setTransitionstime(1000);
                        else data.setTransitionstime(500 + activity.musicOptions.getSeekBarView().getProgress());
                        data.setTranvideo(data1.getTranvideo());
                    }
                }
                // Once the transition times change, the timeline duration is updated and the data
                // list is pushed to videoInfo before preview restarts.
                activity.progressBar2.updateDuration(-1f);
                activity.videoInfo.setDatalist(activity.dataList2);
                activity.startPreview(activity.previewStart, true);
                activity.progressBar2.invalidate();
                MediaUtils.logEvent("VideoMakerActivity", "tranview", "useall" + data1.getTranid());
                CrashLogWriter.writeAsync("editor-tranviewuseall");
                // History kind 1 records the whole data list as JSON.
                activity.postCall(1, AppUtils.HistoryUtil.toJson(activity.dataList2), R.string.his_toall);
                MediaUtils.showShortToast(controller.activity.getText(R.string.applied_to_all).toString());
            }
        }
        // This runs whether or not apply-all was used. getSeltranpicitem() is dereferenced without
        // a check, so a selected transition picture is required here.
        if (null != controller.activity.musicOptions && controller.activity.musicOptions.getIvpro().getVisibility() == View.VISIBLE) {
            ViData data3 = controller.activity.progressBar2.getSeltranpicitem().viData;
            MediaUtils.logEvent("VideoMakerActivity", "tranview", "selected : " + data3.getTranid());
            data3.setTransitions(controller.activity.transitionInfo.getTag());
            yjvideolib.setTransitionInfo(controller.activity.previewStart, data3.getTransitions(), data3.getTransitionstime(), data3.getTranvideo());
        }
        // The timeline is updated and refreshed again on every click, even when nothing was
        // applied to all.
        controller.activity.progressBar2.updateDuration(-1f);
        ((EditMenuController) controller.activity.progressListener).refreshTimeline(true);
        VideoMakerActivity activity = controller.activity;
        activity.backsave(activity.musicOptions);
        // hasPendingChange is reset once the choice is confirmed.
        activity.hasPendingChange = false;
        activity.progressBar2.invalidate();
        // The seek point is endTime minus the transitionSeekBar progress minus 100. For example, 8000, 1200
        // gives 6700.
        activity.previewStart = activity.endTime - controller.activity.transitionSeekBar.getProgress() - 100;
        activity.startPreview(activity.previewStart, true);
        // History is saved with tempPath and the transel string resource.
        activity.saveHistoryEntries(activity.tempPath, R.string.transel);
    }
}
