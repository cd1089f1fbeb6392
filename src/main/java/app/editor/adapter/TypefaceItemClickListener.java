/*
 * Applies a tapped font: the adapter's listener is cast to ActivityCallback, and that callback's
 * AddTextActivity receives the font's name through applyFont.
 */
package app.editor.adapter;

import android.view.View;

import app.textsticker.FontItem;
import app.ui.text.ActivityCallback;

import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.AddTextActivity;

import java.util.Objects;

public final class TypefaceItemClickListener implements View.OnClickListener {

    public final TypefaceAdapter adapter;
    public final FontItem item;

    public TypefaceItemClickListener(TypefaceAdapter adapter, FontItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View it) {
        TypefaceAdapter adapter = this.adapter;
        FontItem item = this.item;
        TypefaceAdapter.OnTypefaceClickListener listener = adapter.listener;
        if (listener != null) {
            // Any other implementation of the listener interface makes this cast throw
            // ClassCastException, and a null activity throws NullPointerException on the next
            // line.
            AddTextActivity activity = ((ActivityCallback) listener).activity;
            Objects.requireNonNull(activity);

            activity.applyFont(item.name);
        }
    }
}
