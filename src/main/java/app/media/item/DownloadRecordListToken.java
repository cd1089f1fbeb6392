/*
 * Gives Gson the ArrayList<EffectItem> type that DownloadRecordTask uses to read and rewrite a
 * category's downloaded records.
 */
package app.media.item;

import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;

public class DownloadRecordListToken extends TypeToken<ArrayList<EffectItem>> {
    public DownloadRecordListToken(EffectManager effectManager) {
    }
}
