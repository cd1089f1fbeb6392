/*
 * Removes the frame when the none option is clicked. The filter panel's selection is set to -1, a
 * frame history entry is saved, the frame is applied as -1, and the choice is logged.
 */
package app.core.listeners;

import android.view.View;

import app.editor.text.CrashLogWriter;
import app.editor.text.MediaUtils;
import app.log.Logger;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

public class FrameNoneClickListener implements View.OnClickListener {
    public final VideoMakerActivity activity;

    @Override
    public void onClick(View unused) {
        VideoMakerActivity activity = this.activity;
        Logger.logExecute();

        activity.filterPanel.getAdapter().selectItem(-1);
        // Type 6 entry, with -1 as the new value and the current frame tag as the old one. The tag
        // is read here, before applyFrame(-1, true) runs.
        activity.saveHistory(6, "-1", "" + activity.videoInfo.getFramertag(), R.string.frame);
        activity.applyFrame(-1, true);
        MediaUtils.logEvent("VideoMakerActivity", "frame", "frame_none");
        CrashLogWriter.writeAsync("editor-frame_none");
    }

    public FrameNoneClickListener(VideoMakerActivity p1) {
        this.activity = p1;
    }
}
