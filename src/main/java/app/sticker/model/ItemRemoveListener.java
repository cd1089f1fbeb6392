/*
 * Marker type with no methods; AudioClip.setEnd casts its instance to RemoveItemCallback to report
 * removals.
 */
package app.sticker.model;

public interface ItemRemoveListener {
}
