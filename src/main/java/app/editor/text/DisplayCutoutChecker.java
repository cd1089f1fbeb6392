package app.editor.text;

import android.view.DisplayCutout;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Updates the shared hasCutout flag from the window insets; getDisplayCutout needs API 28 or
 * later.
 */
public final class DisplayCutoutChecker implements Runnable {
    /** The check runs once: BaseActivity clears this before posting it. */
    public static boolean checkCutout = true;
    /** Whether the screen has a cutout (notch). */
    public static boolean hasCutout;
    /** Device models known to have a notch; none are listed. */
    public static List<String> notchModels = new ArrayList<>();

    public final View view;

    public DisplayCutoutChecker(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Insets are null while the view is not attached; then the flag keeps its old value.
        if (view.getRootWindowInsets() != null) {
            DisplayCutout displayCutout = view.getRootWindowInsets().getDisplayCutout();
            hasCutout = displayCutout != null && displayCutout.getBoundingRects().size() != 0;
        }
    }
}
