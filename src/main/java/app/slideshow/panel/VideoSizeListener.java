/*
 * Rescales a TextureVideoView each time its video's size changes. It stores the new size on the
 * view, compares the view's aspect ratio with the video's, and scales one axis up by the quotient
 * of the two. The scale pivots on the view's centre, so any overflow spills evenly off both edges
 * of that axis.
 */
package app.slideshow.panel;

import android.graphics.Matrix;
import android.media.MediaPlayer;

import com.talmelor.vdmaker.slideshow.baselibs.view.TextureVideoView;

/**
 * Recomputes the video surface transform whenever the video size changes.
 */
public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

    public final TextureVideoView view;

    public VideoSizeListener(TextureVideoView view) {
        this.view = view;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer player, int videoWidth, int videoHeight) {
        view.videoWidth = videoWidth;
        view.videoHeight = videoHeight;

        float viewWidth = view.getWidth();
        float viewHeight = view.getHeight();

        float scaleX = 1.0f;
        float scaleY = 1.0f;

        float viewAspect = viewWidth / viewHeight;
        float videoAspect = view.videoWidth / view.videoHeight;

        // Only one axis is enlarged and neither shrinks. For example, a 1000 by 500 view (aspect
        // 2) with a square video (aspect 1) gets scaleY 2, so the frame TextureView stretched to
        // the view is doubled vertically about the centre and its top and bottom fall outside.
        if (viewAspect > videoAspect) {
            scaleY = viewAspect / videoAspect;
        } else {
            scaleX = videoAspect / viewAspect;
        }

        int pivotX = (int) (viewWidth / 2.0f);
        int pivotY = (int) (viewHeight / 2.0f);

        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, pivotX, pivotY);
        view.setTransform(matrix);
    }
}
