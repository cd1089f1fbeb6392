/*
 * Runnable that makes the text menu container visible; it changes a view, so it must run on the UI
 * thread.
 */
package app.ui.text;

import android.view.View;

import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.AddTextActivity;

public final class ShowPanelRunnable implements Runnable {
    public final AddTextActivity activity;

    public ShowPanelRunnable(AddTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.textMenuContainer.setVisibility(View.VISIBLE);
    }
}
