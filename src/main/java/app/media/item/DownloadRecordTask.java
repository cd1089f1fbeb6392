/*
 * Records an effect as downloaded by appending it to the JSON list stored under "tag_downloaded"
 * plus its category number. EffectLoadTask reads that same key back on a mode 1 load.
 */
package app.media.item;

import app.video.maker.core.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class DownloadRecordTask implements Runnable {

  public final EffectManager manager;
  public final EffectItem item;

  @Override
  public final void run() {
    EffectManager mgr = this.manager;
    EffectItem target = this.item;

    // Set before serializing, so the stored copy is saved with downloaded true.
    target.downloaded = true;

    String key = "tag_downloaded" + target.category;
    String jsonData = AppUtils.kv.getString(key, "[]");
    List<EffectItem> itemList = (List<EffectItem>) AppUtils.gson.fromJson(jsonData, new DownloadRecordListToken(mgr).getType());

    if (itemList == null)
      itemList = new ArrayList<>();

    // There is no duplicate check, so running this twice for the same item stores it twice.
    itemList.add(target);

    AppUtils.kv.putString(key, AppUtils.gson.toJson(itemList));
  }

  public DownloadRecordTask(EffectManager manager, EffectItem item) {
    this.manager = manager;
    this.item = item;
  }
}
