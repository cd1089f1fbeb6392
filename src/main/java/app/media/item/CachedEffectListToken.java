/*
 * Gives Gson the full List<EffectConfig> type through getType(), so PreviewDownloadTask can parse
 * a category's cached config JSON.
 */
package app.media.item;

import com.google.gson.reflect.TypeToken;
import com.talmelor.vdmaker.slideshow.rest.EffectConfig;

import java.util.List;

public class CachedEffectListToken extends TypeToken<List<EffectConfig>> {
    public CachedEffectListToken(EffectManager effectManager) {
    }
}
