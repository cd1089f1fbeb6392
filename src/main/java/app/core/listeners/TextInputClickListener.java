/*
 * On click, logs a Text_Keyboard editText event and opens the activity's text editor with argument
 * 0.
 */
package app.core.listeners;

import android.view.View;

import app.editor.text.MediaUtils;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

public final class TextInputClickListener implements View.OnClickListener {
    public final VideoMakerActivity activity;

    @Override
    public final void onClick(View unused) {
        VideoMakerActivity whr = this.activity;
        MediaUtils.logEvent("VideoMakerActivity", "editText", "Text_Keyboard");
        whr.openTextEditor(0);
    }

    public TextInputClickListener(VideoMakerActivity p1) {
        this.activity = p1;
    }
}
