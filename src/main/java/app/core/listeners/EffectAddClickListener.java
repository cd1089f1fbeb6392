/*
 * The checks run in a fixed order: first the remaining time, then whether a sticker can be added.
 * Each failing check shows its own short toast.
 */
package app.core.listeners;

import android.view.View;
import android.widget.Toast;

import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

/**
 * Opens the effect panel when an effect can still be added, otherwise shows why it cannot.
 */
public class EffectAddClickListener implements View.OnClickListener {
    public final VideoMakerActivity activity;
    
    public EffectAddClickListener(VideoMakerActivity a) {
        this.activity = a;
    }
    
	@Override
    public void onClick(View v) {
        // The time check comes first, so effectaddnotime shows even when a sticker could still be
        // added.
        if (!activity.hasEnoughTimeLeft()) {
            Toast.makeText(AppUtils.context, R.string.effectaddnotime, Toast.LENGTH_SHORT).show();
        } else if (activity.canAddSticker()) {
            activity.showEffectPanel(false);
        } else {
            Toast.makeText(AppUtils.context, R.string.lastaddnotime, Toast.LENGTH_SHORT).show();
        }
    }
}
