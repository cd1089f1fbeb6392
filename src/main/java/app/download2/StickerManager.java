/*
 * Restores which stickers were downloaded and which page was last saved, then picks the page to
 * fetch. It requests that page of ANIMATION configs at once, and the response starts the download
 * chain through StickerListCallback. It owns the state the chain shares: selectedNames,
 * downloadQueue for passing results from callback to worker, and a single-thread executor.
 */
package app.download2;

import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.slideshow.rest.EffectType;
import com.talmelor.vdmaker.slideshow.rest.RestHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public final class StickerManager {
    public static final Companion COMPANION = new Companion(null);
    public static StickerManager instance;

    public final ArrayList<String> selectedNames;
    public final File stickerDir;
    public final LinkedBlockingQueue<Boolean> downloadQueue;
    public final ExecutorService executor;
    public int page;

    public StickerManager() {
        this.selectedNames = new ArrayList<>();
        this.stickerDir = new File(AppUtils.externalDir + "/FinalEditor/.photoplay/", "stickers");
        this.downloadQueue = new LinkedBlockingQueue<>();
        this.executor = Executors.newSingleThreadExecutor();
        this.page = 0;

        // Ensure sticker directory exists
        if (!stickerDir.exists()) {
            stickerDir.mkdirs();
        }

        try {
            String downloadedList = AppUtils.kv.getString("sticker_download", "[]");
            page = AppUtils.kv.getInt("page", 0);
            // If the stored JSON parses to null, addAll throws, the catch below prints it, and
            // page keeps its loaded value.
            selectedNames.addAll((Collection) AppUtils.gson.fromJson(downloadedList, new StringListTypeToken().getType()));

            Iterator<String> iterator = selectedNames.iterator();
            boolean needNextPage = true;
            while (iterator.hasNext()) {
                File stickerFile = new File(stickerDir, iterator.next());
                // For example, saved page 3 with every named directory present gives page 4, while
                // one missing directory keeps page 3 so that it is fetched again.
                if (!stickerFile.isDirectory() || !stickerFile.exists()) {
                    needNextPage = false;
                    break;
                }
            }
            // Every saved sticker is on disk: move on to the next page
            if (needNextPage) {
                page++;
            }
            if (selectedNames.isEmpty()) {
                // With nothing saved, the fetch starts at page 1, which overrides the increment.
                page = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        RestHelper.getInstance().getEffectConfigByType(EffectType.ANIMATION.name(), page, -1).enqueue(new StickerListCallback(this));
    }

    public static final class Companion {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }
    }
}
