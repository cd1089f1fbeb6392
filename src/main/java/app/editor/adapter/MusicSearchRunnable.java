/*
 * Filters MusicAdapter.displayed down to tracks whose name contains a keyword, ignoring case and
 * any regex characters. Matching runs on whichever thread calls run, while every list change is
 * posted in order to the adapter's main-looper handler, so the clear always runs before any add.
 * Clearing searching midway stops the scan.
 */
package app.editor.adapter;

import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.SelfMusicinfo;

import java.util.regex.Pattern;

public final class MusicSearchRunnable implements Runnable {
    public final MusicAdapter musicAdapter;
    public final String keyword;

    @Override
    public final void run() {
        final MusicAdapter musicAdapter = this.musicAdapter;
        String keyword = this.keyword;
        musicAdapter.searching.set(true);
        musicAdapter.handler.post(new Runnable() {
            @Override
            public void run() {
                musicAdapter.displayed.clear();
                musicAdapter.notifyDataSetChanged();
            }
        });
        for (final SelfMusicinfo musicinfo : musicAdapter.allMusic) {
            /* 搜索被中断 */
            if (!musicAdapter.searching.get()) {
                return;
            }
            // Pattern.quote makes the keyword literal, e.g. "a.b" matches only that text and not
            // "axb".
            if (Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE)
                    .matcher(musicinfo.getName()).find() && musicAdapter.searching.get()) {
                musicAdapter.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        musicAdapter.displayed.add(musicinfo);
                        if (musicAdapter.displayed.size() - 1 > -1) {
                            // Created after the add, so it inserts at the new last index.
                            new NotifyInsertRunnable(musicAdapter).run();
                        }
                    }
                });
            }
        }
        // An early return skips this step, so SearchFinishRunnable is posted only after a full
        // scan.
        musicAdapter.searching.set(false);
        musicAdapter.handler.post(new SearchFinishRunnable(musicAdapter));
    }

    public MusicSearchRunnable(MusicAdapter musicAdapter, String keyword) {
        this.musicAdapter = musicAdapter;
        this.keyword = keyword;
    }
}
