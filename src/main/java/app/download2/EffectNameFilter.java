/*
 * A predicate used with removeIf on the fetched sticker configs. It returns true for a null
 * config, or for one whose effect name equals an entry of the owner's selectedNames, so both are
 * dropped before downloading.
 */
package app.download2;

import com.talmelor.vdmaker.slideshow.rest.EffectConfig;

import java.util.Iterator;
import java.util.Objects;
import java.util.function.Predicate;

public final class EffectNameFilter implements Predicate {
    public final StickerManager owner;

    public EffectNameFilter(StickerManager stickerManager) {
        this.owner = stickerManager;
    }

    @Override
    public final boolean test(Object obj) {
        StickerManager stickerManager = this.owner;
        EffectConfig effectConfig = (EffectConfig) obj;
        if (effectConfig == null) {
            return true;
        }
        // Matches configs whose effect has already been downloaded
        boolean matched = false;
        // This is a linear scan, and Objects.equals lets a null effect name match a null entry.
        Iterator<String> it = stickerManager.selectedNames.iterator();
        while (it.hasNext()) {
            String name = it.next();
            if (Objects.equals(effectConfig.getEffectName(), name)) {
                matched = true;
                break;
            }
        }
        return matched;
    }
}
