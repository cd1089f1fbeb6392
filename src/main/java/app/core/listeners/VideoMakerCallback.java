/*
 * Animation-select listener that only stores the two VideoMakerActivity references given to its
 * constructor and declares no methods of its own.
 */
package app.core.listeners;

import app.ui.effect.StickerAnimationView.AnimationSelectListener;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

public final class VideoMakerCallback implements AnimationSelectListener {
    public VideoMakerCallback(VideoMakerActivity activity, VideoMakerActivity secondActivity) {
        this.activity = activity;
        this.secondActivity = secondActivity;
    }

    public final VideoMakerActivity activity;
    public final VideoMakerActivity secondActivity;
}
