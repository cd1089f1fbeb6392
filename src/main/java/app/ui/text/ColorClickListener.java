/*
 * Click handler that opens the keyboard on the text activity and then selects tab index 0; the
 * clicked view is not used.
 */
package app.ui.text;

import android.view.View;

import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.AddTextActivity;

public final class ColorClickListener implements View.OnClickListener {
    public final AddTextActivity activity;

    public ColorClickListener(AddTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddTextActivity textActivity = activity;
        textActivity.showKeyboard();
        int selectTabIndex = 0;
        textActivity.selectTab(selectTabIndex);
    }
}
