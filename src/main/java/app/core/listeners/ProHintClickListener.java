/*
 * On click, shows the already_pro string as a short toast on the main screen, and changes nothing
 * else.
 */
package app.core.listeners;

import android.view.View;

import app.editor.text.MediaUtils;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.activity.MainActivity;

public final class ProHintClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View unused) {
        MainActivity activity = this.activity;
        MediaUtils.showShortToast(activity.getString(R.string.already_pro));
    }

    public ProHintClickListener(MainActivity p1) {
        this.activity = p1;
    }
}
