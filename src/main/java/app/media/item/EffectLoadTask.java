/*
 * Loads one effect category on EffectManager's load pool. In mode 1, with an index inside
 * categories, it first restores locally saved state: downloaded records go straight into the
 * category list and allEffects, and the cached config list goes through addConfigs. It then
 * requests fresh configs from the server, and EffectListCallback merges them. As a result the
 * LoadCallback can succeed twice, once from the cache and once from the network.
 */
package app.media.item;

import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.slideshow.rest.EffectConfig;
import com.talmelor.vdmaker.slideshow.rest.EffectType;
import com.talmelor.vdmaker.slideshow.rest.RestHelper;

import java.util.ArrayList;
import java.util.List;

public final class EffectLoadTask implements Runnable {

  public final EffectManager manager;
  public final int mode;
  public final int categoryIndex;
  public final LoadCallback callback;

  @Override
  public final void run() {
    final EffectManager manager = this.manager;
    final int mode = this.mode;
    final int categoryIndex = this.categoryIndex;
    final LoadCallback callback = this.callback;

    try {
      // Any other mode skips the cache. An index past the end of the list also skips it, but the
      // network request is still made.
      if (mode == 1 && categoryIndex < manager.categories.size()) {
        String effectRaw = AppUtils.kv.getString("tag_downloaded" + categoryIndex, "[]");
        List<EffectItem> effectItems = (List<EffectItem>) AppUtils.gson.fromJson(effectRaw, new ClipListTypeToken(manager).getType());
        ArrayList<EffectItem> categoryItems = manager.categories.get(categoryIndex);

        if (effectItems != null) {
          // Uses the same monitor as the synchronized addConfigs, so the two pool threads don't
          // change the shared lists at the same time.
          synchronized (manager) {
            categoryItems.addAll(effectItems);
            manager.allEffects.addAll(effectItems);
          }
        }

        String effectFileConfig = AppUtils.kv.getString("CacheEffect" + categoryIndex, "[]");
        List<EffectConfig> effectConfigs = (List<EffectConfig>) AppUtils.gson.fromJson(effectFileConfig, new EffectConfigListToken(manager).getType());
        if (effectConfigs != null) {
          manager.addConfigs(effectConfigs, mode, categoryIndex, callback);
        }
      }

      RestHelper.getInstance().getEffectConfigByType(
          EffectType.EFFECT.name(),
          mode,
          categoryIndex
      ).enqueue(new EffectListCallback(manager, mode, categoryIndex, callback));
    } catch (Exception e) {
      // A parse error in the cached JSON lands here, which also skips the network request.
      e.printStackTrace();
    }
  }

  public EffectLoadTask(EffectManager manager, int mode, int categoryIndex, LoadCallback callback) {
    this.manager = manager;
    this.mode = mode;
    this.categoryIndex = categoryIndex;
    this.callback = callback;
  }
}
