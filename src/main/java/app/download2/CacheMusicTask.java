/*
 * Appends one music entry to the JSON list stored under the "CacheMusic" key. It reads the stored
 * array, returns without writing when an entry with the same id is already present, and otherwise
 * writes the grown array back. MusicLibrary reads the same key when it starts and keeps the
 * entries whose saved file still exists.
 */
package app.download2;

import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.SelfMusicinfo;

import java.util.ArrayList;
import java.util.List;

public final class CacheMusicTask implements Runnable {
    public final MusicLibrary library;
    public final SelfMusicinfo music;

    public CacheMusicTask(
            MusicLibrary library,
            SelfMusicinfo music) {
        this.library = library;
        this.music = music;
    }

    @Override
    public final void run() {
        MusicLibrary library = this.library;
        SelfMusicinfo music = this.music;
        String cachedJson = AppUtils.kv.getString("CacheMusic", "[]");
        List cachedList = (List) AppUtils.gson.fromJson(cachedJson, new MusicInfoListTypeToken(library).getType());
        // Gson yields null when the stored text is JSON null, so an empty list is used to append
        // to instead.
        if (cachedList == null) {
            cachedList = new ArrayList<>();
        }
        // Music with the same id is already cached
        for (SelfMusicinfo cached : (List<SelfMusicinfo>) cachedList) {
            if (cached.getId() == music.getId()) {
                return;
            }
        }
        cachedList.add(music);
        AppUtils.kv.putString("CacheMusic", AppUtils.gson.toJson(cachedList));
    }
}
