package app.media.item;

import com.talmelor.vdmaker.slideshow.rest.EffectConfig;

import java.util.List;

import q.b0;

/**
 * Handles the server answer for one category. A usable body is merged through addConfigs; in mode
 * 1 that also caches the list and queues preview downloads.
 */
public class EffectListCallback implements q.d<List<EffectConfig>> {

  public final EffectManager manager;
  public final int mode;
  public final int categoryIndex;
  public final LoadCallback callback;

  @Override
  public void a(q.b_2<List<EffectConfig>> call, b0<List<EffectConfig>> response) {
    // When a() is false, the callback hears nothing, unlike the failure path below.
    if (!response.a()) return;

    List<EffectConfig> configs = (List<EffectConfig>) response.b;
    if (configs != null) {
      manager.addConfigs(configs, mode, categoryIndex, callback);
    }
  }

  @Override
  public void b(q.b_2<List<EffectConfig>> call, Throwable t) {
    // The callback may be null; the manager's startup loads pass null.
    if (callback != null) {
      callback.onError(new Exception("Error when download ..."));
    }
  }

  public EffectListCallback(EffectManager manager, int mode, int categoryIndex, LoadCallback callback) {
    this.manager = manager;
    this.mode = mode;
    this.categoryIndex = categoryIndex;
    this.callback = callback;
  }
}
