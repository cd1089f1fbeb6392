/*
 * Toolbar back handler for the player screen that starts the rating-or-exit flow in
 * showAdThenExit.
 */
package app.player;

import android.view.View;

import com.talmelor.vdmaker.R;

public final class PlayerBackListener implements View.OnClickListener {

    public final VideoPlayerFragment host;

    @Override
    public final void onClick(View view) {
        VideoPlayerFragment host = this.host;

        // Skipped when the exit screen already sits in main_container, so repeated presses do not
        // add a second one.
        if (!(host.requireActivity().getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ExitVideoFragment)) {
            host.showAdThenExit();
        }
    }

    public PlayerBackListener(VideoPlayerFragment host) {
        this.host = host;
    }
}
