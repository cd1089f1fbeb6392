/*
 * Selection callback shared by the adapters; the payload type differs per adapter, and only some
 * callers act on the boolean result.
 */
package app.editor.adapter;

public interface ItemSelectListener {

    boolean onItemSelected(int position, Object obj);
}
