/*
 * Handles the editor's cancel button. It pauses playback, logs "editor-showdialogCancel"
 * asynchronously and has the activity save a draft through saveDraftDelayed.
 */
package app.core.listeners;

import android.view.View;

import app.editor.text.CrashLogWriter;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

public final class VideoMakerCancelClickListener implements View.OnClickListener {
    public final VideoMakerActivity activity;

    public VideoMakerCancelClickListener(final VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        VideoMakerActivity activity = this.activity;
        // Playback is paused before the draft save is requested.
        activity.updatePlayState(false);
        CrashLogWriter.writeAsync("editor-showdialogCancel");
        activity.saveDraftDelayed();
    }
}
