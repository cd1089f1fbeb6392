/*
 * Keeps the app-wide effect catalog: categories holds one item list per category index, allEffects
 * holds their flat union, and banners holds the tab entries. The constructor seeds the built-in
 * asset effects, then queues loads for categories 1 to 8 on a two-thread pool. Each EffectLoadTask
 * merges cached and server configs through addConfigs. In mode 1, addConfigs caches the configs
 * and queues a PreviewDownloadTask, which fetches thumbnails one at a time by waiting on
 * downloadResults; saveBitmap writes them on a single save thread.
 */
package app.media.item;

import android.graphics.Bitmap;

import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.NewBannerBean;
import com.talmelor.vdmaker.slideshow.rest.EffectConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class EffectManager {
    static {
        // The base directory object is created but not kept
        new File(AppUtils.externalDir + "/FinalEditor/.photoplay/");
    }

    /**
     * PreviewLoadListener reads this field directly rather than its own manager field, so it must
     * be set before previews arrive. getInstance creates it lazily.
     */
    public static EffectManager instance = null;
    /**
     * The position in this list is the category index used in the "tag_downloaded" and
     * "CacheEffect" keys, so the lists must not be reordered. The constructor creates nine, at
     * indices 0 to 8.
     */
    public ArrayList<ArrayList<EffectItem>> categories = new ArrayList<>();
    /**
     * addConfigs adds an item only if this list lacks that same object, since EffectItem keeps
     * Object identity equality. EffectLoadTask adds its restored records without that check.
     */
    public ArrayList<EffectItem> allEffects = new ArrayList<>();
    public ArrayList<NewBannerBean> banners = new ArrayList<>();

    /**
     * Two threads let a load run while a PreviewDownloadTask blocks the other thread waiting on
     * downloadResults.
     */
    public final ExecutorService loadExecutor = Executors.newFixedThreadPool(2);
    /**
     * One thread keeps saves in submission order. PreviewDownloadTask relies on this to clear a
     * Glide target only after its bitmap is written.
     */
    public final ExecutorService saveExecutor = Executors.newFixedThreadPool(1);
    /**
     * Receives one Boolean per finished preview request: true when more configs follow in the
     * list, false after the last one.
     */
    public final LinkedBlockingQueue<Boolean> downloadResults = new LinkedBlockingQueue<>();

    public static final File previewDir = new File(
            AppUtils.externalDir + "/FinalEditor/.photoplay/", "preview"
    );

    public static EffectManager getInstance() {
        if (instance == null)
            instance = new EffectManager();

        return instance;
    }

    /**
     * All category lists are created before the loadCategory calls, because the queued tasks read
     * categories.size() and fetch lists by index on other threads.
     */
    public EffectManager() {
        ArrayList<EffectItem> rose = new ArrayList<>();
        rose.add(new EffectItem("effect/imgs/r1.png", "effect/videos/r1.mp4", 1, 0.9f, 0.7f, "L1"));
        rose.add(new EffectItem("effect/imgs/r2.png", "effect/videos/r2.mp4", 1, 0.9f, 0.9f, "L2"));
        rose.add(new EffectItem("effect/imgs/r4.png", "effect/videos/r4.mp4", 1, 0.9f, 0.7f, "L4"));
        rose.add(new EffectItem("effect/imgs/r5.png", "effect/videos/r5.mp4", 1, 0.9f, 0.7f, "L5"));
        rose.add(new EffectItem("effect/imgs/r6.png", "effect/videos/r6.mp4", 1, 0.9f, 0.7f, "L6"));
        rose.add(new EffectItem("effect/imgs/r7.png", "effect/videos/r7.mp4", 1, 0.9f, 0.7f, "L7"));
        rose.add(new EffectItem("effect/imgs/r8.png", "effect/videos/r8.mp4", 1, 0.9f, 0.9f, "L8"));
        rose.add(new EffectItem("effect/imgs/r9.png", "effect/videos/r9.mp4", 1, 0.9f, 0.7f, "L9"));
        rose.add(new EffectItem("effect/imgs/r10.png", "effect/videos/r10.mp4", 1, 0.9f, 0.7f, "LL1"));
        rose.add(new EffectItem("effect/imgs/r11.png", "effect/videos/r11.mp4", 1, 0.9f, 0.7f, "LL2"));
        rose.add(new EffectItem("effect/imgs/r12.png", "effect/videos/r12.mp4", 1, 0.9f, 0.7f, "LL3"));
        rose.add(new EffectItem("effect/imgs/r13.png", "effect/videos/r13.mp4", 1, 0.9f, 0.7f, "LL4"));
        rose.add(new EffectItem("effect/imgs/r14.png", "effect/videos/r14.mp4", 1, 0.9f, 0.7f, "LL4"));
        categories.add(rose);
        allEffects.addAll(rose);

        // These empty lists reserve indices 1 to 4, so the glitch list lands at index 5.
        categories.add(new ArrayList<EffectItem>());
        categories.add(new ArrayList<EffectItem>());
        categories.add(new ArrayList<EffectItem>());
        categories.add(new ArrayList<EffectItem>());

        ArrayList<EffectItem> glitch = new ArrayList<>();
        categories.add(glitch);
        glitch.add(new EffectItem("effect/imgs/glitch_1.png", 1, 3, "glitch_1", false));
        glitch.add(new EffectItem("effect/imgs/glitch_2.png", 2, 3, "glitch_2", false));
        glitch.add(new EffectItem("effect/imgs/glitch_3.png", 3, 3, "glitch_3", true));
        glitch.add(new EffectItem("effect/imgs/glitch_4.png", 4, 3, "glitch_4", true));
        glitch.add(new EffectItem("effect/imgs/glitch_5.png", 5, 3, "glitch_5", true));
        glitch.add(new EffectItem("effect/imgs/glitch_6.png", 6, 3, "glitch_6", true));
        glitch.add(new EffectItem("effect/imgs/glitch_7.png", 7, 3, "glitch_7", true));
        glitch.add(new EffectItem("effect/imgs/glitch_8.png", 8, 3, "glitch_8", true));
        allEffects.addAll(glitch);

        // Indices 6 to 8 exist so that loadCategory(8) passes the size check in EffectLoadTask.
        categories.add(new ArrayList<EffectItem>());
        categories.add(new ArrayList<EffectItem>());
        categories.add(new ArrayList<EffectItem>());

        banners = new ArrayList<>();
        Integer image = -1;
        banners.add(new NewBannerBean(Integer.valueOf(R.string.effecttype1), image, false, 0));
        banners.add(new NewBannerBean(Integer.valueOf(R.string.effecttype2), image, true, 1));
        banners.add(new NewBannerBean(Integer.valueOf(R.string.effecttype3), image, false, 5));
        banners.add(new NewBannerBean(Integer.valueOf(R.string.effecttype7), image, false, 2));
        banners.add(new NewBannerBean(Integer.valueOf(R.string.thanksgiving), image, false, 3));
        banners.add(new NewBannerBean(Integer.valueOf(R.string.halloween), image, false, 4));
        banners.add(new NewBannerBean(Integer.valueOf(R.string.effecttype4), image, false, 6));
        banners.add(new NewBannerBean(Integer.valueOf(R.string.anime), image, false, 7));
        banners.add(new NewBannerBean(Integer.valueOf(R.string.effecttype6), image, false, 8));

        // Index 0 is not loaded. Each call runs in mode 1 with no callback, so its results are
        // only merged and cached.
        loadCategory(1, 1, null);
        loadCategory(2, 1, null);
        loadCategory(3, 1, null);
        loadCategory(4, 1, null);
        loadCategory(5, 1, null);
        loadCategory(6, 1, null);
        loadCategory(7, 1, null);
        loadCategory(8, 1, null);

        if (!previewDir.exists()) previewDir.mkdirs();
    }

    /**
     * Returns the text after the last '/', or the whole string when there is none; for example,
     * "effect/imgs/r1.png" gives "r1.png". Different URLs with the same last segment share one
     * preview file.
     */
    public final String getFileName(String url) {
        int fi = url.lastIndexOf("/");
        return url.substring(fi + 1);
    }

    public File getPreviewFile(String path) {
        final File file = new File(previewDir, getFileName(path));
        return file;
    }

    /**
     * Skips configs whose configId is already in the category. Then category items not yet in
     * allEffects are appended to it. An index outside categories throws.
     */
    public final synchronized void addConfigs(List<EffectConfig> effectConfigs, int mode, int categoryIndex, LoadCallback loadCallback) {
        ArrayList<EffectItem> effects = categories.get(categoryIndex);
        for (EffectConfig estConf : effectConfigs) {
            // Server items are built with available set to true and with the category index as
            // their category.
            EffectItem item = new EffectItem(estConf.getId(), categoryIndex, estConf.getUrlPreview(), estConf.getUrlEffect(), estConf.isPro(), true);

            boolean add = true;
            for (EffectItem ei : effects) {
                // Built-in entries have configId -1, so a config with that id would be skipped in
                // those lists.
                if (ei.configId == item.configId) {
                    add = false;
                    break;
                }
            }
            if (add) {
                effects.add(item);
            }
        }
        for (EffectItem ei : effects) {
            // Runs over the whole category, so restored records and earlier items also reach
            // allEffects if they are absent.
            if (!allEffects.contains(ei)) {
                allEffects.add(ei);
            }
        }
        // Called while this object's lock is held, and even when nothing new was added.
        if (loadCallback != null) {
            loadCallback.onSuccess();
        }
        if (mode == 1) {//Download preview
            // Stores only the batch just received, not the merged list. When EffectLoadTask passes
            // in the cache itself, the same JSON is written back and a second preview task is
            // queued.
            AppUtils.kv.putString("CacheEffect" + categoryIndex, AppUtils.gson.toJson(effectConfigs));
            loadExecutor.submit(new PreviewDownloadTask(this, categoryIndex));
        }

    }

    /**
     * Returns at once. The callback runs later, either on a pool thread or on the thread where
     * Retrofit delivers the reply.
     */
    public final void loadCategory(int categoryIndex, int mode, LoadCallback loadCallback) {
        loadExecutor.submit(new EffectLoadTask(this, mode, categoryIndex, loadCallback));
    }

    public void saveBitmap(Bitmap bitmap, String urlPreview) {
        saveExecutor.submit(new BitmapSaveTask(this, urlPreview, bitmap));
    }

}
