/*
 * Resets the music selection whenever the view is touched, then returns false so the touch is not
 * consumed and normal handling still runs. The stop listener is read on each touch, so it may be
 * set after this listener is installed.
 */
package app.edit.panel;

import android.view.MotionEvent;
import android.view.View;

import app.core.listeners.MusicChooseCallback;

import com.talmelor.vdmaker.slideshow.custom.view.MusicChooseView;
import com.talmelor.vdmaker.slideshow.custom.view.ViewAddMyMusic;

public class MusicTouchListener implements View.OnTouchListener {

    public final ViewAddMyMusic musicView;

    public MusicTouchListener(ViewAddMyMusic musicView) {
        this.musicView = musicView;
    }
        @Override public boolean onTouch(View root, MotionEvent event) {
         final  MusicChooseView.MusicStopListener stopListener = musicView.stopListener;
            if (stopListener != null) {
                ((MusicChooseCallback) stopListener).resetMusicSelection();
            }
            return false;
        }

}
