/*
 * Callbacks for changes to a list's contents and to its visibility.
 */
package app.editor.adapter;

public interface PickerCallback {
    void onDataSetChanged();
    void onItemInserted(int start, int count);
    void onListReset();
    void onListHidden();
    void onListShown();
    void onListCleared();
}
