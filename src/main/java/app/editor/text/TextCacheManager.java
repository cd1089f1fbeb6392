/*
 * Delivers a text resource to a ResultCallback. If TextCache already holds the text, the callback
 * runs at once on the caller's thread. Otherwise a DownloadTask fetches it, and CacheWriteTask
 * reads the text and records it in the "memory" table of MemoryStore's database. CacheWriteTask
 * then posts the text to CacheHandler, which calls the stored callback. callback is a single
 * shared field, so a later fetchText replaces the receiver of an earlier download that is still
 * pending.
 */
package app.editor.text;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;

import app.download.DownloadTask;
import app.download.TextCache;
import app.preview.MemoryStore;

/**
 * Text cache, backed by SQLite
 */
public class TextCacheManager {

    public static volatile TextCacheManager INSTANCE;

    public ResultCallback callback;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the manager, and download results are delivered on that thread.
     */
    public Handler handler = new CacheHandler();

    public static TextCacheManager getInstance() {
        if (INSTANCE == null) {
            synchronized (TextCacheManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TextCacheManager();
                }
            }
        }
        return INSTANCE;
    }

    public TextCacheManager() {

    }

    public void fetchText(String path, String cachePath, ResultCallback callback) {
        this.callback = callback;
        String cacheResult = null;
        try {
            TextCache source = new TextCache();
            cacheResult = source.read(path);
            if (cacheResult != null) {
                callback.onResult(cacheResult);
            } else {
                DownloadTask task = new DownloadTask(source);
                task.listener = new CacheWriteTask(path, cachePath);
                task.execute(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public class CacheWriteTask implements DownloadTask.DownloadListener {

        public final String key;

        public final String path;

        public CacheWriteTask(String key, String path) {
            this.key = key;
            this.path = path;
        }

        @Override
        public void onLoaded() {
            String cacheResult = new TextCache().read(key);
            MemoryStore store = MemoryStore.getInstance();
            try {
                ContentValues values = new ContentValues();
                // The row stores cachePath, not the download key, under pathKey, and the text
                // under valueKey.
                values.put("pathKey", path);
                values.put("valueKey", cacheResult);
                store.database.insert("memory", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Message message = new Message();
            message.obj = cacheResult;
            // The code 1 makes CacheHandler pass the text on; code 2 would deliver null.
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    public class CacheHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    callback.onResult(result);
                    break;
                case 2:
                    callback.onResult(null);
                    break;
            }
        }
    }

    public interface ResultCallback {

        void onResult(String result);
    }

}
