/*
 * Keeps the in-memory list of background items and fills it from three sources: bundled assets
 * copied once into cacheDir, the list saved as JSON under "CacheBackground" in kv, and pages of
 * effect configs fetched from the server. FetchCallback appends fetched items to that list. The
 * constructor runs the asset copy and the saved-list load, so the shared instance from
 * Companion.getInstance is ready to read once built. loadedLevel records the highest page
 * requested and is shared with FetchCallback, which restores the previous value when a request
 * fails.
 */
package app.background;

import android.content.res.AssetManager;
import android.util.Log;

import app.media.item.AssetItem;
import app.media.item.LoadCallback;
import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.slideshow.rest.EffectType;
import com.talmelor.vdmaker.slideshow.rest.RestHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundCache {
    /**
     * Null until Companion.getInstance first builds it; later calls return the same object.
     */
    public static BackgroundCache instance;
    public static final Companion Companion = new Companion();
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Fixed when the class loads, so AppUtils.externalDir must hold its final value before
     * BackgroundCache is first touched.
     */
    public static final File cacheDir = new File(AppUtils.externalDir + "/FinalEditor/.photoplay/background");
    public int loadedLevel;
    public final ArrayList<AssetItem> items = new ArrayList<>();

    public BackgroundCache() {
        copyAssetsToCache();
        final String string = AppUtils.kv.getString("CacheBackground", "[]");
        // The type token makes gson build AssetItem objects, and the "[]" default gives an empty
        // list when nothing is saved.
        final List arrayList = (List) AppUtils.gson.fromJson(string, new CacheListToken().getType());
        List list;
        if (arrayList != null) {
            list = arrayList;
        } else {
            list = new ArrayList();
        }
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            final AssetItem next = (AssetItem) iterator.next();
            // Skip downloaded backgrounds whose file is gone
            if (!next.enabled || new File(AppUtils.externalDir + "/FinalEditor/.photoplay/" + next.name).exists()) {
                items.add(next);
            }
        }
        loadEffectPage(0, null);
    }

    public final void copyAssetsToCache() {
        final AssetManager assets = AppUtils.appContext.getAssets();
        String[] list = null;
        try {
            list = assets.list("background");
        } catch (final IOException ex) {
            Log.e("tag", "Failed to get asset file list.", ex);
        }
        if (list == null) {
            return;
        }
        for (final String name : list) {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            File file = null;
            try {
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                inputStream = assets.open("background/" + name);
                file = new File(cacheDir, name);
                // Assets already present are skipped, so each file is copied once; the finally
                // block still closes the asset stream opened above.
                if (file.exists()) {
                    continue;
                }
                file.createNewFile();
                outputStream = new FileOutputStream(file);
                final byte[] buffer = new byte[1024];
                while (true) {
                    final int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
            } catch (final IOException ex) {
                Log.e("tag", "Failed to copy asset file: " + name, ex);
                // The partial file is removed so the exists() check lets a later run copy it again
                // instead of keeping a truncated copy.
                if (file != null) {
                    file.delete();
                }
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (final IOException ex) {
                        ex.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (final IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    public final void loadEffectPage(final int page, final LoadCallback loadCallback) {
        final int loadedLevel = this.loadedLevel;
        // Pages at or below the last requested one return at once, so a repeated trigger sends no
        // duplicate request. The level is raised before the reply arrives, and the old value goes
        // to FetchCallback for rollback. Example: with loadedLevel 2, page 3 sets it to 3 and
        // fetches; a failure puts back 2.
        if (page <= loadedLevel) {
            return;
        }
        this.loadedLevel = page;
        RestHelper.getInstance().getEffectConfigByType(EffectType.BACKGROUND.name(), page, -1).enqueue(new FetchCallback(loadCallback, this, page, loadedLevel));
    }

    public static final class Companion {
        public Companion() {}

        public final BackgroundCache getInstance() {
            BackgroundCache instance = BackgroundCache.instance;
            if (instance == null) {
                instance = new BackgroundCache();
                BackgroundCache.instance = instance;
            }
            return instance;
        }
    }
}
