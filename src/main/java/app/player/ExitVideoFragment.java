/*
 * Exit screen that VideoPlayerFragment adds over the player. initViews, run from onViewCreated,
 * reads playType and wires three views to listeners that go back to editing, go home, or just
 * close this screen.
 */
package app.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmelor.vdmaker.R;

public class ExitVideoFragment extends BaseFragment {

    public int playType = 0;

    public void initViews() {
        // getArguments() must be non-null here, and a missing key gives 0.
        playType = getArguments().getInt("key_type_play_video", 0);
        findViewById(R.id.view_back_to_edit).setOnClickListener(new ExitToEditListener(this));
        findViewById(R.id.view_back_to_home).setOnClickListener(new ExitToHomeListener(this));
        findViewById(R.id.view_main).setOnClickListener(new PopBackListener(this));
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_exit_video_play, viewGroup, false);
    }
}
