/*
 * Runnable that shows the editor activity's errortoast string as a long toast each time it runs.
 */
package app.core.listeners;

import app.editor.text.MediaUtils;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

public final class VideoMakerErrorToastRunnable implements Runnable {
    public final VideoMakerActivity activity;
    public VideoMakerErrorToastRunnable(VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MediaUtils.showLongToast(activity.getString(R.string.errortoast));
    }
}
