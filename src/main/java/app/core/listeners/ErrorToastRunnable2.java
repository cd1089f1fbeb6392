/*
 * A runnable that, when run, shows the activity's errortoast string as a long toast, so the toast
 * can be posted and shown later.
 */
package app.core.listeners;

import app.editor.text.MediaUtils;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

public final class ErrorToastRunnable2 implements Runnable {
    public final VideoMakerActivity activity;

    @Override
    public final void run() {
    	VideoMakerActivity activity = this.activity;
        MediaUtils.showLongToast(activity.getString(R.string.errortoast));
    }

    public ErrorToastRunnable2(VideoMakerActivity p1) {
        this.activity = p1;
    }
}
