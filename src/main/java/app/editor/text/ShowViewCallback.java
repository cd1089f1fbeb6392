/*
 * Runnable that makes its non-null view VISIBLE when run, putting it back into layout.
 */
package app.editor.text;

import android.view.View;

public final class ShowViewCallback implements Runnable {
    public final View view;

    public ShowViewCallback(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
    }
}
