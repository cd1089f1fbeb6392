/*
 * Handles a choice in the export panel, first requiring tryAcquire to succeed. A size of -1 closes
 * the panel and cover image and restores the controls. Any other size hides the size choice and
 * starts a save at that size.
 */
package app.core.listeners;

import android.view.View;

import app.edit.panel.ExportPanel;
import app.video.maker.core.util.AppUtils;
import app.editor.text.CrashLogWriter;
import app.editor.text.MediaUtils;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

public class VideoMakerExportListener implements ExportPanel.ExportListener {
    public final VideoMakerActivity activity;

    public VideoMakerExportListener(final VideoMakerActivity activity) {
        this.activity = activity;
    }

    public void onExport(final int size) {
        if (!this.activity.tryAcquire()) {
            return;
        }
        // -1 is the cancel value, logged as "editor-savecancle", and no save is attempted.
        if (size == -1) {
            CrashLogWriter.writeAsync("editor-savecancle");
            this.activity.exportPanel.setVisibility(View.GONE);
            this.activity.coverImage.setVisibility(View.GONE);
            VideoMakerActivity.setControlsVisibility(this.activity, 0);
            return;
        }
        // true hides the 720/1080 choice while the export runs (setContentVisible(false) shows it again).
        this.activity.exportPanel.setContentVisible(true);
        CrashLogWriter.writeAsync("editor-save" + size);
        // An exception from save is reported with the video info as JSON instead of reaching the
        // caller. The export event is logged only when save returns normally.
        try {
            this.activity.save(size);
            MediaUtils.logEvent("VideoMakerActivity", "export", "size : " + size);
        } catch (Exception e) {
            AppUtils.reportCrash(e, AppUtils.gson.toJson(this.activity.videoInfo));
        }
    }
}
