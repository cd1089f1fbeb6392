/*
 * A click listener that does nothing, so clicks are accepted and ignored.
 */
package app.ui.effect;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
    }
}
