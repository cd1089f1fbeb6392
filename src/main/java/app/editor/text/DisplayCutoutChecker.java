package app.editor.text;

import android.view.DisplayCutout;
import android.view.View;

/**
 * Updates the shared hasCutout flag from the window insets; getDisplayCutout needs API 28 or
 * later.
 */
public final class DisplayCutoutChecker implements Runnable {
    public final View view;

    public DisplayCutoutChecker(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Insets are null while the view is not attached; then the flag keeps its old value.
        if (view.getRootWindowInsets() != null) {
            DisplayCutout displayCutout = view.getRootWindowInsets().getDisplayCutout();
            DisplayFlags.hasCutout = displayCutout != null && displayCutout.getBoundingRects().size() != 0;
        }
    }
}
