/*
 * Loading dialog with one line of text: the message from the constructor, or the processing string
 * when that message is empty or null. show widens the window to full width and 360 dp tall after
 * the dialog appears.
 */
package app.player;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.R;

public class TextLoadingDialog extends Dialog {
    public String message = "";

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.load_dialog);
        TextView textView = (TextView) findViewById(R.id.loadtv);
        // A null typeface sets the default typeface.
        textView.setTypeface(null);
        // An empty or null message sets the fallback text and shows it, with the same
        // visibility as the branch that shows a message.
        if (TextUtils.isEmpty(this.message)) {
            // The fallback text comes from AppUtils.appContext, not from the dialog's own context.
            textView.setText(AppUtils.appContext.getText(R.string.dlg_processing));
            textView.setVisibility(View.VISIBLE);
            return;
        }
        textView.setText(this.message);
        textView.setVisibility(View.VISIBLE);
    }

    public TextLoadingDialog(Context context, String str) {
        super(context, R.style.MyDialogActivity);
        this.message = str;
    }

    public void dismiss() {
        super.dismiss();
    }

    public void show() {
        super.show();
        // The size is set after super.show(), once the window is shown; a width of -1 is
        // MATCH_PARENT.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = -1;
        attributes.height = AppUtils.dpToPx(360.0f);
        getWindow().setAttributes(attributes);
    }
}
