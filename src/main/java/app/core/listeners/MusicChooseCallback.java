/*
 * Reset callback for the music chooser. It releases the editor's media player, sets the three
 * selection indexes to -1, then clears the chooser's recommended selection and its adapter's
 * selection.
 */
package app.core.listeners;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.custom.view.MusicChooseView;

/**
 * Clears the active music selection of the chooser panel. An
 * IllegalStateException thrown while doing so is only printed.
 */
public final class MusicChooseCallback implements MusicChooseView.MusicStopListener {
    private final VideoMakerActivity activity;

    public MusicChooseCallback(VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void resetMusicSelection() {
        try {
            activity.releaseMediaPlayer();
            activity.audioPosition = -1;
            activity.assetIndex = -1;
            activity.selectedIndex2 = -1;
            activity.musicChooser.resetRecSelection();
            // The adapter may be null; in that case only the recommended selection is cleared.
            if (activity.musicChooser.getSelfadapter() != null) {
                activity.musicChooser.getSelfadapter().setSelected(-1);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
