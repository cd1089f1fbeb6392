package app.player;

import android.content.Intent;
import android.view.View;

import com.talmelor.vdmaker.slideshow.activity.MainActivity;

import i.n.b.c0;

public final class ExitToHomeListener implements View.OnClickListener {

    public final ExitVideoFragment host;

    @Override
    public final void onClick(View view) {
        ExitVideoFragment host = this.host;

        // With playType 0 MainActivity opens on its home fragment. Other types call Y() while i is
        // below J().
        if (host.playType == 0) {
            Intent intent = new Intent(host.q0(), MainActivity.class);
            intent.putExtra("key_open_home_fragment", true);
            // new task, clearing the existing task
            intent.setFlags(268468224);
            host.C0(intent);
            return;
        }

        c0 fragmentManager = host.p0().t();

        for (int i = 0; i < fragmentManager.J(); i++) {
            fragmentManager.Y();
        }
    }

    public ExitToHomeListener(ExitVideoFragment host) {
        this.host = host;
    }
}
