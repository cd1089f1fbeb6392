/*
 * Commits a transition-duration slider value to the selected transition picture, applies it, and
 * logs the time.
 */
package app.core.listeners;

import com.talmelor.vdmaker.slideshow.baselibs.view.SeekBarView;

import app.editor.text.CrashLogWriter;
import app.editor.text.MediaUtils;
import app.log.Logger;

public class TranTimeSeekListener implements SeekBarView.ProgressCommitListener {
    public final EditMenuController controller;

    public TranTimeSeekListener(EditMenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressCommitted(int progress) {
        // Progress is capped at 1450, so the stored time, progress plus 500, never exceeds 1950;
        // for example, 1600 becomes 1450 and stores 1950.
        if (progress > 1450)
            progress = 1450;

        Logger.info(progress);
        // With no transition picture selected, the value is only written to the log.
        if (controller.activity.progressBar2.getSeltranpicitem() != null) {
            controller.activity.progressBar2.getSeltranpicitem().viData.setTransitionstime(progress + 500);
            controller.activity.applyTransition(controller.activity.progressBar2.getSeltranpicitem().viData);
            // progress / 100 is integer division, so a progress of 1450 logs as tranviewtime14.
            MediaUtils.logEvent("VideoMakerActivity", "tranviewtime" + progress / 100, "selpos" + controller.activity.musicOptions.getSeltag().getId());
            CrashLogWriter.writeAsync("editor-tranview time=" + (progress + 500));
        }
    }
}
