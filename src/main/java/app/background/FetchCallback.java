/*
 * Retrofit callback for one page of background effect configs. On a reply it appends new
 * AssetItems to the shared BackgroundCache list and reports success. On failure it reports an
 * error naming the page and restores the cache's previous loadedLevel.
 */
package app.background;

import app.media.item.AssetItem;
import app.media.item.LoadCallback;
import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.slideshow.rest.EffectConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FetchCallback implements Callback {

    public final LoadCallback callback;
    public final BackgroundCache cache;
    public final int level;
    public final int prevLevel;

    @Override
    public void onResponse(Call call, Response response) {

        List configs;
        // Unsuccessful replies or empty bodies add nothing, yet still reach onSuccess below, and
        // loadedLevel keeps the new page.
        if (response.isSuccessful() && (configs = (List) response.body()) != null) {
            Iterator iterator = configs.iterator();

            EffectConfig config;
            ArrayList<AssetItem> items;
            AssetItem item;
            do {
                if (!iterator.hasNext()) {
                    break;
                }

                config = (EffectConfig) iterator.next();
                // Only configs whose urlEffect file is absent under .photoplay are added, and they
                // are appended without comparing them to items already in the list.
                if (!(new File(AppUtils.externalDir + "/FinalEditor/.photoplay/" + config.getUrlEffect())).exists()) {
                    items = cache.items;
                    item = new AssetItem(config.getUrlEffect(), config.getUrlLocal(), true);
                    // The config id becomes position, which CacheAddTask uses to spot entries
                    // already saved.
                    item.position = config.getId();
                    items.add(item);
                }
            } while (true);
        }

        if (this.callback != null) {
            this.callback.onSuccess();
        }

    }

    @Override
    public void onFailure(Call call, Throwable t) {

        if (this.callback != null) {
            this.callback.onError(new Exception(new StringBuilder("Error load background page ").append(this.level).append(' ').toString()));
        }

        // Roll back so the page can be requested again
        this.cache.loadedLevel = this.prevLevel;
    }

    public FetchCallback(LoadCallback callback, BackgroundCache cache, int level, int prevLevel) {
        this.callback = callback;
        this.cache = cache;
        this.level = level;
        this.prevLevel = prevLevel;
    }
}
