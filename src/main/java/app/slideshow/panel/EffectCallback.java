/*
 * Callback pair: one for clicking a TrimState item with its position, one for applying it.
 */
package app.slideshow.panel;

import app.media.item.TrimState;

public interface EffectCallback {
    void onItemClick(TrimState effectState, int position);

    void onItemApplied(TrimState effectState);
}
