/*
 * Callbacks for music selection, path changes, clip and download progress, status codes,
 * cancellation and music info, extending ItemSelectListener.
 */
package app.download2;

import app.editor.adapter.ItemSelectListener;

import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.SelfMusicinfo;

public interface DownloadListener extends ItemSelectListener {

    void onMusicSelected(int position, SelfMusicinfo info);

    void onPathChanged(int position, String path);

    void onClipProgress(int position, int current, int max, SelfMusicinfo info);

    void onStatus(int status);

    void onCancel();

    void onMusicInfo(int soundType, SelfMusicinfo info);

    void onProgress(int max, int progress);
}
