package app.core.listeners;

import android.view.View;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

public final class ResetBackgroundClickListener implements View.OnClickListener {
    public final VideoMakerActivity activity;

    @Override
    public final void onClick(View unused) {
    	VideoMakerActivity a = this.activity;
        // Calls the editor's setBackground with null.
        a.setBackground(null);
    }

    public ResetBackgroundClickListener(VideoMakerActivity p1) {
        this.activity = p1;
    }
}
