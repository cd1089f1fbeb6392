/*
 * Click handler that closes the text editing menu: it hides the keyboard first, then sets the edit
 * menu to GONE so the menu takes no layout space.
 */
package app.ui.text;

import android.view.View;

import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.AddTextActivity;

public final class HideOptionsClickListener implements View.OnClickListener {
    public final AddTextActivity activity;

    public HideOptionsClickListener(AddTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddTextActivity hideTextEditMenu = activity;
        hideTextEditMenu.hideKeyboard();
        hideTextEditMenu.editTextMenu.setVisibility(View.GONE);
    }
}
