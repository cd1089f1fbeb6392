/*
 * Downloads the missing preview thumbnails for one category, working from its cached config JSON
 * one request at a time. For each config without a saved file, it submits a Glide bitmap request.
 * The request's PreviewLoadListener saves the bitmap and posts to downloadResults, and this task
 * blocks on that queue before moving on. Example with configs A, B and C where A's file exists: A
 * is skipped, B posts true and the loop goes on, and C posts false and the loop ends.
 */
package app.media.item;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.slideshow.rest.EffectConfig;
import com.talmelor.vdmaker.slideshow.rest.RestHelper;

import java.io.File;
import java.util.List;

public final class PreviewDownloadTask implements Runnable {

  public final EffectManager manager;
  public final int categoryIndex;

  @Override
  public final void run() {
    EffectManager mgr = this.manager;
    int index = this.categoryIndex;

    String previewKey = "CacheEffect" + index;
    String cachedJson = AppUtils.kv.getString(previewKey, "[]");
    List<EffectConfig> previewList = (List<EffectConfig>) AppUtils.gson.fromJson(cachedJson, new CachedEffectListToken(mgr).getType());

    if (previewList == null)
      return;

    for (EffectConfig config : previewList) {
      File cachedFile = new File(EffectManager.previewDir, mgr.getFileName(config.getUrlPreview()));

      if (cachedFile.exists())
        continue;

      // Asks Glide for a square of 70 dp, converted to pixels.
      int px = AppUtils.dpToPx(70.0F);
      String downloadUrl = RestHelper.DOWNLOAD_URL + config.getUrlPreview();

      final FutureTarget target = ((RequestBuilder) Glide.with(AppUtils.appContext)
          .asBitmap()
          .load(downloadUrl)
          .override(px, px))
          .listener(new PreviewLoadListener(mgr, previewList, config))
          .submit();

      // Wait until the listener reports whether more previews follow
      try {
        // take blocks until a value arrives. PreviewLoadListener posts a value on both success and
        // failure.
        Boolean hasNext = mgr.downloadResults.take();

        if (!hasNext)
          break;
      } catch (InterruptedException e) {
        // On interruption the loop goes on to the next config.
        e.printStackTrace();
      } finally {
        // Queued after this bitmap's save on the single save thread, so the bitmap is released
        // only once it is written.
        mgr.saveExecutor.submit(new Runnable() {
          @Override
          public void run() {
            Glide.with(AppUtils.appContext).clear(target);
          }
        });
      }
    }
  }

  public PreviewDownloadTask(EffectManager manager, int categoryIndex) {
    this.manager = manager;
    this.categoryIndex = categoryIndex;
  }
}
