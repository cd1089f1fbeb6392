package com.talmelor.vdmaker.slideshow.activity;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.listeners.MusicChooseCallback;
import app.core.listeners.AddMusicListener;
import app.maker.video.core.listeners.MusicTabDelayRunnable;
import app.maker.video.core.listeners.SelfMusicDelayRunnable;
import app.maker.video.core.adapter.NetMusicAdapter;
import app.maker.video.core.adapter.SelfMusicAdapter;
import app.activity.BaseActivity;
import app.download2.MusicLibrary;
import app.download2.DownloadListener;
import app.sticker.anim.StickerMarker;
import app.sticker.anim.StickerUpdateListener;
import app.edit.panel.MusicEditView;
import app.edit.panel.TransitionPickerView;
import app.edit.panel.PicSelfToolPanel;
import app.edit.panel.BackgroundPickView;
import app.edit.panel.BackgroundEditView;
import app.editor.text.MediaUtils;
import app.editor.text.CrashLogWriter;
import app.video.maker.core.util.AppUtils;
import app.log.Logger;
import app.preview.IntArrayCache;
import app.ui.view.ext.ViewHelper;
import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.HisListInfo;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.SelfMusicinfo;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViAudio;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViSticker;
import com.talmelor.vdmaker.slideshow.baselibs.view.adjustProgressBar.AdjustProgressBar;
import com.talmelor.vdmaker.slideshow.baselibs.view.music.MusicWavesView;
import com.talmelor.vdmaker.slideshow.custom.view.MusicChooseView;
import com.velvovan.yjvideolib.yjvideolib;
import java.util.ArrayList;

public class VideoMakerActivity extends BaseActivity implements StickerMarker, StickerUpdateListener {

    public AdjustProgressBar progressBar2;
    public boolean isDirty = false;
    public boolean hasNoMusic = false;
    public View previewView;
    public RelativeLayout bottomLayout2;
    public View contentView2;
    public RecyclerView toolRecycler;
    public MusicEditView bottomPanel2;
    public MusicChooseView musicChooser;
    public String musicPath;
    public ArrayList<ViAudio> audioList;
    public boolean isBusy = false;
    public boolean isPlaying = false;
    /**
     * -1 means no library item is selected.
     */
    public int audioPosition = -1;
    public MediaPlayer mediaPlayer;
    public MusicWavesView.OnTouchListener waveListener;
    public ProgressBar progressBar;
    public boolean dirty2 = false;
    public int currentFrame = 0;
    public String lastJson = null;
    public TransitionPickerView musicOptions;
    public RelativeLayout bottomPanel;
    public int selectedIndex = -1;
    public float[] matrixValues = new float[9]; //新建一个数组
    public boolean moving;
    public boolean canMoveRight;
    public HisListInfo hisListInfo;


    public PicSelfToolPanel transitionPanel;
    public BackgroundPickView backgroundPanel;
    public BackgroundEditView bgPanel;
    /**
     * Index of the selected local-music item. -1 means none.
     */
    public int selectedIndex2 = -1;
    /**
     * Index of the library item currently loaded. -1 makes the next tap load instead of toggle.
     */
    public int assetIndex = -1;

    public ArrayList<ViSticker> stickerList;
    public SelfMusicinfo selectedMusic = null;


    /**
     * Opens the music chooser at the playhead. When not replacing a clip (canMoveRight false), the
     * add is refused near the end of the timeline or inside an existing clip. The chooser and all
     * its listeners are built only on the first call; later calls reuse it.
     */
    public void showMusicPanel(boolean intent) {
        if (!canMoveRight) {
            // At least 1000 ms must remain after the playhead. With totalDuration 10000 and
            // showtime 9200, only 800 ms remain, so the panel does not open.
            if (AdjustProgressBar.totalDuration - progressBar2.getShowtime() <= 1000) {
                MediaUtils.showShortToast(getString(R.string.lastaddnotime));
                return;
            }
            if (audioList != null && audioList.size() > 0) {
                for (int i = 0; i < audioList.size(); i++) {
                    ViAudio viAudio2 = audioList.get(i);
                    // Each clip blocks its own span plus the 1000 ms before it. With videotime
                    // 5000 and stoptime 8000, any showtime from 4000 to 8000 shows the toast.
                    if (progressBar2.getShowtime() >= viAudio2.getVideotime() - 1000 && progressBar2.getShowtime() <= viAudio2.getStoptime()) {
                        MediaUtils.showShortToast(getString(R.string.toonearnotime));
                        return;
                    }
                }
            }
        }
        // True only when there are no clips yet and intent is false.
        hasNoMusic = !(audioList != null && audioList.size() > 0 || intent);

        if (musicChooser == null) {
            musicChooser = new MusicChooseView(VideoMakerActivity.this);

            waveListener = new MusicWavesView.OnTouchListener() {
            };


            musicChooser.setMusicstop(new MusicChooseCallback(this));

            MusicWavesView.setOntouch(waveListener);

            musicChooser.getBtn_back().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideMusicPanel();
                }
            });
            musicChooser.getTopview().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideMusicPanel();
                }
            });

            musicChooser.setFindmusic(new AddMusicListener(this));

            musicChooser.setRecClick(new DownloadListener() {
                @Override
                public void onMusicInfo(int clickidx, SelfMusicinfo selfMusicinfo) {

                    // A library entry whose save path is empty is handed to the local-music
                    // listener set up below, so it follows the local-music rules instead.
                    if (selfMusicinfo != null && TextUtils.isEmpty(selfMusicinfo.getSavePath())) {
                        musicChooser.getSelfadapter().listener.onMusicInfo(clickidx, selfMusicinfo);
                        return;
                    }

                    if (isBusy)
                        return;
                    if (musicChooser.getVisibility() != View.VISIBLE)
                        return;
                    audioPosition = clickidx;

                    // Tapping a new index loads and plays it. Tapping the index already loaded
                    // only toggles pause and play.
                    if (assetIndex != clickidx) {
                        assetIndex = clickidx;
                        if (clickidx >= 0) {

                            // Cleared before loading. The waveform threads below start mediaPlayer
                            // only if dirty2 is true again by the time they finish.
                            dirty2 = false;

                            // Online entries use the online path for the copy and the waveform
                            // lookup. musicPath is then switched to the save path, which playMusic
                            // uses below. Keep that order.
                            if (MusicLibrary.getInstance().findMusicByTag(clickidx).isOnline()) {
                                musicPath = MusicLibrary.getInstance().findMusicByTag(clickidx).getOnlinePath();
                                copyAssetToLocal(musicPath);
                                String path = getPhotoPlayPath(musicPath);
                                // A cached volume array skips the native decode and its thread.
                                if (IntArrayCache.hasArray(path)) {//如果有缓存
                                    int[] a = IntArrayCache.getArray(path);
                                    if (a != null) {
                                        MusicWavesView.setWavelines(a);
                                        if (mediaPlayer != null && dirty2) {
                                            mediaPlayer.start();
                                        }
                                    }
                                } else {//如果没有缓存
                                    // The native volume decode runs off the main thread. If it
                                    // fails, playback is still attempted from this thread.
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            try {
                                                MusicWavesView.setWavelines(yjvideolib.YjGetAudioVolume(path));
                                                if (mediaPlayer != null && dirty2) {
                                                    mediaPlayer.start();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                try {
                                                    playMusic(false);
                                                } catch (Exception e2) {
                                                    e2.printStackTrace();
                                                }
                                            }
                                        }


                                    }.start();
                                }


                                musicChooser.refreshRecent();

                                musicPath = MusicLibrary.getInstance().findMusicByTag(clickidx).getSavePath();

                                MediaUtils.logEvent("VideoMakerActivity", "musicaddmusic", "musicpath");
                            } else {
                                musicPath = MusicLibrary.getInstance().findMusicByTag(clickidx).getSavePath();

                                new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            int[] a = yjvideolib.YjGetAudioVolume(musicPath);

                                            // A zero in slot 2 is replaced with currentFrame
                                            // before the array is drawn and cached.
                                            if (a[2] == 0) {
                                                a[2] = currentFrame;
                                            }
                                            MusicWavesView.setWavelines(a);
                                            // The cache key is the save path.
                                            IntArrayCache.cache.put(musicPath, a);
                                            if (mediaPlayer != null && dirty2) {
                                                mediaPlayer.start();
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            try {
                                                playMusic(false);
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        }
                                    }

                                }.start();
                                musicChooser.refreshRecent();
                            }


                            // Playback starts right away and does not wait for the waveform
                            // thread.
                            playMusic(false);
                        }

                        // Also runs for a negative index, logging whatever musicPath holds at that
                        // point.
                        CrashLogWriter.writeAsync("editor-musicopen" + musicPath);

                    } else {//需要开始或暂停

                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                            mediaPlayer.pause();
                        } else {
                            if (mediaPlayer != null)
                                mediaPlayer.start();
                            else
                                playMusic(false);

                            assetIndex = clickidx;
                        }

                    }
                    // Any library tap clears the local-music selection, so only one list shows a
                    // selected item.
                    selectedIndex2 = -1;
                    selectedMusic = null;
                    musicChooser.getSelfadapter().setSelected(-1);
                }

                @Override
                public void onMusicSelected(int clickidx, SelfMusicinfo selectedmusic) {
                    try {
                        if (selectedmusic == null || !TextUtils.isEmpty(selectedmusic.getSavePath())) {
                            new Handler(Looper.getMainLooper()).postDelayed(new MusicTabDelayRunnable(this), 200L);

                            // Nothing is added while isBusy is set or tryAcquire returns false.
                            // The method still returns afterwards.
                            if (!isBusy && tryAcquire()) {
                                showProcessDialog(getString(R.string.music_loading));
                                ViAudio viAudio = null;
                                selectedMusic = null;
                                try {
                                    if (mediaPlayer != null)
                                        VideoMakerActivity.this.releasePlayer();
                                } catch (IllegalStateException error) {
                                    error.printStackTrace();
                                }
                                if (audioList == null)
                                    audioList = new ArrayList<>();
                                // In replace mode the selected clip's ViAudio is reused, keeping
                                // its timing, and it is taken off the bar before being set again
                                // with the new source.
                                if (canMoveRight && progressBar2.getSelmusicitem() != null) {
                                    viAudio = progressBar2.getSelmusicitem().getAudio();
                                    progressBar2.removeMusicItem(progressBar2.getSelmusicitem());
                                }
                                // A new clip starts at the playhead. marktime is clamped to at
                                // least 0, and the stop time comes from calcStoptime.
                                if (viAudio == null) {
                                    viAudio = new ViAudio();
                                    viAudio.setVideotime(progressBar2.getShowtime());
                                    viAudio.setMarktime(Math.max(0, progressBar2.getShowtime()));
                                    viAudio.setStoptime(progressBar2.calcStoptime(progressBar2.getShowtime()));
                                }

                                if (selectedmusic == null) {
                                    // A null item is looked up in the library by clickidx.
                                    selectedmusic = MusicLibrary.getInstance().findMusicByTag(clickidx);
                                }
                                musicPath = selectedmusic.getSavePath();
                                viAudio.setUri(musicPath);
                                viAudio.setAudiopos(clickidx);
                                viAudio.setMusiclength(AppUtils.parseDurationMs(selectedmusic.getTime()));
                                // Library clips carry no local uri. Local music sets it from
                                // getUris instead.
                                viAudio.setLocaluri("");
                                viAudio.setName(selectedmusic.getName());
                                audioPosition = clickidx;
                                progressBar2.setmusic(viAudio);

                                // Once a clip is placed, the edit actions are enabled and the add
                                // button is swapped for replace.
                                if (bottomPanel2 != null) {
                                    ViewHelper.enable(bottomPanel2.getCutll());
                                    ViewHelper.enable(bottomPanel2.getReplacell());
                                    ViewHelper.enable(bottomPanel2.getVolumell());
                                    ViewHelper.enable(bottomPanel2.getDelll());
                                    ViewHelper.enable(bottomPanel2.getSplitll());
                                    ViewHelper.disable(bottomPanel2.getAddmusicll());
                                    bottomPanel2.getAddmusicll().setVisibility(View.GONE);
                                    bottomPanel2.getReplacell().setVisibility(View.VISIBLE);
                                }

                                // Runs after setmusic, so audioList is synced after the bar has
                                // changed.
                                syncAudioList();
                                selectedIndex2 = -1;
                                musicChooser.getSelfadapter().setChecked(-1);
                                backsave(musicChooser);
                                // 250 ms later, the first two tabs are refreshed unless their
                                // header is showing.
                                progressHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        MusicChooseView mcv = musicChooser;
                                        mcv.getUserFavTab();
                                        if ((mcv.pager.getCurrentItem() == 1 || mcv.pager.getCurrentItem() == 0) && mcv.addMusicView.headerView.getVisibility() != View.VISIBLE) {
                                            mcv.addMusicView.refresh(false);
                                        }
                                    }
                                }, 250L);
                                // Reset so that the next tap on the same item loads it again
                                // instead of toggling.
                                assetIndex = -1;
                                // Records a history step with a JSON snapshot of audioList. The
                                // label depends on whether this was a replace or an add.
                                showStatus(2, AppUtils.json.g(audioList), canMoveRight ? R.string.replacing_music : R.string.his_musicAdd);
                            }
                            return;
                        }
                        musicChooser.getSelfadapter().listener.onMusicSelected(-1, selectedmusic);
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                restoreState();
                                showError();
                            }
                        });
                    }


                }

                @Override
                public boolean onItemSelected(int idx, Object data) {
                    return false;
                }

                @Override
                public void onProgress(int bytes, int total) {

                }

                @Override
                public void onStatus(int status) {

                }

                @Override
                public void onCancel() {
                    assetIndex = -1;
                    musicPath = "";
                    if (mediaPlayer != null)
                        releasePlayer();
                }

                @Override
                public void onClipProgress(int p1, int p2, int p3, SelfMusicinfo clipmusic) {
                    // Clip progress is handled the same as a tap on that item.
                    onMusicInfo(p1, clipmusic);
                }

                @Override
                public void onPathChanged(int musicindex, String string) {
                    if (musicChooser != null && musicChooser.getVisibility() == View.VISIBLE) {
                        // Same index and path toggle playback. Anything else switches the source
                        // and plays it with true.
                        if (musicindex == assetIndex && musicPath.equals(string)) {

                            if (mediaPlayer != null) {
                                if (mediaPlayer.isPlaying())
                                    mediaPlayer.pause();
                                else mediaPlayer.start();
                            }
                        } else {
                            assetIndex = musicindex;
                            musicPath = string;
                            playMusic(true);
                        }
                    }
                }

            });
            // Listener for the local-music list. The library listener above forwards entries that
            // have no save path to it.
            musicChooser.getSelfadapter().listener = new DownloadListener() {
                @Override
                public void onMusicInfo(int clickidx, SelfMusicinfo selfMusicinfo) {

                    if (isBusy)
                        return;
                    // A local-music tap clears the library selection indices. The net adapter
                    // selection is cleared at the end.
                    audioPosition = -1;
                    assetIndex = -1;
                    if (selectedIndex2 != clickidx) {
                        releasePlayer();

                        selectedIndex2 = clickidx;
                        // A negative index is accepted when the item itself is passed in, as the
                        // forwarded calls do.
                        if (clickidx >= 0 || selfMusicinfo != null) {
                            dirty2 = false;

                            if (selfMusicinfo != null) {
                                selectedMusic = selfMusicinfo;
                            } else {
                                selectedMusic = (SelfMusicinfo) musicChooser.getList().get(clickidx);
                            }

                            Logger.logExecute();

                            String selectedaudiopath = null;
                            if (selectedMusic != null)
                                selectedaudiopath = selectedMusic.getPath();


                            // With no path the selection is reset, so the next tap on the same
                            // item tries again.
                            if (TextUtils.isEmpty(selectedaudiopath)) {
                                selectedIndex2 = -1;
                                showError();
                                return;
                            }

                            if (IntArrayCache.hasArray(selectedaudiopath)) {//如果有缓存
                                int[] a = IntArrayCache.getArray(selectedaudiopath);
                                if (a != null) {
                                    MusicWavesView.setWavelines(a);
                                    IntArrayCache.cache.put(selectedaudiopath, a);
                                    if (mediaPlayer != null && dirty2) {
                                        mediaPlayer.start();
                                    }
                                }
                            } else {//如果没有缓存

                                String finalSelectedaudiopath = selectedaudiopath;
                                new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            int[] a = yjvideolib.YjGetAudioVolume(finalSelectedaudiopath);

                                            if (mediaPlayer != null && dirty2) {
                                                mediaPlayer.start();
                                            }

                                            if (a != null && a[2] == 0) {
                                                a[2] = currentFrame;
                                            }
                                            MusicWavesView.setWavelines(a);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            try {
                                                playMusic(false);
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        }
                                    }

                                }.start();
                            }


                            MediaUtils.logEvent("VideoMakerActivity", "musicaddself", selectedaudiopath);

                            MusicChooseView mcv = musicChooser;
                            // Exceptions in this layout check are only logged, so playMusic below
                            // still runs.
                            try {
                                if (mcv.layoutManager == null) {
                                    mcv.layoutManager = mcv.addMusicView.getLayoutManager();
                                }
                                // -1 means not measured yet. It is set once to 60 dp in pixels.
                                if (mcv.recSize == -1) {
                                    mcv.recSize = AppUtils.dpToPx(60.0F);
                                }
                                SelfMusicAdapter adapter = mcv.selfAdapter;
                                if (adapter != null) {
                                    LinearLayoutManager lm = mcv.layoutManager;
                                    int isel = adapter.selected;
                                    View vc = lm.v(isel);
                                    if (vc != null) {
                                        vc.getBottom();
                                        int lastVisible = mcv.layoutManager.o1();
                                        mcv.layoutManager.v(lastVisible).getTop();
                                        if (isel == lastVisible - 1 || isel == lastVisible) {
                                            throw null;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            playMusic(false);

                            CrashLogWriter.writeAsync("editor-selfmusicopen" + AppUtils.json.g(selectedMusic));
                        }
                    } else {

                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                            mediaPlayer.pause();
                        } else if (mediaPlayer != null)
                            mediaPlayer.start();
                        else
                            playMusic(false);


                    }

                    NetMusicAdapter ma = musicChooser.netAdapter;
                    if (ma != null) ma.setSelected(-1);


                }

                // status is used as an index into the chooser list. A negative value only releases
                // the player and stores it.
                @Override
                public void onStatus(int status) {
                    Logger.info("点击了 " + status);
                    releasePlayer();
                    if (status >= 0) {
                        selectedMusic = (SelfMusicinfo) musicChooser.getList().get(status);
                        playMusic(false);
                    }
                    selectedIndex2 = status;
                }

                @Override
                public void onMusicSelected(int clickidx, SelfMusicinfo musicinfo) {
                    new Handler(Looper.getMainLooper()).postDelayed(new SelfMusicDelayRunnable(this), 200L);
                    Logger.info("点击了 " + clickidx);
                    if (!isBusy && tryAcquire()) {
                        showProcessDialog(getString(R.string.music_loading));
                        ViAudio viAudio = null;
                        // Local clips take their uri from the item's path, not from musicPath.
                        musicPath = null;
                        try {
                            if (musicinfo != null) {
                                selectedMusic = musicinfo;
                            } else {
                                selectedMusic = (SelfMusicinfo) musicChooser.getList().get(clickidx);
                            }
                            if (mediaPlayer != null)
                                releasePlayer();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        audioPosition = -1;
                        assetIndex = -1;
                        selectedIndex2 = -1;
                        if (audioList == null)
                            audioList = new ArrayList<>();
                        if (canMoveRight && progressBar2.getSelmusicitem() != null) {
                            viAudio = progressBar2.getSelmusicitem().getAudio();
                            progressBar2.removeMusicItem(progressBar2.getSelmusicitem());
                        }
                        if (viAudio == null) {
                            viAudio = new ViAudio();
                            viAudio.setVideotime(progressBar2.getShowtime());
                            viAudio.setMarktime(Math.max(0, progressBar2.getShowtime()));
                            Logger.info(viAudio.getMarktime());
                            viAudio.setStoptime(progressBar2.calcStoptime(progressBar2.getShowtime()));
                        }
                        viAudio.setUri(selectedMusic.getPath());
                        viAudio.setLocaluri(selectedMusic.getUris());
                        // -1 marks the clip as not coming from the library.
                        viAudio.setAudiopos(-1);
                        viAudio.setName(selectedMusic.getName());
                        // The measured realtime is used unless it is -1. Otherwise the time string
                        // is parsed into milliseconds.
                        viAudio.setMusiclength(selectedMusic.getRealtime() != -1
                                ? selectedMusic.getRealtime() : AppUtils.parseDurationMs(selectedMusic.getTime()));
                        MediaUtils.logEvent("VideoMakerActivity", "musicaddself", viAudio.getUri());
                        CrashLogWriter.writeAsync("editor-selfmusicsure" + viAudio.getUri());
                        backsave(musicChooser);
                        musicChooser.resetState();
                        progressBar2.setmusic(viAudio);
                        syncAudioList();
                        if (bottomPanel2 != null) {
                            // Clips of 2000 ms or less get cut and volume disabled. For example, a
                            // 1500 ms clip cannot be cut.
                            if (viAudio.getMusiclength() > 2000) {
                                ViewHelper.enable(bottomPanel2.getCutll());
                                ViewHelper.enable(bottomPanel2.getVolumell());
                            } else {
                                ViewHelper.disable(bottomPanel2.getCutll());
                                ViewHelper.disable(bottomPanel2.getVolumell());
                            }
                            ViewHelper.enable(bottomPanel2.getDelll());
                            ViewHelper.enable(bottomPanel2.getReplacell());
                            ViewHelper.enable(bottomPanel2.getSplitll());
                            ViewHelper.disable(bottomPanel2.getAddmusicll());
                            bottomPanel2.getAddmusicll().setVisibility(View.GONE);
                            bottomPanel2.getReplacell().setVisibility(View.VISIBLE);
                        }
                        musicChooser.getSelfadapter().setSelected(-1);
                        showStatus(2, AppUtils.json.g(audioList), R.string.his_musicAdd);
                    }
                }

                @Override
                public boolean onItemSelected(int idx, Object data) {
                    Logger.info("点击了 " + idx);
                    audioPosition = -1;
                    assetIndex = -1;
                    return false;
                }

                @Override
                public void onProgress(int bytes, int total) {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onClipProgress(int p1, int p2, int p3, SelfMusicinfo clipmusic) {

                }

                @Override
                public void onPathChanged(int musicindex, String string) {

                }

            };
            // The chooser is seeded with the first clip's local uri, and only when it is created.
            if (audioList != null && audioList.size() > 0) {
                musicChooser.setLocaluri(audioList.get(0).getLocaluri());
            }

            bottomLayout2.addView(musicChooser);
            ViewHelper.prepare(musicChooser);


        }


        // Any playing preview is paused before the panel shows. IllegalStateException from the
        // player is only logged.
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                mediaPlayer.pause();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        updatePlayState(false);

        MusicChooseView mcv = musicChooser;
        // Layout is adjusted on every open, not only on first creation.
        ViewHelper.adjust(mcv.countLayout, AppUtils.appContext);


        mcv.setVisibility(View.VISIBLE);
        previewView.setVisibility(View.VISIBLE);


    }
}
