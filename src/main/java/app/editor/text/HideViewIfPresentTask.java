/*
 * Runnable that sets its view to GONE when run, and does nothing if it was given a null view.
 */
package app.editor.text;

import android.view.View;

public class HideViewIfPresentTask implements Runnable {
    public final View view;

    public HideViewIfPresentTask(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
