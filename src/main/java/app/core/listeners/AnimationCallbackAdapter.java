/*
 * Turns banner ad results into work for the video editor. A load posts a PlaybackReadyTask to the
 * activity's progressHandler, and a failure posts a ResumeHideTask to the same handler, so neither
 * task runs inside the callback itself.
 */
package app.core.listeners;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

import app.promo.BannerAdHelper;

public class AnimationCallbackAdapter implements BannerAdHelper.BannerListener {

    public final VideoMakerActivity activity;

    public AnimationCallbackAdapter(VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded() {
        activity.progressHandler.post(new PlaybackReadyTask(this));
    }

    @Override
    public void onFailed(int error) {
        activity.progressHandler.post(new ResumeHideTask(this));
    }
}
