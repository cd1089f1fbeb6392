/*
 * Runnable that sets its view to GONE, removing it from layout; the view must not be null.
 */
package app.editor.text;

import android.view.View;

public final class HideViewCallback implements Runnable {
    public final View view;

    public HideViewCallback(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
