/*
 * Toggles playback on each click by passing the opposite of isPlaying to updatePlayState, then
 * logs the state.
 */
package app.core.listeners;

import android.view.View;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

import app.editor.text.CrashLogWriter;

public final class PlayButtonClickListener implements View.OnClickListener {
    public final VideoMakerActivity activity;

    public PlayButtonClickListener(VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        VideoMakerActivity activity = this.activity;
        activity.updatePlayState(!activity.isPlaying);
        // isPlaying is read after the update call, so the log shows whatever state that call left.
        CrashLogWriter.writeAsync("editor-clickplaybt_" + activity.isPlaying);
    }
}
