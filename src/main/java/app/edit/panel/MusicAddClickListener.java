/*
 * On a click, clears the current music choice through the view's stop listener. If a search box
 * exists, it drops focus and schedules a ShowKeyboardTask on that box 500 ms later.
 */
package app.edit.panel;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.core.listeners.MusicChooseCallback;

import com.talmelor.vdmaker.slideshow.custom.view.ViewAddMyMusic;

public class MusicAddClickListener implements View.OnClickListener {
    public final ViewAddMyMusic addView;

    public MusicAddClickListener(ViewAddMyMusic viewAddMyMusic) {
        this.addView = viewAddMyMusic;
    }

    @Override
    public void onClick(View view) {
        // The stop listener is cast to MusicChooseCallback, so any other type throws
        // ClassCastException.
        if (this.addView.stopListener != null) {
            ((MusicChooseCallback) this.addView.stopListener).resetMusicSelection();
        }
        if(this.addView.searchEdit != null){
            this.addView.clearFocus();
            // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
            InputMethodManager inputMethodManager = (InputMethodManager)this.addView.getContext().getSystemService("input_method");
            this.addView.searchEdit.postDelayed(new ShowKeyboardTask(this.addView,inputMethodManager),500l);
        }
    }
}
