/*
 * Play-button listener for the full-screen player. It logs the current playbackWanted flag through
 * CrashLogWriter, then asks the activity for the opposite state.
 */
package app.core.listeners;

import android.view.View;

import app.editor.text.CrashLogWriter;

import com.talmelor.vdmaker.slideshow.activity.FullScreenActivity;

import java.util.Objects;

public final class FullScreenPlayClickListener implements View.OnClickListener {
    public final FullScreenActivity activity;
    public FullScreenPlayClickListener(FullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        FullScreenActivity activity = this.activity;
        Objects.requireNonNull(activity);
        // The logged value is the state before the toggle. For example, "editor-clickplaybt_true"
        // is written when setPlaying(false) follows.
        CrashLogWriter.writeAsync("editor-clickplaybt_" + activity.playbackWanted);
        activity.setPlaying(!activity.playbackWanted);
    }
}
