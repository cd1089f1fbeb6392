/*
 * Click listener that sends a tap to the full-screen activity's onBackPressed, so the button acts
 * like the system back action.
 */
package app.core.listeners;

import android.view.View;

import com.talmelor.vdmaker.slideshow.activity.FullScreenActivity;

public class FullScreenBackListener implements View.OnClickListener {
    public final FullScreenActivity activity;

    public FullScreenBackListener(FullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
