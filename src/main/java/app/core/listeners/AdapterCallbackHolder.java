/*
 * Keeps a reference to the editor activity for use as a scale-ratio click listener, and adds no
 * behaviour of its own.
 */
package app.core.listeners;

import app.slideshow.panel.ScaleRatioView;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

public final class AdapterCallbackHolder implements ScaleRatioView.ScaleClickListener {
    public final VideoMakerActivity activity;

    public AdapterCallbackHolder(VideoMakerActivity p1) {
        this.activity = p1;
    }
}
