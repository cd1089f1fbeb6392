/*
 * Runnable that sets its non-null view to GONE, taking it out of layout.
 */
package app.editor.text;

import android.view.View;

public final class HideViewTask implements Runnable {
    public final View view;

    public HideViewTask(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
