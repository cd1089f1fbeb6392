/*
 * On click, asks the activity to step history with true, but only when tryAcquireDelayed(500)
 * grants the click.
 */
package app.core.listeners;

import android.view.View;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

public final class DebouncedClickListener implements View.OnClickListener {
    public final VideoMakerActivity activity;
    
    @Override
    public final void onClick(View unused) {
        VideoMakerActivity whr = this.activity;
        // A false result drops the click with no effect.
        boolean isClick = whr.tryAcquireDelayed(500);
        if (isClick){
            whr.stepHistory(true);
        }
    }

    public DebouncedClickListener(VideoMakerActivity p1) {
        this.activity = p1;
    }
}
