package app.edit.panel;

import android.content.Intent;
import android.view.View;

import app.core.listeners.AddMusicListener;
import app.editor.text.MediaUtils;
import app.editor.text.CrashLogWriter;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.custom.view.ViewAddMyMusic;

/** Starts file picker for local music. */
public final class FindMusicClickListener implements android.view.View.OnClickListener {
    public final ViewAddMyMusic musicView;

    @Override
    public final void onClick(View v) {
        // Nothing happens unless a find-music listener is set. That listener must be an
        // AddMusicListener or the cast fails.
        ViewAddMyMusic.FindMusicListener fl = this.musicView.findMusicListener;
        if (fl != null) {
            AddMusicListener impl = (AddMusicListener) fl;
            VideoMakerActivity act = impl.activity;

            // If no app can handle GET_CONTENT, the exception is caught and printed. Logging is
            // then skipped because it comes after the launch.
            try {
                act.isDirty3 = true;
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("audio/*");
                // The picked audio returns to the activity's onActivityResult with request code
                // 20.
                act.startActivityForResult(intent, 20);
                // record the find-music event
                MediaUtils.logEvent("VideoMakerActivity", "music", "findmusic");
                CrashLogWriter.writeAsync("editor-findmusic");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public FindMusicClickListener(ViewAddMyMusic musicView) {
        this.musicView = musicView;
    }
}
