/*
 * Closes the sticker animation panel. When a sticker is held, its chosen animation position is
 * logged. The held sticker and the pending-change flag are then cleared, the panel is hidden, the
 * content view is shown, the canvas is made selectable again, and a history entry is recorded.
 */
package app.core.listeners;

import android.view.View;

import app.editor.text.CrashLogWriter;
import app.editor.text.MediaUtils;
import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

public final class StickerAnimationOkListener implements View.OnClickListener {
    public final VideoMakerActivity activity;
    public final VideoMakerActivity listenerActivity;

    @Override
    public final void onClick(View unused) {
        VideoMakerActivity activity = this.activity;
        // Logs the chosen position first, because animatedSticker is cleared right after.
        if(activity.animatedSticker!=null) {
            CrashLogWriter.writeAsync("stickeranimation" + activity.animatedSticker.sticker.getAnimalpos());
            MediaUtils.logEvent("VideoMakerActivity", "stickeranimation", "" + activity.animatedSticker.sticker.getAnimalpos());
        }
        activity.animatedSticker = null;
        activity.hasPendingChange = false;
        // stickerAnimationPanel already exists here. It is created by the click that opens the
        // panel, and that click also attaches this listener to the panel's OK button.
        activity.stickerAnimationPanel.setVisibility(View.GONE);
        activity.contentView.setVisibility(View.VISIBLE);
        activity.stickerCanvas.setIsunsel(false);
        // A history entry (type 4) records stickerList under the animation title.
        activity.postCall(4, AppUtils.HistoryUtil.toJson(activity.stickerList), R.string.animation);
    }

    public StickerAnimationOkListener(VideoMakerActivity p1, VideoMakerActivity p2) {
        this.activity = p1;
        this.listenerActivity = p2;
    }
}
