package com.talmelor.vdmaker.slideshow.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.activity.BaseActivity;
import app.background.BitmapStore;
import app.core.listeners.AudioListType;
import app.core.listeners.EditMenuController;
import app.core.listeners.OverlayListType;
import app.core.listeners.RemoveItemCallback;
import app.core.listeners.StickerListType;
import app.core.listeners.ViDataListType;
import app.edit.panel.BottomSheetView;
import app.edit.panel.EditPanel;
import app.edit.panel.EffectPanelView;
import app.edit.panel.VideoVolumePanel;
import app.video.maker.core.util.AppUtils;
import app.editor.text.MediaUtils;
import app.editor.text.TextDrawerConfig;
import app.history.HistoryInfo;
import app.log.Logger;
import app.preview.PreviewCache;
import app.preview.PreviewLoader;
import app.slideshow.panel.EditorPanel;
import app.slideshow.panel.ScaleRatioView;
import app.sticker.anim.BaseSticker;
import app.sticker.anim.StickerItem;
import app.sticker.anim.StickerMarker;
import app.sticker.anim.StickerUpdateListener;
import app.sticker.model.ClipItem;
import app.textsticker.TextStickerView;
import app.ui.effect.StickerAnimationView;
import app.util.StringBuilderFactory;
import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.HisListInfo;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TextInfoBean;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViAudio;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViData;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViOverlay;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViSticker;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.Vibase;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.VideoInfo;
import com.talmelor.vdmaker.slideshow.baselibs.view.MyStickerCanvasView;
import com.talmelor.vdmaker.slideshow.baselibs.view.PlayBtView;
import com.talmelor.vdmaker.slideshow.baselibs.view.adjustProgressBar.AdjustProgressBar;
import com.talmelor.vdmaker.slideshow.baselibs.view.music.MusicWavesView;
import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.AddTextActivity;
import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.view.AddTextView;
import com.talmelor.vdmaker.slideshow.custom.view.MusicChooseView;
import com.tencent.mmkv.MMKV;
import com.velvovan.yjvideolib.yjvideolib;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import org.greenrobot.eventbus.EventBus;

/**
 * Editor screen that builds or restores a slideshow project, drives preview playback and opens the
 * text editor for stickers.
 */
public class VideoMakerActivity extends BaseActivity implements StickerMarker, StickerUpdateListener {

    public static boolean adShownFlag;
    public static ArrayList<VideoMakerActivity> instances = new ArrayList<>();
    public static boolean isActive = false;
    public EditorPanel editorPanel;
    public ArrayList<ViOverlay> overlayList;
    public HisListInfo historyInfo;
    public View menuView;
    public View panelView;
    public PlayBtView playButton;
    public View tipView;
    public View bottomBar;
    public MusicWavesView.OnTouchListener waveListener;
    public PowerManager.WakeLock wakeLock;
    public BottomSheetView bottomSheet;
    public AdjustProgressBar.OnItemTouchListener progressListener;
    public VideoInfo videoInfo;
    public StickerAnimationView frameStore;
    public ArrayList<ViAudio> audioList;
    public boolean isResumed;
    public PlayBtView playButtonSmall;
    public RelativeLayout rootLayout;
    public RelativeLayout fullscreenLayout;
    public SeekBar seekBar;
    public SeekBar.OnSeekBarChangeListener seekBarListener;
    public long lastSeekTime;
    public int currentPosition;
    public ArrayList<ViData> dataList2;
    public ArrayList<ViSticker> stickerList;
    public EditPanel editPanel;
    public ArrayList<ClipItem> clipitems;
    public float currentScale;
    public MyStickerCanvasView mVideoView;
    public ScaleRatioView editScaleView;
    public View maskView;
    public TextureView textureView;
    public EffectPanelView effectPanel;
    public MediaPlayer mediaPlayer;
    public ProgressBar progressBar;
    public TextView showalltime;
    public AdjustProgressBar clappicsgroup2;
    public View loadingView;
    public TextView currentTimeText;
    public View splitline;
    public int lastOrientation;
    public int endTime;
    public VideoVolumePanel volumePanel;
    public HisListInfo historyInfo2;
    public boolean hasChanges = false;
    public int historyIndex = 0;
    public MMKV kv = HistoryInfo.getStore();
    public boolean firstLoad = true;
    public boolean adShowDeferred = false;
    public boolean isBusy = false;
    public boolean isPlaying = false;
    public boolean dirty = false;
    public boolean hasPendingChange = false;
    public boolean previewLoading = false;
    public float[] matrix1 = new float[9];
    public int lastaddpos = -1;
    public int addedCount = 0;
    public StringBuilder logBuilder = new StringBuilder();
    public boolean isLocked = false;
    public boolean seekChanged = false;
    public int defaultDuration = 6000;

    /**
     * Opens the text editor for the selected text sticker, passing its current size, position and
     * angle.
     */
    public void openTextEditor(int type) {
        //打开文本编辑界面
        try {
            // The frame is captured before playback is paused.
            AddTextView.tempBitmap = captureFrame();
            updatePlayState(false);
            Log.d("VideoMakerActivityTest", "12");

            final TextStickerView textSticker = new TextStickerView(this);

            // This needs a selected sticker item on the timeline. Any exception in this method is
            // only logged.
            textSticker.info = clappicsgroup2.getSelstickeritem().sticker.getTextInfoBean();
            textSticker.info.isEdit = true;
            AddTextView.bgBitmap = textureView.getBitmap();
            Intent intent = new Intent(this, AddTextActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
            overridePendingTransition(0, 0);
            //传参：宽、高、距离顶部、距离左边、角度
            StickerItem se = mVideoView.getStickerRenderable();
            float[] vd = new float[9];
            se.matrixPair.transform.getValues(vd);
            TextInfoBean textInfo = textSticker.info;
            if (textInfo.isOldVersion)//之前的版本，没有matrix
            {
                // Text saved in the old format has no matrix, so a fixed half scale is used.
                textSticker.setScaleX(0.5f);
                textSticker.setScaleY(0.5f);
            }
            else
            {
                float[] vs1 = new float[9];
                se.matrixPair.display.getValues(vs1);
                // The display matrix scale is reduced to 0.8 to match the offsets below.
                textSticker.setScaleX(vs1[Matrix.MSCALE_X] * 0.8f);
                textSticker.setScaleY(vs1[Matrix.MSCALE_Y] * 0.8f);
                textInfo.textSize = StringBuilderFactory.scaleWithOffset(textSticker.getScaleX(), 0.5f, 100.0f, 50.0f);
            }
            // The two translationX terms cancel. The result is the matrix x-translation minus half
            // the width lost at 0.8 scale: width 200 gives (200-160)/2 = 20, so the view shifts
            // left by 20.
            textSticker.setTranslationX(vd[Matrix.MTRANS_X] - textInfo.translationX + textInfo.translationX - (textInfo.width - (textInfo.width * 0.8f)) / 2);
            // Same as the x offset: height 100 at 0.8 scale moves the view up by (100-80)/2 = 10.
            textSticker.setTranslationY(vd[Matrix.MTRANS_Y] - textInfo.translationY + textInfo.translationY - (textInfo.height - (textInfo.height * 0.8f)) / 2);
            float[] f = new float[9];
            se.getMatrix().getValues(f);
            // The constant is 180/π, so this converts radians to degrees. f[1] is the skew-x entry
            // and f[0] the scale-x entry. For a pure 90° rotation f[0]=0 and f[1]=-1, atan2 gives
            // -π/2, and the negation yields 90.
            float degrees = -(float) (Math.atan2(f[1], f[0]) * 57.29577951308232);
            textSticker.setRotation(degrees);
            // The event is sent 200 ms later, after the text activity has been started and the
            // sticker's scale, offset and rotation are set. Receivers must match the map keys
            // exactly.
            bottomSheet.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", "edit_text");
                    map.put("text_sticker", textSticker);
                    map.put("textStickeBean", textSticker.info);
                    EventBus.getDefault().post(map);
                }
            }, 200);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 控制所有播放的动作，如播放、pause等在这配置
     *
     * @param isPlaying true播放，false 停止
     */
    public void updatePlayState(boolean isPlaying) {
        // A call with the current state does nothing, so repeated calls never re-seek.
        if (this.isPlaying != isPlaying) {
            this.isPlaying = isPlaying;
            if (isPlaying) {
                if (fullscreenLayout.getVisibility() == View.VISIBLE) {
                    bottomBar.setVisibility(View.GONE);
                }
                if (clappicsgroup2 != null) {
                    // When no frame store is visible the whole selection is cleared. Otherwise
                    // only the music and effect picks are dropped and their menus hidden.
                    if (clappicsgroup2 != null &&
                            (frameStore == null || frameStore.getVisibility() == View.GONE)) {
                        clappicsgroup2.clearSelection(false);
                    } else {
                        clappicsgroup2.selMusic = null;
                        clappicsgroup2.selEffect = null;
                        clappicsgroup2.postInvalidate();
                        if (clappicsgroup2.touchListener != null) {
                            ((EditMenuController) clappicsgroup2.touchListener).showMusicMenu(false);
                            ((EditMenuController) clappicsgroup2.touchListener).showTransitionMenu(false);
                        }
                    }
                    clappicsgroup2.isTouching = false;
                }
            } else if (fullscreenLayout.getVisibility() == View.VISIBLE) {
                bottomBar.setVisibility(View.VISIBLE);
            }
            if (playButton != null) {
                playButton.setIsplay(this.isPlaying);
                playButtonSmall.setIsplay(this.isPlaying);
            }
            // While isBusy is set, only buttons and panels follow the state and the playback
            // engine is not touched.
            if (!isBusy) {
                if (!this.isPlaying) {
                    stopFfmpeg();
                    return;
                }
                int showTime;
                // Within 50 ms of the end, play restarts from position 1 instead of the current
                // time.
                if (isLocked && seekBar.getProgress() >= AdjustProgressBar.totalDuration - 50) {
                    seekPreview(1, true);
                    seekBar.setProgress(1);
                } else if (!hasPendingChange && !isLocked && clappicsgroup2.getShowtime() >= AdjustProgressBar.totalDuration - 50) {
                    seekPreview(1, true);
                } else {
                    // With a pending change, playback starts at lastOrientation. The exception is
                    // a visible effect panel whose current time lies strictly between
                    // lastOrientation and endTime; then it starts at that time.
                    if (hasPendingChange) {
                        showTime = lastOrientation;
                        if (effectPanel != null && effectPanel.getVisibility() == View.VISIBLE) {
                            int showTime2 = clappicsgroup2.getShowtime();
                            if (showTime2 > lastOrientation && clappicsgroup2.getShowtime() < endTime) {
                                showTime = clappicsgroup2.getShowtime();
                            }
                        }
                    } else if (isLocked) {
                        showTime = seekBar.getProgress();
                    } else {
                        showTime = clappicsgroup2.getShowtime();
                    }
                    seekAndPlay(showTime, true);
                }
            }
        }
    }

    /**
     * Loads the project from history or from the gallery selection, then seeks the preview to the
     * timeline time.
     */
    public final void loadProject(boolean z) {
        hasChanges = true;
        // When adShowDeferred is set, nothing is loaded and only the final seek runs.
        if (!adShowDeferred) {
            float f2 = BaseSticker.screenWidth;
            float f3 = BaseSticker.screenHeight;
            // 创建工程失败时不再设置时间轴
            boolean showTimeline = true;
            // adShownFlag selects between restoring a saved project and building a new one from
            // the gallery selection.
            if (adShownFlag) {
                if (historyInfo == null) {
                    //没有历史记录
                    showError();
                } else {
                    //加载历史记录
                    videoInfo = new VideoInfo();
                    String datalist2 = historyInfo.getData();
                    if (!TextUtils.isEmpty(datalist2)) {
                        dataList2 = (ArrayList<ViData>) AppUtils.gson.fromJson(datalist2, new ViDataListType(this).type);
                    }
                    int showError = 0;
                    if (dataList2 == null || dataList2.size() == 0) {
                        showError();
                        showError = 1;
                    }
                    if (showError == 0) {
                        //历史参数
                        kv.putString("Save_history1", datalist2);
                        String overlaylist = historyInfo.getEffect();
                        if (!TextUtils.isEmpty(overlaylist)) {
                            overlayList = AppUtils.gson.fromJson(overlaylist, new OverlayListType(this).type);
                        }
                        kv.putString("Save_history3", overlaylist);
                        String audiolist = historyInfo.getAudio();
                        if (!TextUtils.isEmpty(audiolist)) {
                            audioList = AppUtils.gson.fromJson(audiolist, new AudioListType(this).type);
                        }
                        kv.putString("Save_history2", audiolist);
                        String stickerlist = historyInfo.getSticker();
                        if (!TextUtils.isEmpty(stickerlist)) {
                            stickerList = AppUtils.gson.fromJson(stickerlist, new StickerListType(this).type);
                        }
                        kv.putString("Save_history4", stickerlist);
                        //赋值
                        videoInfo.setOverlaylist(overlayList);
                        videoInfo.setAudiolist(audioList);
                        videoInfo.setStickerlist(stickerList);
                        // The missing-file check runs only when the code of historyInfo2 is above
                        // 100.
                        if (this.historyInfo2.getCode() > 100 ) {
                            for (int i = 0; i < dataList2.size(); i++) {
                                ViData viData = dataList2.get(i);
                                // Asset-backed items and items whose uri is already a colour ("#")
                                // are never checked on disk. Only other items whose file is gone
                                // are switched to an opaque black colour item and flagged as an
                                // error.
                                if (!viData.getLocaluri().startsWith("file:///android_asset/") && !viData.getUri().startsWith("#") && !new File(viData.getUri()).exists()) {
                                    viData.setLocaluri("#FF000000");
                                    viData.setUri("#FF000000");
                                    viData.setUri2("#FF000000");
                                    viData.setError(true);
                                    viData.setBlur(-1);
                                    viData.setBackfilename("");
                                    viData.setBackcolor(-16777216);
                                    viData.setIsvideo(0);
                                    // The split line is shown only when the first item is the one
                                    // replaced.
                                    if (i == 0) {
                                        splitline.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                        refreshTimeline();
                        clappicsgroup2.layoutPics();
                        if (overlayList != null) {
                            refreshOverlays();
                        } else {
                            overlayList = new ArrayList<ViOverlay>();
                            videoInfo.setOverlaylist(overlayList);
                        }
                        if (audioList != null) {
                            refreshMusicList();
                        } else {
                            audioList = new ArrayList<ViAudio>();
                            videoInfo.setAudiolist(audioList);
                        }
                        if (stickerList != null) {
                            refreshStickers();
                        }
                        for (int i2 = 0; i2 < dataList2.size(); i2++) {
                            if (dataList2.get(i2).getIsvideo()) {
                                String localuri = dataList2.get(i2).getLocaluri();
                                int videotag = dataList2.get(i2).getVideotag();
                                if (!PreviewCache.keyIds.containsKey(localuri)) {
                                    PreviewCache.keyIds.put(localuri, videotag);
                                    if (!PreviewCache.entries.containsKey(PreviewCache.nextId)) {
                                        PreviewCache.entries.put(PreviewCache.nextId, new PreviewCache.PreviewEntry());
                                    }
                                }
                                // nextId is moved to tag+1 only when a tag is strictly greater
                                // than it.
                                if (videotag > PreviewCache.nextId) {
                                    PreviewCache.nextId = videotag + 1;
                                }
                            }
                            // Path mappings are registered only when the local and stored names
                            // differ.
                            if (!dataList2.get(i2).getLocaluri().equals(dataList2.get(i2).getUri())) {
                                MediaUtils.putMapping(dataList2.get(i2).getLocaluri(), dataList2.get(i2).getUri());
                            }
                            if (!dataList2.get(i2).getChoosebgfile().equals(dataList2.get(i2).getChoosePicName()))
                                MediaUtils.putMapping(dataList2.get(i2).getChoosebgfile(), dataList2.get(i2).getChoosePicName());
                        }
                        clappicsgroup2.clampItems(1.0f);
                        videoInfo.setFramerpos(historyInfo.getFramepos());
                        videoInfo.setFramertag(historyInfo.getFrametag());
                        kv.putString("Save_history6", historyInfo.getFrametag() + "");
                        // A watermark position of 0 marks the project as dirty.
                        dirty = historyInfo.getWatermarkpos() == 0;
                        updatePreviewState(1);
                        kv.putString("Save_history7", historyInfo.getWatermarkpos() + "");
                    }
                }
            } else {
                //创建工程
                if (GalleryActivity.selectedMedia == null || GalleryActivity.selectedMedia.size() == 0) {
                    showError();
                    showTimeline = false;
                } else if (TextDrawerConfig.fontIcons != null && TextDrawerConfig.fontIcons.length != 0) {
                    if (TextDrawerConfig.fontLabels != null && TextDrawerConfig.fontLabels.length != 0) {
                        clipitems = new ArrayList<ClipItem>();
                        dataList2 = new ArrayList<ViData>();
                        AppUtils.lastState = 0;
                        videoInfo = new VideoInfo();
                        videoInfo.setDatalist(dataList2);//设置数据源
                        float f = 1.0f;
                        // The aspect ratio defaults to 1 when the view has not been measured yet.
                        if (mVideoView != null && mVideoView.getWidth() > 0 && mVideoView.getHeight() > 0) {
                            f = (float) mVideoView.getWidth() / mVideoView.getHeight();
                        }
                        int i1 = 0;
                        // The loop stops at whichever is shortest: the selection, fontIcons or
                        // fontLabels.
                        for (int i = 0; i < GalleryActivity.selectedMedia.size() && TextDrawerConfig.fontIcons.length > i && TextDrawerConfig.fontLabels.length > i; i++) {
                            ViData viData2 = new ViData();
                            viData2.setUri(TextDrawerConfig.fontIcons[i]);
                            viData2.setUri2(TextDrawerConfig.fontLabels[i]);
                            viData2.setLocaluri(GalleryActivity.selectedMedia.get(i).path);
                            viData2.setType(1);
                            viData2.setShowcenterx((int) f2 / 2);
                            viData2.setShowcentery((int) f3 / 2);
                            viData2.setBitscale(TextDrawerConfig.fontSizes[i]);
                            viData2.setImagerotate(TextDrawerConfig.fontOffsets[i]);
                            if (TextDrawerConfig.fontSizes[i] != 0.0f) {
                                // This fits the item inside screen size f2 x f3 using the view
                                // aspect f. With f=0.5 and item ratio 1.0 the item takes full
                                // width and half height. With ratio 0.25 it takes full height and
                                // half width. A ratio of 0 leaves the show size unset.
                                if (TextDrawerConfig.fontSizes[i] >= f) {
                                    viData2.setShowwidth(f2);
                                    viData2.setShowheight((f / TextDrawerConfig.fontSizes[i]) * f3);
                                } else {
                                    viData2.setShowheight(f3);
                                    viData2.setShowwidth((TextDrawerConfig.fontSizes[i] / f) * f2);
                                }
                            }
                            viData2.setposinfo();
                            // An item whose duration is not known is built as a video clip
                            // spanning its trim window. Trim 1000..5000 adds 4000 ms to the
                            // running time. Other items get a fixed 4000 ms slot, so two images
                            // and that clip end at 12000.
                            if (!GalleryActivity.selectedMedia.get(i).durationKnown) {
                                int i3 = GalleryActivity.selectedMedia.get(i).trimStart;
                                int i4 = (int) GalleryActivity.selectedMedia.get(i).trimEnd;
                                viData2.setStarttime(i1);
                                i1 += i4 - i3;
                                viData2.setStoptime(i1);
                                viData2.setStartvideotime(i3);
                                viData2.setStopvideotime(i4);
                                viData2.setStartvideotimefinal(i3);
                                viData2.setStopvideotimefinal(i4);
                                viData2.setIsvideo(1);
                                viData2.setVideotag(GalleryActivity.selectedMedia.get(i).lastPosition);
                                viData2.setVideoduration(GalleryActivity.selectedMedia.get(i).duration);
                            } else {
                                viData2.setStarttime(i1);
                                i1 += 4000;
                                viData2.setStoptime(i1);
                            }
                            // This is updated on every item, so after the loop it holds the end
                            // time of the last item built.
                            AdjustProgressBar.totalDuration = i1;
                            dataList2.add(viData2);
                            ClipItem clipItem = new ClipItem();
                            clipItem.bind(viData2);
                            clipitems.add(clipItem);
                            addDiySticker(viData2);
                        }
                        clappicsgroup2.setList(clipitems);
                        clappicsgroup2.layoutPics();
                        addedCount += GalleryActivity.selectedMedia.size();
                        videoInfo.setTotallength(AdjustProgressBar.totalDuration);
                        overlayList = new ArrayList<ViOverlay>();
                        videoInfo.setOverlaylist(overlayList);
                        audioList = new ArrayList<ViAudio>();
                        videoInfo.setAudiolist(audioList);
                        videoInfo.setCmd(0);
                        //保存到data文件
                        writeProjectJson(1, AppUtils.gson.toJson(dataList2));
                        writeProjectJson(0, AppUtils.gson.toJson(videoInfo));
                    } else {
                        showError();
                        showTimeline = false;
                    }
                } else {
                    showError();
                    showTimeline = false;
                }
            }
            // This stays true on the restore path even when showError ran there. Only the create
            // path clears it.
            if (showTimeline) {
                if (progressListener == null) {
                    progressListener = new EditMenuController(this);
                }
                clappicsgroup2.setOntouch(progressListener);
                clappicsgroup2.setDelItem(new RemoveItemCallback(this));
                showalltime.setText(AppUtils.formatTime(AdjustProgressBar.totalDuration));
                progressBar.setMax(AdjustProgressBar.totalDuration);
            }
            // With no data list this returns before both resumePlayback and the final seek.
            if (dataList2 == null) {
                return;
            }
            resumePlayback();
        }
        seekPreview(clappicsgroup2.getShowtime(), z);
    }

    /**
     * 只负责资源的释放
     */
    @Override
    public void onReleaseResources() {
        // Everything runs in one try block, so an exception in any step skips all later release
        // steps.
        try {
            if (MusicChooseView.favoriteMusic != null) {
                try {
                    AppUtils.kv.putString("favoriteList", AppUtils.gson.toJson(MusicChooseView.favoriteMusic));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // History is saved first, while the player and views still exist.
            saveHistory(true);
            if (mediaPlayer != null) {
                releaseMediaPlayer();
                waveListener = null;
            }
            // Setting isBusy keeps any later updatePlayState call from restarting the engine.
            isBusy = true;
            if (progressHandler != null) {
                progressHandler.removeCallbacksAndMessages(null);
                progressHandler.removeMessages(1);
            }
            // The texture view is dropped before the GL thread is stopped.
            textureView = null;
            yjvideolib.StopOpenglThread();
            yjvideolib.setSeekSynchronized(null);
            if (mVideoView != null) {
                if (mVideoView.getFramerStickers() != null) {
                    mVideoView.getFramerStickers().clear();
                }
                if (mVideoView.getDiyStickers() != null) {
                    mVideoView.getDiyStickers().clear();
                }
                if (mVideoView.getStickers() != null) {
                    mVideoView.getStickers().clear();
                }
            }
            mVideoView = null;
            logBuilder = null;
            if(clappicsgroup2 != null){
                clappicsgroup2.release();
            }
            if (HistoryInfo.store == null) {
                HistoryInfo.getStore();
            }
            // The history store is emptied and its key sequence restarts at 1.
            HistoryInfo.store.clear();
            HistoryInfo.keySequence = 1;
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            PreviewLoader.cancelled = true;
            if(this.wakeLock!=null){
                this.wakeLock.release();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets the scale seekbar and its label from the scale of the sticker on the current clip.
     */
    public void syncScaleSeekbar() {
        // This only runs while the scale panel is visible.
        if (editScaleView != null && editScaleView.getVisibility() == View.VISIBLE) {
            Vibase selstickeritem=clappicsgroup2.getshowtimepic();
            for (int i=0;i<mVideoView.getDiyStickers().size();i++) {
                // Diy stickers are matched to the current clip by comparing its tag with the
                // sticker clip's start time.
                if (selstickeritem.getTag()==((StickerItem) mVideoView.getDiyStickers().get(i)).clip.getStartTime()) {
                    float[] valuesv = new float[9];
                    ((StickerItem) mVideoView.getDiyStickers().get(i)).getMatrix().getValues(valuesv);
                    int progress;
                    if (valuesv[Matrix.MSCALE_X]<1f) {
                        // Below scale 1, each 0.01 of scale is one step: scale 0.5 gives -50.
                        // Anything under 0.25 is clamped to -75.
                        int a = (int) (valuesv[Matrix.MSCALE_X] * 100f - 100f);
                        if (a < -75) {
                            progress = -75;
                        } else progress = a;
                    } else {
                        // At scale 1 and above, each 0.04 of scale is one step: scale 3 gives 50,
                        // and scale 4 or more is clamped to 75.
                        int b=(int)(valuesv[Matrix.MSCALE_X]*25f-25f);
                        if(b> 75){
                            progress=75;
                        }else progress=b;
                    }
                    editScaleView.getScaleSeekbar().setProgress(progress);
                    // The label adds a third of the progress, truncated toward zero. So 75 shows
                    // 100, -75 shows -100 and 50 shows 66, and the label spans -100..100.
                    editScaleView.getProgressTv().setText(""+(progress+(int)(progress*0.33333334f)));
                }
            }
        }
    }

    /**
     * Returns null when the file cannot be opened.
     */
    public static Movie decodeMovie(String path) {//gif

        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(new File(path));
            Movie movie = Movie.decodeStream(inputStream);
            return movie;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies an asset into the photo play directory under the same relative name.
     */
    public static void copyAssetToLocal(String assetFileName){
        // An empty or null name does nothing.
        if(!TextUtils.isEmpty(assetFileName )){
            File targe = new File(BitmapStore.getPhotoplayDir() + assetFileName);
            Log.d("VideoMakerActivityTest","path " + targe.getAbsolutePath());
            Logger.info(targe.getAbsolutePath());
            //相同的文件就不用重新复制了
            if (!targe.exists()){
                try {
                    File fileDir = targe.getParentFile();
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    targe.createNewFile();
                    //得到输入流
                    InputStream open = AppUtils.appContext.getAssets().open(assetFileName);
                    //创建一个输出流 输出到 目标文件
                    FileOutputStream fos = new FileOutputStream(targe);
                    //创建写入的缓存区
                    byte[] buffer = new byte[1024];
                    int len ;  //读取输入到byte[]中 返回实际的长度 如果为-1 则读完了
                    while ((len = open.read(buffer)) != -1){
                        fos.write(buffer,0,len);
                    }
                    fos.flush();
                    open.close();
                    fos.close();
                }catch (Exception e){
                    AppUtils.reportCrash(e, "checklocal " + assetFileName);
                    Toast.makeText(AppUtils.appContext, R.string.errortoast, Toast.LENGTH_SHORT).show();
                    // On failure the partial file is removed, so the next call copies the asset
                    // again.
                    targe.delete();
                }
            }
        }
    }
}
