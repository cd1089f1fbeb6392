package app.ui.text;

import android.view.View;

import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.AddTextActivity;

/**
 * A click calls activity.showArtTab(); the clicked view is not used.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final AddTextActivity activity;

    public ConfirmClickListener(AddTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showArtTab();
    }
}
