/*
 * Resizes the full-screen video container whenever the player reports a new video size.
 */
package app.core.listeners;

import android.media.MediaPlayer;
import android.widget.RelativeLayout;

import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.slideshow.activity.FullScreenActivity;

public final class FullScreenVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    public final FullScreenActivity activity;

    public FullScreenVideoSizeListener(final FullScreenActivity activity) {
        this.activity = activity;
    }

    // Fits the video container into the screen while keeping the video's aspect ratio.
    @Override
    public final void onVideoSizeChanged(final MediaPlayer player, final int videoWidth, final int videoHeight) {
        FullScreenActivity activity = this.activity;
        // Float division is used, so a videoHeight of 0 yields an infinite or NaN ratio instead of
        // throwing.
        float videoRatio = ((float) videoWidth) / videoHeight;
        float targetWidth = AppUtils.getScreenWidth();
        float targetHeight = AppUtils.getScreenHeight();
        float fittedHeight;
        // When the screen is wider than the video, height is the limit and width becomes height
        // times ratio. Otherwise width is the limit and height becomes width over ratio. For
        // example, a 1080x1920 screen (ratio 0.5625) with a 1920x1080 video (ratio about 1.78)
        // takes the else branch and gives 1080 by about 607.5.
        if ((float) AppUtils.getScreenWidth() / AppUtils.getScreenHeight() > videoRatio) {
            targetWidth = targetHeight * videoRatio;
            fittedHeight = targetHeight;
        } else {
            fittedHeight = targetWidth / videoRatio;
        }

        // If the fitted height still exceeds the screen, the width is recomputed from the screen
        // height. Otherwise the fitted height replaces the screen height.
        if (fittedHeight > targetHeight) {
            targetWidth = targetHeight * videoRatio;
        } else {
            targetHeight = fittedHeight;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.videoContainer.getLayoutParams();
        // The int casts truncate, so 607.5 becomes 607.
        layoutParams.width = (int) targetWidth;
        layoutParams.height = (int) targetHeight;
        activity.videoContainer.setLayoutParams(layoutParams);
    }
}
