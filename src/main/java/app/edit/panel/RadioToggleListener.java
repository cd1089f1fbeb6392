/*
 * Flips the background picker's "selected all" radio button on each click, so a second click
 * unchecks it, which a RadioButton does not do by itself.
 */
package app.edit.panel;

import android.view.View;
import android.widget.RadioButton;

public final class RadioToggleListener implements View.OnClickListener {
    public final BackgroundPickView owner;

    public RadioToggleListener(BackgroundPickView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        final RadioButton radioButton = owner.selectedAllRb;
        radioButton.setChecked(!radioButton.isChecked());
    }
}
