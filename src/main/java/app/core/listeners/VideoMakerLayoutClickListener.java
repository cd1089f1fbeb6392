/*
 * Click listener that opens the editor's effect panel by calling showEffectPanel(true) on every
 * tap.
 */
package app.core.listeners;

import android.view.View;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

public class VideoMakerLayoutClickListener implements View.OnClickListener {
    public final VideoMakerActivity activity;

    public VideoMakerLayoutClickListener(VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showEffectPanel(true);
    }
}
