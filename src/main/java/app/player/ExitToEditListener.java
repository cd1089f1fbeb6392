/*
 * Click handler for the exit screen's back-to-edit view. It reads the host ExitVideoFragment's
 * playType at click time, after that fragment's initViews has set it from the arguments.
 */
package app.player;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public final class ExitToEditListener implements View.OnClickListener {

    public final ExitVideoFragment host;

    @Override
    public final void onClick(View view) {
        ExitVideoFragment host = this.host;

        // With playType 0 the activity finishes with key_video_created set to true. Any other
        // playType calls popBackStack() twice.
        if (host.playType == 0) {
            Intent intent = new Intent();
            intent.putExtra("key_video_created", true);
            host.requireActivity().setResult(Activity.RESULT_OK, intent);
            host.requireActivity().finish();
            return;
        }

        // The first pop removes the exit screen that showExitScreen put on the back stack, and the
        // second removes the entry beneath it.
        host.requireActivity().getSupportFragmentManager().popBackStack();
        host.requireActivity().getSupportFragmentManager().popBackStack();
    }

    public ExitToEditListener(ExitVideoFragment host) {
        this.host = host;
    }
}
