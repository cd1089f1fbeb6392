/*
 * Click handler that switches the text activity to its font tab and records a "Text_font" event
 * twice, once through MediaUtils and once through the activity's own logEvent.
 */
package app.ui.text;

import android.view.View;

import app.editor.text.MediaUtils;

import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.AddTextActivity;

public final class FontClickListener implements View.OnClickListener {
    public final AddTextActivity activity;

    public FontClickListener(AddTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddTextActivity textActivity = activity;
        textActivity.showFontTab();
        MediaUtils.logEvent("AddTextActivity", "editText", "Text_font");
        textActivity.logEvent("editText", "Text_font");
    }
}
