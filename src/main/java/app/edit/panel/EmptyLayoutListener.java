/*
 * PickerCallback whose every method does nothing, for callers that must pass a callback but need
 * no list events.
 */
package app.edit.panel;

import app.editor.adapter.PickerCallback;

public class EmptyLayoutListener implements PickerCallback {
    @Override public void onListReset() {

    }

    @Override public void onListCleared() {

    }

    @Override public void onListHidden() {

    }

    @Override public void onItemInserted(int position, int count) {

    }

    @Override public void onDataSetChanged() {
    }

    @Override public void onListShown() {
    }
}
