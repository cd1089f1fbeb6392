/*
 * Dialog fragment that builds a progress dialog with no background dim, taking its message from
 * the "text" argument.
 */
package app.core.listeners;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.talmelor.vdmaker.R;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class ProgressDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // With no arguments, or no "text" entry, the message stays null.
        String text = null;
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            text = arguments.getString("text");
        }

        ProgressDialog dialog = new ProgressDialog(this.getContext(), R.style.AppCompatAlertDialogStyle);
        dialog.getWindow().setDimAmount(0f);
        dialog.setMessage(text);
        // Only outside touches are blocked, so the dialog's other cancel behaviour keeps its
        // ProgressDialog default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * show only delegates to the DialogFragment implementation.
     */
    @Override
    public void show(final FragmentManager manager, final String tag) {
        super.show(manager, tag);
    }
}
