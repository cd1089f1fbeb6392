/*
 * Builds the in-memory music list in three steps at construction. First come the bundled asset
 * tracks copied to musicDir, then cached "CacheMusic" entries whose saved file still exists, then
 * the first page of online music configs, fetched asynchronously. Asset and online entries get a
 * tag equal to musicList's size when added, while cached entries keep the tag stored with them.
 * getInstance builds one shared instance on first use, and later pages go through loadOnlineMusic,
 * which only moves forward.
 */
package app.download2;

import android.content.res.AssetManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import app.video.maker.core.util.AppUtils;
import app.media.item.LoadCallback;

import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.SelfMusicinfo;
import com.talmelor.vdmaker.slideshow.rest.EffectConfig;
import com.talmelor.vdmaker.slideshow.rest.EffectType;
import com.talmelor.vdmaker.slideshow.rest.RestHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MusicLibrary {
    public static MusicLibrary instance;
    public static final String musicDir = AppUtils.externalDir + "/FinalEditor/.photoplay/" + "music/";

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Holds the highest page requested so far, and 0 means none, so the constructor's request for
     * page 1 passes the check in loadOnlineMusic.
     */
    public int currentPage = 0;
    public ArrayList<SelfMusicinfo> musicList = new ArrayList<>();

    /**
     * Returns the first entry with this tag by linear scan, or null when none matches. For
     * example, the third asset added gets tag 2.
     */
    public SelfMusicinfo findMusicByTag(int tag) {
        for (SelfMusicinfo musicInfo : musicList) {
            if (musicInfo.getTag() == tag) {
                return musicInfo;
            }
        }
        return null;
    }

    public MusicLibrary() {
        // Copy tất cả file assets vào storage trước
        copyAssetsToStorage();

        // Load từ local assets
        try {
            // If listing the assets fails, the IOException is swallowed and the library goes on
            // with cached and online entries only.
            AssetManager am = AppUtils.appContext.getAssets();
            for (String assetFileLocal : am.list("music/music")) {
                String filePath = musicDir + assetFileLocal;
                int duration = 0;
                MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                // Any failure here, including a missing or non-numeric value, leaves duration at
                // 0, and the track is still listed.
                try {
                    metadataRetriever.setDataSource(filePath, new HashMap());
                    duration = Integer.parseInt(metadataRetriever.extractMetadata(9));
                } catch (Exception e) {
                } finally {
                    // The retriever is released in finally so it is freed whether or not the
                    // metadata was read.
                    metadataRetriever.release();
                }
                SelfMusicinfo musicInfo = new SelfMusicinfo(duration, Uri.parse(filePath), assetFileLocal);
                musicInfo.setTag(musicList.size());
                musicInfo.setLength(AppUtils.formatTime(duration));
                musicInfo.setSavePath(filePath);
                musicList.add(musicInfo);
            }
        } catch (IOException ignored) {
        }

        String musicListJson = AppUtils.kv.getString("CacheMusic", "[]");
        // Gson returns null for stored JSON null, and in that case nothing is added.
        List<SelfMusicinfo> imageInfoList = (List<SelfMusicinfo>) AppUtils.gson.fromJson(musicListJson, new MusicListTypeToken(this).getType());
        if (imageInfoList != null) {
            for (SelfMusicinfo musicInfo : imageInfoList) {
                File file = new File(musicInfo.getSavePath());
                // An entry whose file was deleted is left out of the list but stays in the stored
                // JSON.
                if (!file.exists()) {
                    continue;
                }
                musicList.add(musicInfo);
            }
        }

        // There is no callback here, so a failure only resets currentPage to 0 and page 1 can be
        // requested again.
        loadOnlineMusic(1, null);
    }

    // Copy tất cả file từ assets/music/music vào storage
    public final void copyAssetsToStorage() {
        // An existing file of the same name is never overwritten, so changed asset contents are
        // not copied again once a copy exists.
        AssetManager assetManager = AppUtils.appContext.getAssets();
        String[] files = null;

        try {
            files = assetManager.list("music/music");
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }

        if (files != null) {
            for (String filename : files) {
                InputStream in = null;
                OutputStream out = null;
                File outFile = null;
                try {
                    File dir = new File(musicDir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    in = assetManager.open("music/music/" + filename);
                    outFile = new File(dir, filename);

                    // Kiểm tra nếu file đã tồn tại, bỏ qua
                    if (outFile.exists()) {
                        // continue still runs the finally block, which closes the asset stream
                        // opened just above.
                        continue;
                    }

                    outFile.createNewFile();

                    out = new FileOutputStream(outFile);
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    Log.e("tag", "Failed to copy asset file: " + filename, e);
                    if (outFile != null) {
                        // Deletes the partial copy so that the exists check does not skip this
                        // file on the next run.
                        outFile.delete();
                    }
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public static MusicLibrary getInstance() {
        if (instance == null) {
            instance = new MusicLibrary();
        }
        return instance;
    }

    /**
     * Pages only move forward. A page at or below currentPage is ignored. currentPage advances
     * before the request and goes back when the request fails, so that page can be asked for
     * again.
     */
    public void loadOnlineMusic(int page, LoadCallback loadCallback) {
        // For example, with currentPage 1, a call for page 1 returns at once, while a call for
        // page 2 sets currentPage to 2 before sending.
        if (page <= currentPage) {
            return;
        }
        final int prevPage = currentPage;
        currentPage = page;
        // Requests the MUSIC configs for this page, and the callbacks run later, after this method
        // has returned.
        RestHelper.getInstance().getEffectConfigByType(EffectType.MUSIC.name(), page, -1).enqueue(new Callback<List<EffectConfig>>() {
            @Override
            public void onResponse(Call<List<EffectConfig>> call, Response<List<EffectConfig>> response) {
                // A failed or empty response reports an error to loadCallback and adds nothing.
                if (!response.isSuccessful() || response.body() == null) {
                    currentPage = prevPage;
                    if (loadCallback != null) {
                        loadCallback.onError(new Exception("Error when load music"));
                    }
                    return;
                }
                for (EffectConfig effectConfig : response.body()) {
                    String filePath = AppUtils.externalDir + "/FinalEditor/.photoplay/" + effectConfig.getUrlEffect();
                    File file = new File(filePath);
                    // A config whose file already exists at the save path is not added here.
                    if (!file.exists()) {
                        String url = RestHelper.DOWNLOAD_URL + effectConfig.getUrlEffect();
                        // Online entries use the remote download URL as their Uri and have a
                        // duration of 0; savePath is where the file would be stored.
                        SelfMusicinfo musicInfo = new SelfMusicinfo(0, Uri.parse(url), effectConfig.getEffectName());
                        musicInfo.setId(effectConfig.getId());
                        musicInfo.setOnline(true);
                        musicInfo.setOnlinePath(effectConfig.getUrlEffect());
                        musicInfo.setSavePath(filePath);
                        musicInfo.setTag(musicList.size());
                        musicList.add(musicInfo);
                    }
                }
                if (loadCallback != null) {
                    loadCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<List<EffectConfig>> call, Throwable th) {
                // This is the same rollback as for an unsuccessful response; a failed page 2
                // request with prevPage 1 restores currentPage to 1.
                currentPage = prevPage;
                if (loadCallback != null) {
                    loadCallback.onError(new Exception("Error when load music"));
                }
            }
        });
    }
}
