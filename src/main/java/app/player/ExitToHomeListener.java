package app.player;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.talmelor.vdmaker.slideshow.activity.MainActivity;

public final class ExitToHomeListener implements View.OnClickListener {

    public final ExitVideoFragment host;

    @Override
    public final void onClick(View view) {
        ExitVideoFragment host = this.host;

        // With playType 0 MainActivity opens on its home fragment. Other types call popBackStack() while i is
        // below getBackStackEntryCount().
        if (host.playType == 0) {
            Intent intent = new Intent(host.requireContext(), MainActivity.class);
            intent.putExtra("key_open_home_fragment", true);
            // new task, clearing the existing task
            intent.setFlags(268468224);
            host.startActivity(intent);
            return;
        }

        FragmentManager fragmentManager = host.requireActivity().getSupportFragmentManager();

        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
    }

    public ExitToHomeListener(ExitVideoFragment host) {
        this.host = host;
    }
}
