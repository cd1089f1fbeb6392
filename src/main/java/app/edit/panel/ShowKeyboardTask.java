/*
 * Runnable that requests focus on the music view and then asks the input method manager to show
 * the soft keyboard for its search box, with no extra flags.
 */
package app.edit.panel;

import android.view.inputmethod.InputMethodManager;

import com.talmelor.vdmaker.slideshow.custom.view.ViewAddMyMusic;

public class ShowKeyboardTask implements Runnable {

    public final ViewAddMyMusic musicView;
    public final InputMethodManager inputManager;

    public ShowKeyboardTask(ViewAddMyMusic musicView, InputMethodManager inputManager) {
        this.musicView = musicView;
        this.inputManager = inputManager;
    }
    @Override

    public void run() {
        musicView.requestFocus();
        inputManager.showSoftInput(musicView.searchEdit, 0);
    }
}
