/*
 * Fades a touched view to 0.6 alpha on press and back to 1.0 on release or cancel. It returns
 * false so taps still reach click listeners.
 */
package app.ui.effect;

import android.view.MotionEvent;
import android.view.View;

public class FadeTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action == 0) {
            view.setAlpha(0.6f);
        } else if (action == 1) {
            view.setAlpha(1.0f);
        } else if (action != 3) {
        } else {
            view.setAlpha(1.0f);
        }
        return false;
    }
}
