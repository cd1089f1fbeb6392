/*
 * When run, redraws the sticker canvas and sets it to selected with its touch result set to true.
 */
package app.core.listeners;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

public class InvalidateRunnable implements Runnable {
    public final VideoMakerActivity activity;

    @Override
    public void run() {
        VideoMakerActivity activity = this.activity;
        // invalidate only schedules a redraw. The focus, selected and touch-result settings follow
        // on the same canvas.
        activity.stickerCanvas.invalidate();
        activity.stickerCanvas.findFocus();
        activity.stickerCanvas.setSelected(true);
        activity.stickerCanvas.setTouchResult(true);
    }

    public InvalidateRunnable(VideoMakerActivity activity) {
        this.activity = activity;
    }
}
