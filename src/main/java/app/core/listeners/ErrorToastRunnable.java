/*
 * Shows the errortoast string resource as a long toast, reading the activity through the
 * ErrorToastRunnable2 host it was given.
 */
package app.core.listeners;

import app.editor.text.MediaUtils;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

public final class ErrorToastRunnable implements Runnable {
    public final ErrorToastRunnable2 host;

    public ErrorToastRunnable(final ErrorToastRunnable2 host) {
        this.host = host;
    }

    @Override
    public final void run() {
        MediaUtils.showLongToast(this.host.activity.getString(R.string.errortoast));
    }
}
