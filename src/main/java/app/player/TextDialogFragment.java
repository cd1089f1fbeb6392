package app.player;

import android.app.Dialog;
import android.os.Bundle;

import i.n.b.c0;

public class TextDialogFragment extends i.n.b.l_2 {

    @Override
    public Dialog G0(Bundle bundle) {
        // A missing "text" argument becomes "", which makes TextLoadingDialog take its
        // empty-message branch.
        Dialog dialog = new TextLoadingDialog(j(), t_2.getString("text", ""));
        // The dialog has no dim, and touches outside it do not cancel it.
        dialog.getWindow().setDimAmount(0.0f);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void J0(c0 fragmentManager, String str) {
        super.J0(fragmentManager, str);
    }


}
