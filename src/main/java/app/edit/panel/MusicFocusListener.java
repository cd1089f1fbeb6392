package app.edit.panel;

import android.view.View;

import app.core.listeners.MusicChooseCallback;

import com.talmelor.vdmaker.slideshow.custom.view.ViewAddMyMusic;

/** Notifies the music choose listener when the view gains focus. */
public final class MusicFocusListener implements android.view.View.OnFocusChangeListener {
    public final ViewAddMyMusic musicView;
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        ViewAddMyMusic nm = this.musicView;
        // Only gaining focus resets the music choice; losing focus does nothing. stopListener must
        // be a MusicChooseCallback or the cast fails.
        if (hasFocus && nm.stopListener != null) {
            ((MusicChooseCallback) nm.stopListener).resetMusicSelection();
        }
    }

    public MusicFocusListener(ViewAddMyMusic musicView) {
        this.musicView = musicView;
    }
}
