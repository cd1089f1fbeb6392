/*
 * Runnable that calls setSizeChange(1) on the sticker selected in the activity's text view at the
 * moment it runs, not when it is created.
 */
package app.ui.text;

import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.AddTextActivity;

public final class SizeResetRunnable implements Runnable {
    public final AddTextActivity activity;

    public SizeResetRunnable(AddTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.addTextView.getCurrentSelSticker().setSizeChange(1);
    }
}
