/*
 * Appends one background item to the list saved under "CacheBackground" in kv, unless an entry
 * with the same position is already there. It then writes the whole list back as JSON.
 */
package app.background;

import app.media.item.AssetItem;
import app.video.maker.core.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class CacheAddTask implements Runnable {

    public final AssetItem item;

    @Override
    public final void run() {
        AssetItem assetItem = this.item;
        Object obj = null;
        String string = AppUtils.kv.getString("CacheBackground", "[]");
        ArrayList arrayList = (ArrayList) AppUtils.gson.fromJson(string, new CacheItemListToken().getType());
        if (arrayList == null) {
            arrayList = new ArrayList();
        }
        Iterator it = arrayList.iterator();
        while (true) {
            if (it.hasNext()) {
                Object next = it.next();
                int i = ((AssetItem) next).position;
                // Position -1 never counts as a match, so such items are appended on every run;
                // with saved positions 5 and 7, adding 7 writes nothing.
                if (i == assetItem.position && i != -1) {
                    obj = next;
                    break;
                }
            } else {
                break;
            }
        }
        if (obj == null) {
            arrayList.add(assetItem);
            AppUtils.kv.putString("CacheBackground", AppUtils.gson.toJson(arrayList));
        }
    }

    public CacheAddTask(AssetItem assetItem) {
        this.item = assetItem;
    }
}
