/*
 * Extends the item-selection listener with a single no-argument refresh callback.
 */
package app.edit.panel;

import app.editor.adapter.ItemSelectListener;

public interface ClipEditListener extends ItemSelectListener {
    void refresh();
}
