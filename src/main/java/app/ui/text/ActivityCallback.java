/*
 * Implements the typeface click listener interface while holding the AddTextActivity it belongs
 * to; it declares no methods of its own.
 */
package app.ui.text;

import app.editor.adapter.TypefaceAdapter;

import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.AddTextActivity;

public final class ActivityCallback implements TypefaceAdapter.OnTypefaceClickListener {
    public final AddTextActivity activity;

    public ActivityCallback(AddTextActivity activity) {
        this.activity = activity;
    }

}
