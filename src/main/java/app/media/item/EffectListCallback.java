/*
 * Receives the Retrofit reply to a category config request. It either merges the configs through
 * EffectManager.addConfigs, which then reports success, or reports an error to the optional
 * LoadCallback.
 */
package app.media.item;

import com.talmelor.vdmaker.slideshow.rest.EffectConfig;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EffectListCallback implements Callback<List<EffectConfig>> {

  public final EffectManager manager;
  public final int mode;
  public final int categoryIndex;
  public final LoadCallback callback;

  /**
   * Every failure case uses the same message and drops the original cause, so the callback can't
   * tell these cases apart.
   */
  @Override
  public void onResponse(Call<List<EffectConfig>> call, Response<List<EffectConfig>> response) {
    // When isSuccessful() is false or the body is null, the callback hears an error, like the
    // failure path below.
    if (!response.isSuccessful()) {
      if (callback != null) {
        callback.onError(new Exception("Error when download ..."));
      }
      return;
    }

    List<EffectConfig> configs = response.body();
    if (configs != null) {
      // With mode 1 this also rewrites the category's cached JSON and queues preview downloads.
      manager.addConfigs(configs, mode, categoryIndex, callback);
    } else if (callback != null) {
      callback.onError(new Exception("Error when download ..."));
    }
  }

  @Override
  public void onFailure(Call<List<EffectConfig>> call, Throwable t) {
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
