package com.talmelor.vdmaker.slideshow.activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ads.reward.RewardAdLoader;
import app.activity.BaseActivity;
import app.core.listeners.EditMenuController;
import app.data.MediaEntry;
import app.edit.panel.BackgroundEditView;
import app.edit.panel.BackgroundPickView;
import app.edit.panel.ClipEditListener;
import app.edit.panel.DurationView;
import app.edit.panel.EffectPanel;
import app.edit.panel.GiphyView;
import app.edit.panel.GuideManager;
import app.edit.panel.PicSelfToolPanel;
import app.edit.panel.TouchSettings;
import app.video.maker.core.util.AppUtils;
import app.editor.text.CrashLogWriter;
import app.editor.text.MediaUtils;
import app.log.Logger;
import app.media.MediaHelper;
import app.media.item.EffectItem;
import app.sticker.StickerFrame;
import app.sticker.anim.BaseSticker;
import app.sticker.anim.StickerConfig;
import app.sticker.anim.StickerMarker;
import app.sticker.anim.StickerUpdateListener;
import app.sticker.model.OverlayItem;
import app.sticker.tab.OnTabSelectListener;
import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.VDMakerApplication;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.HisListInfo;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.SelfMusicinfo;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TransitionInfo;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViAudio;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViData;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViOverlay;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViSticker;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.Vibase;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.VideoInfo;
import com.talmelor.vdmaker.slideshow.baselibs.view.MyStickerCanvasView;
import com.talmelor.vdmaker.slideshow.baselibs.view.PlayBtView;
import com.talmelor.vdmaker.slideshow.baselibs.view.adjustProgressBar.AdjustProgressBar;
import com.talmelor.vdmaker.slideshow.custom.view.MusicChooseView;
import com.velvovan.yjvideolib.yjvideolib;
import java.io.File;
import java.util.ArrayList;
import ui.anim.PanelAnimator;

public class VideoMakerActivity extends BaseActivity  implements StickerMarker, StickerUpdateListener {
    public static boolean isEditorOpen;
    public static ArrayList<VideoMakerActivity> instances = new ArrayList<>();
    public static boolean isActive = false;
    public StickerFrame stickerFrame;
    public ArrayList<ViOverlay> overlayList;
    public ArrayList<ViOverlay> bgOverlays;
    public ArrayList<ViSticker> invalidStickers;
    public BaseSticker.StickerListener stickerCallback;
    public HisListInfo historyList;
    public View contentView;
    public PlayBtView playButton;
    public int selectedIndex;
    public MediaHelper mediaHelper;
    public View goButton;
    public TouchSettings touchSettings;
    public String folderPath;
    public ArrayList<MediaEntry> mediaEntries;
    public FrameLayout adLayout;
    public AdjustProgressBar.ProgressListener progressListener;
    public VideoInfo videoInfo;
    public String currentEffectTag;
    public StickerConfig overlayController;
    public ArrayList<ViAudio> audioList;
    public boolean autoSaveEnabled;
    public View audioPanel;
    public PicSelfToolPanel transitionPanel;
    public SeekBar seekBar;
    public RelativeLayout canvasLayout;
    public SeekBar.OnSeekBarChangeListener seekBarListener;
    public RelativeLayout bottomLayout;
    public long playStartTime;
    public int frameCount;
    public int playStartPosition;
    public ArrayList<ViData> dataList;
    public ArrayList<ViSticker> stickerItems;
    public BackgroundPickView backgroundPanel;
    public float scaleFactor;
    public Surface previewSurface;
    public BackgroundEditView bgPanel;
    public MyStickerCanvasView stickerCanvas;
    public Bitmap frameBitmap;
    public DurationView durationView;
    public TextureView textureView;
    public MediaPlayer mediaPlayer;
    public EffectPanel effectPanel;
    public TextView titleText;
    public RelativeLayout rootLayout;
    public AdjustProgressBar progressBar;
    public RecyclerView toolRecycler;
    public TextView tipText;
    public TransitionInfo transitionInfo;
    public GiphyView giphyView;
    public FrameLayout frameContainer;
    public MusicChooseView musicChooser;
    public String lastJsonPara;
    public HisListInfo savedHistory;
    public boolean isPlayerReady = false;
    public boolean needsRefresh = true;
    public int currentTab = 0;
    public boolean surfaceShown = false;
    public boolean isExporting = false;
    public boolean showChooserPending = false;
    public boolean stickersLoaded = false;
    public boolean isPlaying = false;
    public int audioPos = -1;
    public String selectedPath = null;
    public float[] matrixValues = new float[9];
    public SelfMusicinfo selectedMusic = null;
    public boolean seekFromBar = false;
    public boolean isBusy = false;
    public boolean surfaceAvailable = false;
    public boolean guideEnabled = false;

    // Draws the sticker layer over the current preview frame.
    public Bitmap captureFrame() {
        // Both a missing bitmap and an OutOfMemoryError return null, so callers must handle null.
        // frameBitmap is only replaced on success.
        try {
            Bitmap bitmap = textureView.getBitmap();
            if (bitmap == null) {
                return null;
            }
            Canvas canvas = new Canvas(bitmap);
            // The clip rectangle is sticker-screen sized and centred like stickerCanvas inside
            // canvasLayout. Stickers drawn outside the preview area are cut off.
            Rect rect = new Rect(0, 0, BaseSticker.screenWidth, BaseSticker.screenHeight);
            // Centring offset, for example a 1080 wide canvasLayout around a 720 wide
            // stickerCanvas gives left = 180.
            int left = (canvasLayout.getWidth() - stickerCanvas.getWidth()) / 2;
            int top = (canvasLayout.getHeight() - stickerCanvas.getHeight()) / 2;
            rect.offset(left, top);
            // save and restore bracket the clip and translate, so the shared bitmap is left
            // untransformed.
            canvas.save();
            canvas.clipRect(rect);
            // Translating after the clip makes the sticker view's own coordinate 0,0 land on the
            // offset corner.
            canvas.translate(left, top);
            stickerCanvas.draw(canvas);
            canvas.restore();
            frameBitmap = bitmap;
            return bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getPageName() {
        return "VideoMakerActivity";
    }

    public String getPhotoPlayPath(String path) {
        return AppUtils.rootPath + "/FinalEditor/.photoplay/" + path;
    }

    public final void loadMusicList() {
        // The progress bar's music track is emptied before rebuilding, so calling this again does
        // not duplicate entries.
        if (progressBar.getListmusic() != null) {
            progressBar.getListmusic().clear();
        }
        progressBar.setSelmusicitem(null);
        ArrayList<ViAudio> list = audioList;
        if (list != null && list.size() > 0) {
            if (musicChooser == null) {
                musicChooser = new MusicChooseView(this);
            }
            for (int i = 0; i < audioList.size(); i++) {
                // audioPos is a field. After the loop it holds the value of the last entry
                // visited.
                audioPos = audioList.get(i).getAudiopos();
                // AppUtils.maxTag is raised to cover every loaded tag.
                AppUtils.maxTag = Math.max(AppUtils.maxTag, audioList.get(i).getTag());
                Logger.info(audioPos);
                // Entries with audiopos 0 or more are dropped only for a missing file under
                // /sdcard. All other paths are kept unchecked.
                if (audioPos >= 0) {
                    String uri = audioList.get(i).getUri();
                    Logger.info(uri);
                    if (uri.startsWith("/sdcard") && !new File(uri).exists()) {
                        audioList.remove(i);
                        // the next entry moved into this index
                        i--;
                        continue;
                    }
                } else {
                    String uri = audioList.get(i).getUri();
                    // An entry with an empty uri stays in audioList but is skipped before
                    // addMusic, so it never shows on the bar.
                    if (TextUtils.isEmpty(uri)) {
                        selectedMusic = null;
                        continue;
                    }
                    if (!new File(uri).exists()) {
                        selectedMusic = null;
                    } else {
                        selectedMusic = musicChooser.getMusicInfo(uri);
                    }
                    if (selectedMusic == null) {
                        audioList.remove(i);
                        // Step back, because removal shifts the next entry into index i.
                        i--;
                        continue;
                    }
                }
                progressBar.addMusic(audioList.get(i), false);
            }
            // The chooser only exists here for getMusicInfo lookups and is released afterwards.
            musicChooser = null;
            videoInfo.setAudiolist(audioList);
        }
        AdjustProgressBar.ProgressListener listener = progressListener;
        if (listener != null) {
            ((EditMenuController) listener).refreshMusic(false);
        }
    }

    public final void onSurfaceReady() {
        // Without both the project and its clip list there is nothing to show, and the go button
        // stays unclickable.
        if (videoInfo != null && dataList != null) {
            CrashLogWriter.writeAsync("editor-surfacedo");
            needsRefresh = true;
            dismissProgressDialog();
            stickersLoaded = false;
            // The sticker list is detached from videoInfo and stickersLoaded is reset, so stickers
            // are loaded again after the surface returns.
            videoInfo.setStickerlist(null);
            if (isPlayerReady && surfaceAvailable) {
                // A seek started from the seek bar resumes at the bar's position. Otherwise, once
                // the surface has been shown before, the preview resumes at the progress bar's
                // show time.
                if (seekFromBar) {
                    seekPreview(seekBar.getProgress(), true);
                } else if (surfaceShown) {
                    seekPreview(progressBar.getShowtime(), false);
                }
            }
            // First-time-only work: the guide and the tip text.
            if (!surfaceShown) {
                surfaceShown = true;
                if (guideEnabled) {
                    showNextGuide();
                }
                tipText.setText(R.string.picerrshow);
            }
            // Any pending tick is removed first, so only one message 1 is queued.
            progressHandler.removeMessages(1);
            progressHandler.sendEmptyMessageDelayed(1, 60L);
            if (showChooserPending) {
                // The chooser is revealed 500 ms later and the pending flag is cleared even if the
                // chooser is gone.
                progressHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MusicChooseView chooser = VideoMakerActivity.this.musicChooser;
                        if (chooser != null) {
                            chooser.setVisibility(View.VISIBLE);
                        }
                        VideoMakerActivity.this.showChooserPending = false;
                    }
                }, 500L);
            }
            goButton.setClickable(true);
        }
    }

    public void startPreview(int position, boolean play) {
        // This does nothing until the surface is available.
        if (surfaceAvailable) {
            VideoInfo info = videoInfo;
            if (info != null && dataList != null) {
                int totalLength = info.getTotallength();
                int barLength = AdjustProgressBar.totalLength;
                // The project length is kept equal to the progress bar's total length before
                // anything is sent to the player.
                if (totalLength != barLength) {
                    videoInfo.setTotallength(barLength);
                }
                // cmd 0 is used while no JSON has been built yet.
                if (TextUtils.isEmpty(lastJsonPara)) {
                    videoInfo.setCmd(0);
                }
                if (videoInfo.isHaschange()) {
                    // the native player works on a 720 wide frame
                    float scale = 720.0F / AppUtils.getScreenWidth();
                    for (ViData data : dataList) {
                        data.setscale(scale);
                    }
                    // clearcache is 1 only for this one push to the player and is reset to 0
                    // afterwards.
                    videoInfo.setClearcache(1);
                    yjvideolib.YjAddJsonPara(AppUtils.gson.toJson(videoInfo));
                    for (ViData data : dataList) {
                        data.setscale(1.0F / scale);
                    }
                    // buildJson also clears haschange, and it runs after the second setscale loop.
                    buildJson();
                    videoInfo.setTotallength(AdjustProgressBar.totalLength);
                    videoInfo.setHaschange(false);
                    videoInfo.setClearcache(0);
                }
                // The Surface is created once, and only after the TextureView has a
                // SurfaceTexture.
                if (previewSurface == null && textureView.getSurfaceTexture() != null) {
                    previewSurface = new Surface(textureView.getSurfaceTexture());
                }
                seekToTime(position);
                if (play) {
                    // The start position and wall-clock time are recorded together so playback
                    // progress can be derived from elapsed time.
                    this.playStartPosition = position;
                    playStartTime = System.currentTimeMillis();
                    yjvideolib.YjFfmpegPlay();
                    isPlaying = true;
                    // Returning here skips updatePlayState(false), which would otherwise mark the
                    // preview as paused.
                    return;
                }
                updatePlayState(false);
            }
        }
    }

    public final void loadStickers() {
        if (stickerCanvas.getStickers() != null) {
            stickerCanvas.getStickers().clear();
        }
        if (progressBar.getListstickers() != null) {
            progressBar.getListstickers().clear();
        }
        ArrayList<ViSticker> stickers = this.stickerItems;
        if (stickers != null && stickers.size() > 0) {
            // invalidStickers exists only during this loop. Whatever ends up in it is removed from
            // stickerItems after iterating, not during, and it is null again afterwards.
            invalidStickers = new ArrayList<>();
            for (int i = 0; i < this.stickerItems.size(); i++) {
                ViSticker sticker = this.stickerItems.get(i);
                AppUtils.maxTag = Math.max(AppUtils.maxTag, sticker.getTag());
                addSticker(sticker, true);
            }
            this.stickerItems.removeAll(invalidStickers);
            invalidStickers.clear();
            invalidStickers = null;
        }
        updateStickerViews();
    }

    public final String buildJson() {
        lastJsonPara = null;
        // Stickers are attached only while serializing. Afterwards videoInfo carries no sticker
        // list, and the JSON is kept in lastJsonPara.
        videoInfo.setStickerlist(stickerItems);
        lastJsonPara = AppUtils.gson.toJson(videoInfo);
        videoInfo.setStickerlist(null, false);
        videoInfo.setHaschange(false);
        return lastJsonPara;
    }

    public final void setupBackgroundPanel() {
        // The panel and its listeners are built once and reused.
        if (backgroundPanel == null) {
            (backgroundPanel = new BackgroundPickView(this)).getBg_suretv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RelativeLayout panel = VideoMakerActivity.this.backgroundPanel;
                    if (panel != null) {
                        panel.setVisibility(View.GONE);
                        VideoMakerActivity.setControlsVisibility(VideoMakerActivity.this, 0);
                        VideoMakerActivity.this.stickerCanvas.unselectSticker();
                    }
                }
            });
            // Tab and pager both route the same way: position 0 opens the scale editor, and any
            // other position opens the background picker.
            backgroundPanel.getBg_top_tab().setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    if (position == 0) {
                        VideoMakerActivity.this.showEditScale();
                    } else {
                        VideoMakerActivity.this.initBackgroundPanel();
                    }
                }

                @Override
                public void onTabReselect(int position) {}
            });
            backgroundPanel.getBg_pager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (position == 0) {
                        VideoMakerActivity.this.showEditScale();
                    } else {
                        VideoMakerActivity.this.initBackgroundPanel();
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                @Override
                public void onPageScrollStateChanged(int state) {}
            });
            PanelAnimator.prepare(backgroundPanel);
            rootLayout.addView(backgroundPanel);
        }
    }

    public final ContentValues buildMediaValues(String path) {
        ContentValues values = new ContentValues();
        File file = new File(path);
        // One timestamp, in milliseconds, is used for both the modified and added dates.
        long currentTimeMillis = System.currentTimeMillis();
        values.put("title", file.getName());
        values.put("_display_name", file.getName());
        values.put("date_modified", currentTimeMillis);
        values.put("date_added", currentTimeMillis);
        values.put("_data", file.getAbsolutePath());
        // File.length() gives 0 for a file that does not exist.
        values.put("_size", file.length());
        return values;
    }

    public final void showNextGuide() {
        GuideManager guide = GuideManager.getInstance();
        // Guide 7 takes priority. Guide 6 is only tried when 7 is not due.
        int step = 7;
        int x;
        int y;
        int textRes;
        if (guide.shouldShow(7)) {
            FrameLayout layout = adLayout;
            // The hint sits 60 dp lower while the ad layout is visible, at 480 dp instead of 420
            // dp.
            float offset = layout != null && layout.getVisibility() == View.VISIBLE ? 480.0F : 420.0F;
            x = AppUtils.dp2px(225.0F);
            y = AppUtils.dp2px(offset);
            textRes = R.string.guidefindmore;
        } else {
            GuideManager manager = GuideManager.getInstance();
            step = 6;
            // The transition guide needs at least two clips and a first clip that is a photo.
            // Otherwise nothing is shown, and key 9 is consumed if it is still due.
            if (!manager.shouldShow(6) || dataList.size() <= 1 || dataList.get(0).getIsvideo()) {
                if (GuideManager.getInstance().shouldShow(9)) {
                    Logger.logExecute();
                    consumeGuideKey(9);
                }
                return;
            }
            Logger.logExecute();
            FrameLayout layout = adLayout;
            float offset = layout != null && layout.getVisibility() == View.VISIBLE ? 490.0F : 430.0F;
            // Example: with uiScale 1 the x position is dp2px(280).
            x = AppUtils.dp2px(AppUtils.uiScale * 2.0F * 50.0F + 180.0F);
            y = AppUtils.dp2px(offset);
            textRes = R.string.guideaddtran;
        }
        showGuide(step, x, y, textRes);
    }

    public void showGiphyPanel() {
        // Playback pauses before the panel opens.
        updatePlayState(false);
        // onClose removes and nulls the view, so the next call builds a fresh one.
        if (giphyView == null) {
            GiphyView view = giphyView = new GiphyView(this);
            frameContainer.addView(view);
            frameContainer.setVisibility(View.VISIBLE);
            giphyView.setGiphyViewListener(new GiphyView.GiphyViewListener() {
                @Override
                public void onClose() {
                    frameContainer.setVisibility(View.GONE);
                    frameContainer.removeAllViews();
                    giphyView = null;
                }

                @Override
                public void onHideKeyboard() {
                    VideoMakerActivity act = VideoMakerActivity.this;
                    if (act.giphyView != null) {
                        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(act.getWindow().getDecorView().getWindowToken(), 0);
                        }
                    }
                }
            });
        }
        PanelAnimator.show(giphyView, this);

    }

    public void showEffectPanel(boolean autoSave) {
        autoSaveEnabled = autoSave;
        frameCount = progressBar.getShowtime();
        // The item listener is created only with the first panel and captures isOldUser from that
        // first call. autoSaveEnabled is read from the field, so it follows the latest call.
        boolean isOldUser = AppUtils.kv.getBoolean("isOldUser",false);

        updatePlayState(false);
        if (effectPanel == null) {
            EffectPanel panel = effectPanel = new EffectPanel(this);
            rootLayout.addView(panel);
            effectPanel.setClick(new ClipEditListener() {
                @Override
                public boolean onItemSelected(int index, Object obj) {
                    // tryAcquire gates taps, and hidden-panel taps are ignored.
                    if (VideoMakerActivity.this.tryAcquire() && VideoMakerActivity.this.effectPanel.getVisibility() == View.VISIBLE) {
                        EffectItem em = null;
                        if (obj instanceof EffectItem)
                            em = (EffectItem) obj;
                        EffectPanel effects = VideoMakerActivity.this.effectPanel;
                        if (em != null) {
                            boolean needPro;
                            if (em.pro) {
                                // A pro effect stays locked unless the user is vip or an old user.
                                needPro = !VDMakerApplication.config.vip && !isOldUser;
                            } else {
                                needPro = false;
                            }
                            effects.setIsPro(needPro);
                        } else {
                            effects.setIsPro(false);
                        }
                        if (em != null && em.pro) {
                            onTapCounted(VideoMakerActivity.this);
                        }
                        try {
                            applyOverlay(index);
                            dismissProgressDialog();
                            CrashLogWriter.writeAsync("editor-effectsel-" + em.title);
                            MediaUtils.logEvent("VideoMakerActivity", "useeffect", em.title);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return false;
                }


                @Override
                public void refresh() {
                    stopFfmpeg();
                    updatePlayState(false);
                    showProcessDialog(getString(R.string.effect_loading));
                    Logger.logExecute();
                }
            });

            effectPanel.getNoneiv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyOverlay(-1);
                    effectPanel.refreshEffectAdapters();
                    MediaUtils.logEvent("VideoMakerActivity", "effect", "clear");
                    CrashLogWriter.writeAsync("editor-effectclear");
                }
            });
            effectPanel.getSureiv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A visible pro badge means a locked effect was previewed. Confirming reverts
                    // to no effect and returns to the saved time.
                    if (effectPanel != null && effectPanel.getIvpro().getVisibility() == View.VISIBLE) {
                        applyOverlay(-1);
                        effectPanel.refreshEffectAdapters();
                        progressBar.setShowtime(frameCount);
                        PanelAnimator.hide(effectPanel, VideoMakerActivity.this);
                        updatePlayState(false);
                        showFrameAt(frameCount);
                        return;
                    }
                    ArrayList<ViOverlay> list = bgOverlays;
                    // In auto-save mode the new overlay replaces the selected effect. It takes
                    // that effect's start and stop times and its index in overlayList.
                    if (autoSaveEnabled) {
                        OverlayItem sel=progressBar.getSeleffectitem();
                        Logger.info(sel==null);
                        if (list != null && list.size() > 0 && sel != null) {
                            Vibase selOverlay = sel.overlay;
                            ViOverlay vioverlay = bgOverlays.get(0);
                            vioverlay.setStarttime(selOverlay.getStarttime());
                            vioverlay.setStoptime(selOverlay.getStoptime());
                            int pos = overlayList.indexOf(selOverlay);
                            overlayList.remove(pos);
                            if (progressListener != null)
                                ((EditMenuController) progressListener).removeEffectByTag(progressBar.getSeleffectitem().getTag());
                            progressBar.removeEffect(progressBar.selectedEffect);
                            // Re-inserting at the same index keeps the overlay order unchanged.
                            overlayList.add(pos, vioverlay);
                            progressBar.addEffect(vioverlay);
                            progressBar.clearSelection(true);
                            collectOverlays();
                            videoInfo.setOverlaylist(overlayList);

                            progressBar.setShowtime(frameCount);
                            seekPreview(frameCount, false);
                            bgOverlays.clear();
                            String rmp_num = AppUtils.gson.toJson(overlayList);
                            startProcess(3, rmp_num, R.string.replacing_effect);
                        }
                    } else if (list != null && list.size() > 0) {
                        ViOverlay vioverlay = bgOverlays.get(0);
                        vioverlay.setStarttime(frameCount);
                        int startTime = frameCount;
                        ArrayList<OverlayItem> items = progressBar.effectItems;
                        int endTime;
                        if (items != null && items.size() != 0) {
                            // end before the next effect that would overlap
                            float end = Math.min(startTime + 4000, AdjustProgressBar.totalLength);
                            for (OverlayItem item : progressBar.effectItems) {
                                if (end >= item.getStartTime() && item.getStopTime() > startTime) {
                                    end = item.getStartTime() - 1.0F;
                                }
                            }
                            endTime = (int) end;
                        } else {
                            // With no effects yet the overlay lasts 4000 ms, capped at the total.
                            // For example, start 28000 with total 30000 ends at 30000.
                            startTime += 4000;
                            endTime = Math.min(startTime, AdjustProgressBar.totalLength);
                        }
                        vioverlay.setStoptime(endTime);
                        overlayList.add(vioverlay);
                        progressBar.addEffect(vioverlay);
                        progressBar.clearSelection(true);
                        collectOverlays();
                        videoInfo.setOverlaylist(overlayList);

                        progressBar.setShowtime(frameCount);
                        seekPreview(frameCount, false);
                        bgOverlays.clear();
                        String rmp_num = AppUtils.gson.toJson(overlayList);
                        startProcess(3, rmp_num, R.string.his_effectadd);
                    }
                    CrashLogWriter.writeAsync("editor-effectsure" + VideoMakerActivity.this.currentEffectTag);
                    effectPanel.refreshEffectAdapters();
                    PanelAnimator.hide(effectPanel, VideoMakerActivity.this);
                }
            });
            effectPanel.getIvpro().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Vip users never reach the rewarded ad.
                    if (VDMakerApplication.config.vip) return;
                    RewardAdLoader adLoader=rewardAdLoader;
                    if (adLoader!=null&&!VDMakerApplication.config.vip&&adLoader!=null)  {
                        adLoader.showRewardedAd(new RewardAdLoader.RewardStateListener() {
                            @Override
                            public void onLoading() {
                                showProcessDialog(getString(R.string.loading_ad));
                            }

                            @Override
                            public void onRewarded() {
                                // A completed reward unlocks the pro effect for this panel.
                                effectPanel.setIsPro(false);
                            }

                            @Override
                            public void onFailed() {
                                dismissLoadingDialog();
                                MediaUtils.showLongToast(getString(R.string.check_net));
                            }
                        });
                    }
                }
            });
        }
        PanelAnimator.show(effectPanel, this);
    }

}
