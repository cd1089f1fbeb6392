/*
 * Seek-bar listener that turns a committed progress value into the animation time of the sticker
 * currently selected on the editor's timeline, and ignores intermediate drag values. On commit it
 * reads the selection from the activity's progress bar, stores it and a preview window on the
 * activity, and flags an unsaved change. It then asks the activity to redraw its sticker layer.
 */
package app.core.listeners;

import app.editor.text.CrashLogWriter;
import app.log.Logger;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.baselibs.view.SeekBarView;

/**
 * Sets the animation time of the selected sticker from the seek bar value,
 * using at least 100.
 */
public class AnimationSpeedListener implements SeekBarView.CombinedProgressListener {
    private final VideoMakerActivity activity;

    public AnimationSpeedListener(VideoMakerActivity host) {
        this.activity = host;
    }

    @Override
    public void onProgressChanged(int progress) {
    }

    @Override
    public void onProgressCommitted(int progress) {
        // Values below 100 are raised to 100: 40 becomes 100, while 250 stays 250.
        int nativeSpeed = progress < 100 ? 100 : progress;
        VideoMakerActivity host = this.activity;
        // Stored on the activity even when null, replacing any earlier selection.
        host.animatedSticker = host.progressBar2.getSelstickeritem();
        Logger.info(this.activity.animatedSticker == null);
        VideoMakerActivity host1 = this.activity;
        if (host1.animatedSticker != null) {
            host1.previewStart = host1.animatedSticker.sticker.getStarttime();
            VideoMakerActivity host2 = this.activity;
            // The preview ends 500 ms before the sticker stops. A sticker from 1000 to 4000 gives
            // a window of 1000 to 3500.
            host2.endTime = host2.animatedSticker.sticker.getStoptime() - 500;
            Logger.info(this.activity.animatedSticker.getTag());
            VideoMakerActivity host3 = this.activity;
            host3.hasPendingChange = true;
            host3.animatedSticker.sticker.setAnimaltime(nativeSpeed);
            // The redraw comes after the new time is set, so it shows the new speed.
            this.activity.refreshStickerLayer();
            CrashLogWriter.writeAsync("editor-animation speed= " + nativeSpeed);
        }
    }
}
