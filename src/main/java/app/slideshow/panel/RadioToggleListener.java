package app.slideshow.panel;

import android.view.View;
import android.widget.RadioButton;

/**
 * Toggles the "select all" apply-animation checkbox when the container is clicked.
 */
public final class RadioToggleListener implements View.OnClickListener {

    public final AnimationPanel panel;

    public RadioToggleListener(AnimationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        // Inverts the current state, so each container click flips the radio whatever its prior
        // value.
        panel.selectAllRadio.setChecked(!panel.selectAllRadio.isChecked());
    }
}
