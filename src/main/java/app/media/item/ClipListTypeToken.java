/*
 * Gives Gson the ArrayList<EffectItem> type that EffectLoadTask uses to parse a category's
 * downloaded records.
 */
package app.media.item;

import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;

public class ClipListTypeToken extends TypeToken<ArrayList<EffectItem>> {
    public ClipListTypeToken(EffectManager effectManager) {
    }
}
