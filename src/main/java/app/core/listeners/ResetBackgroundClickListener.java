package app.core.listeners;

import android.view.View;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

public final class ResetBackgroundClickListener implements View.OnClickListener {
    public final VideoMakerActivity activity;

    @Override
    public final void onClick(View unused) {
    	VideoMakerActivity a = this.activity;
        // Mirrors the selected sticker (the editor's removeSticker(BaseSticker) toggles the mirror
        // of the canvas's selected sticker and records it).
        a.removeSticker((app.sticker.anim.BaseSticker) null);
    }

    public ResetBackgroundClickListener(VideoMakerActivity p1) {
        this.activity = p1;
    }
}
