/*
 * Text watcher for the music search box. Before each edit it records the old text and resets the
 * current music selection. After the edit, if the text really changed, it either restores the full
 * list or submits a background search for the new query to the adapter's executor. Comparing with
 * lastText skips all work when the text is set to the same value.
 */
package app.edit.panel;

import android.text.Editable;
import android.text.TextWatcher;

import app.core.listeners.MusicChooseCallback;
import app.editor.adapter.MusicAdapter;
import app.editor.adapter.MusicSearchRunnable;

import com.talmelor.vdmaker.slideshow.custom.view.MusicChooseView;
import com.talmelor.vdmaker.slideshow.custom.view.ViewAddMyMusic;

import java.util.ArrayList;

public class MusicSearchWatcher implements TextWatcher {

    public final ViewAddMyMusic musicView;

    public MusicSearchWatcher(ViewAddMyMusic musicView) {
        this.musicView =musicView;
        // Seeded from the box's current text, so a first change to that same text is ignored.
        lastText = musicView.searchEdit.getText().toString();
    }

    public String lastText;

    @Override
    public void afterTextChanged(Editable s) {
        if (!s.toString().equals(lastText)) {
            MusicAdapter adapter = musicView.adapter;
            String query = s.toString();
            if (query.isEmpty()) {
                // An empty query shows the full list again
                adapter.displayed = new ArrayList<>(adapter.allMusic);
                // A new list is built, so displayed and allMusic are separate objects afterwards.
                adapter.notifyDataSetChanged();
            } else {
                adapter.searching.set(false);
                // Each change submits a new search task, and earlier tasks are not cancelled here.
                adapter.executor.submit(new MusicSearchRunnable(adapter, query));
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastText = s.toString();
        final MusicChooseView.MusicStopListener stopListener = musicView.stopListener;
        // The stop listener must be a MusicChooseCallback, or this cast throws.
        if (stopListener != null)  ((MusicChooseCallback) stopListener).resetMusicSelection();

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
