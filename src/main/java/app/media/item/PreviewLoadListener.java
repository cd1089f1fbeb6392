/*
 * Reports the outcome of one preview bitmap request back to PreviewDownloadTask. On success it
 * queues the bitmap for saving. On success or failure it adds to downloadResults whether this
 * config is not the list's last element, compared by identity.
 */
package app.media.item;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.talmelor.vdmaker.slideshow.rest.EffectConfig;

import java.util.List;

public class PreviewLoadListener implements RequestListener {

  public final EffectManager manager;
  public final List effects;
  public final EffectConfig config;

  @Override
  public boolean onResourceReady(Object res, Object model, Target target, DataSource dataSource, boolean isFirst) {
    Bitmap bmp = (Bitmap) res;
    EffectManager.instance.saveBitmap(bmp, config.getUrlPreview());

    manager.downloadResults.add(effects.get(effects.size() - 1) != config);
    // Returning false lets Glide go on to deliver the bitmap to the request's target.
    return false;
  }

  @Override
  public boolean onLoadFailed(GlideException ex, Object model, Target target, boolean isFirst) {
    manager.downloadResults.add(effects.get(effects.size() - 1) != config);
    return false;
  }

  public PreviewLoadListener(EffectManager manager, List effects, EffectConfig config) {
    this.manager = manager;
    this.effects = effects;
    this.config = config;
  }
}
