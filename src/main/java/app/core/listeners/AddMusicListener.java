/*
 * Keeps a reference to the editor activity for use as a find-music listener, and adds no behaviour
 * of its own.
 */
package app.core.listeners;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.custom.view.ViewAddMyMusic;

public final class AddMusicListener implements ViewAddMyMusic.FindMusicListener {
	public final VideoMakerActivity activity;

    public AddMusicListener(VideoMakerActivity p1) {
        this.activity = p1;
    }
}
