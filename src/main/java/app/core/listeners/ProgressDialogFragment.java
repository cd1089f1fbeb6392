package app.core.listeners;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.talmelor.vdmaker.R;

import i.n.b.c0;
import i.n.b.l_2;

public class ProgressDialogFragment extends l_2 {
    @Override
    public Dialog G0(final Bundle savedInstanceState) {
        String text = null;
        // With no arguments or no "text" key, the message stays null.
        Bundle arguments = this.t_2;
        if (arguments != null) {
            text = arguments.getString("text");
        }

        ProgressDialog dialog = new ProgressDialog(this.j(), R.style.AppCompatAlertDialogStyle);
        // A dim amount of 0 leaves the screen behind undimmed. Touches outside the dialog do not
        // close it.
        dialog.getWindow().setDimAmount(0f);
        dialog.setMessage(text);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void J0(final c0 manager, final String tag) {
        super.J0(manager, tag);
    }
}
