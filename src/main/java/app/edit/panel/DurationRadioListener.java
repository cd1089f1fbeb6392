/*
 * Flips the checked state of a DurationView's "selected all" radio button on each click.
 */
package app.edit.panel;

import android.view.View;
import android.widget.RadioButton;

public final class DurationRadioListener implements View.OnClickListener {
    public final DurationView owner;

    public DurationRadioListener(DurationView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        final DurationView durationView = owner;
        RadioButton radioButton = durationView.selectedAllRadio;

        // A plain RadioButton does not uncheck itself when clicked again, so its state is flipped
        // by hand.
        radioButton.setChecked(!radioButton.isChecked());
    }
}
