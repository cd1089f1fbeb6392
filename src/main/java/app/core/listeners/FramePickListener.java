/*
 * Handles frame picks from the clip edit panel, and shows a frame loading dialog when refresh is
 * called. A pick first dismisses that dialog, then must pass the tryAcquire gate. The frame is
 * applied only when it differs from the current frame tag, and a history entry is saved before it
 * is applied.
 */
package app.core.listeners;

import app.edit.panel.ClipEditListener;
import app.editor.text.CrashLogWriter;
import app.editor.text.MediaUtils;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

public class FramePickListener implements ClipEditListener {
    public final VideoMakerActivity activity;

    @Override
    public boolean onItemSelected(int pos, Object item) {
        this.activity.dismissProgressDialog();
        VideoMakerActivity activity = this.activity;
        boolean test = activity.tryAcquire();
        if (test) {
            // Picking the frame already in use does nothing, so no duplicate history entry is made
            // and the frame is not applied again.
            if (activity.videoInfo.getFramertag() != pos) {
                // Type 6 entry holding the new position and the old tag, the same shape the none
                // option uses with -1.
                activity.saveHistory(6, "" + pos, "" + activity.videoInfo.getFramertag(), R.string.frame);
                MediaUtils.logEvent("VideoMakerActivity", "frame", "frame_" + pos);
                CrashLogWriter.writeAsync("editor-frame_" + pos);
                this.activity.applyFrame(pos, true);
            }
        }
        // Returns false on every path.
        return false;
    }

    @Override
    public void refresh() {
        VideoMakerActivity activity = this.activity;
        activity.showProcessDialog(activity.getString(R.string.frame_loading));
    }

    public FramePickListener(VideoMakerActivity p1) {
        this.activity = p1;
    }
}
