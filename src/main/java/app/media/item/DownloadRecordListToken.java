package app.media.item;

import java.util.ArrayList;

/**
 * The manager argument is ignored. Callers pass this token's b_4 field alongside the stored
 * download record string.
 */
public class DownloadRecordListToken extends b.f.e.e0.a<ArrayList<EffectItem>> {
    public DownloadRecordListToken(EffectManager effectManager) {
    }
}
