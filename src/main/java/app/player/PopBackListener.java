/*
 * Tapping the exit screen's main view pops the top back-stack entry, the one that showExitScreen
 * added for the exit screen.
 */
package app.player;

import android.view.View;

public final class  PopBackListener implements View.OnClickListener {

    public final ExitVideoFragment host;

    @Override
    public final void onClick(View view) {
        host.requireActivity().getSupportFragmentManager().popBackStack();
    }

    public PopBackListener(ExitVideoFragment host) {
        this.host = host;
    }
}
