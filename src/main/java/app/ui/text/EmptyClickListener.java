/*
 * Stateless click listener shared through one static instance; a click changes no view or state.
 */
package app.ui.text;

import android.view.View;

import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.AddTextActivity;

public final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener instance = new EmptyClickListener();

    @Override
    public void onClick(View v) {
        int[] colorResIds = AddTextActivity.colorResIds;
    }
}
