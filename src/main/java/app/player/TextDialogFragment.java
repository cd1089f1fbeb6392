/*
 * Hosts a TextLoadingDialog whose message comes from the "text" argument, defaulting to an empty
 * string, which the dialog replaces with its processing text.
 */
package app.player;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class TextDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = new TextLoadingDialog(getContext(), getArguments().getString("text", ""));
        // The background is not dimmed, and touches outside the dialog do not dismiss it.
        dialog.getWindow().setDimAmount(0.0f);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void show(FragmentManager fragmentManager, String str) {
        super.show(fragmentManager, str);
    }


}
