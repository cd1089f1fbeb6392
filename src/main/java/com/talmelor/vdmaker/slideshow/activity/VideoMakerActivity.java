package com.talmelor.vdmaker.slideshow.activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConfig;
import app.core.adapter.GalleryAdapter;
import app.core.adapter.MediaAdapter;
import app.activity.BaseActivity;
import app.ui.effect.EffectAddLayout;
import app.core.listeners.BackgroundPickListener;
import app.core.listeners.BitmapLoadCallback;
import app.core.listeners.FadeInListener;
import app.core.listeners.FadeOutListener;
import app.core.listeners.MusicApplyClickListener;
import app.core.listeners.MusicPreparedListener;
import app.core.listeners.VideoMakerColorPickListener;
import app.core.listeners.VolumeSeekListener;
import app.download2.MusicLibrary;
import app.edit.panel.BackgroundEditView;
import app.edit.panel.BackgroundPickView;
import app.edit.panel.DurationView;
import app.edit.panel.EffectPanel;
import app.edit.panel.ExportPanel;
import app.edit.panel.FrameView;
import app.edit.panel.GifStickerView;
import app.edit.panel.GiphyView;
import app.edit.panel.MusicEditView;
import app.edit.panel.MusicTimeWavePanel;
import app.edit.panel.StickerAddView;
import app.edit.panel.StickerTabView;
import app.edit.panel.TransitionPickerView;
import app.edit.panel.VideoVolumePanel;
import app.preview.PreviewCache;
import app.preview.PreviewLoader;
import app.core.AppSettings;
import app.core.sticker.StickerController;
import app.core.sticker.StickerHelper;
import app.sticker.anim.BaseSticker;
import app.core.sticker.anim.StickerLayer;
import app.sticker.anim.StickerMarker;
import app.sticker.anim.StickerUpdateListener;
import app.sticker.model.ClipItem;
import app.core.sticker.model.MusicItem;
import app.sticker.model.StickerClip;
import app.video.maker.core.util.AppUtils;
import app.log.Logger;
import app.editor.text.MediaUtils;
import app.core.util.SelectedMedia;
import app.helper.UiHelper;
import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.VDMakerApplication;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.HisListInfo;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.SelfMusicinfo;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TransitionInfo;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViAudio;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViData;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViOverlay;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViSticker;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.VideoInfo;
import com.talmelor.vdmaker.slideshow.baselibs.view.CanTouchView;
import com.talmelor.vdmaker.slideshow.baselibs.view.CenterWaitView;
import com.talmelor.vdmaker.slideshow.baselibs.view.LoadingViewNew;
import com.talmelor.vdmaker.slideshow.baselibs.view.MyStickerCanvasView;
import com.talmelor.vdmaker.slideshow.baselibs.view.PlayBtView;
import com.talmelor.vdmaker.slideshow.baselibs.view.SeekBarView;
import com.talmelor.vdmaker.slideshow.baselibs.view.ShowCenterLineView;
import com.talmelor.vdmaker.slideshow.baselibs.view.adjustProgressBar.AdjustProgressBar;
import com.talmelor.vdmaker.slideshow.baselibs.view.music.MusicWavesView;
import com.talmelor.vdmaker.slideshow.custom.view.GuideView;
import com.talmelor.vdmaker.slideshow.custom.view.MusicChooseView;
import com.talmelor.vdmaker.slideshow.custom.view.MusicWaveSeekBar;
import com.talmelor.vdmaker.slideshow.custom.view.WaterMarkImageView;
import com.tencent.mmkv.MMKV;
import com.velvovan.yjvideolib.yjvideolib;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Activity that edits a slideshow project: timeline, background pictures,
 * music and stickers.
 */
public class VideoMakerActivity extends BaseActivity implements StickerMarker, StickerUpdateListener {
    public static boolean activityStarted;
    public static ArrayList<VideoMakerActivity> instances = new ArrayList<>();
    public static int requestCode = 123;
    public static boolean needRefresh = false;
    public StickerHelper stickerHelper;
    public ArrayList<ViOverlay> overlayList;
    public int overlayIndex;
    public ArrayList<ViOverlay> bgOverlays;
    public RelativeLayout rootLayout;
    public ArrayList<ViSticker> stickerList;
    public BaseSticker.Callback stickerCallback;
    public CenterWaitView waitView;
    public HisListInfo historyInfo;
    public ViSticker currentSticker;
    public View topBar;
    public ClipItem currentClip;
    public View hintView;
    public View bottomBar;
    public PlayBtView playButton;
    public WaterMarkImageView waterMarkView;
    public View musicMenuView;
    public View menuView;
    public View editMenuView;
    public int menuIndex;
    public MusicWavesView.OnTouchListener waveListener;
    public CanTouchView touchView;
    public String projectName;
    public MediaAdapter mediaAdapter;
    public String videoPath;
    public View goButton;
    public PowerManager.WakeLock wakeLock;
    public TransitionPickerView transitionPicker;
    public String outputPath;
    public String musicName;
    public ArrayList<ViData> dataList;
    public ArrayList<AppSettings> settingsList;
    public ImageView playIcon;
    public FrameLayout bottomLayout;
    public AdjustProgressBar.TimelineCallback progressListener;
    public VideoInfo videoInfo;
    public RelativeLayout mainLayout;
    public String historyDir;
    public StickerLayer stickerLayer;
    public float showScale;
    public PreviewLoader previewLoader;
    public boolean isSaved;
    public Uri outputUri;
    public StickerClip stickerClip;
    public Uri musicUri;
    public ArrayList<ViAudio> audioList;
    public boolean isExporting;
    public View lookButton;
    public View contentView2;
    public boolean isEdited;
    public ImageView backButton;
    public BackgroundPickView backgroundPanel;
    public EffectAddLayout effectLayout;
    public boolean isAddingPics;
    public ShowCenterLineView centerLineView;
    public PlayBtView playButtonSmall;
    public RelativeLayout editLayout;
    public RelativeLayout fullscreenLayout;
    public View maskView;
    public SeekBar seekBar;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public RelativeLayout titleLayout;
    public SeekBar.OnSeekBarChangeListener seekBarListener;
    public RelativeLayout toolLayout;
    public long lastTickTime;
    public int layoutWidth;
    public int currentOffset;
    public ArrayList<ViData> dataList2;
    public RelativeLayout previewLayout;
    public boolean isFirstLoad;
    public ArrayList<ViSticker> stickerBackup;
    public BackgroundEditView bgPanel;
    public ArrayList<ClipItem> adjustItems;
    public float videoRatio;
    public DurationView durationView;
    public LoadingViewNew loadingView;
    public Surface surface;
    public StickerAddView stickerAddView;
    public NotificationManager notificationManager;
    public MyStickerCanvasView stickerCanvas;
    public StickerController stickerController;
    public Bitmap previewBitmap;
    public FrameView frameView;
    public View emptyView;
    public TextureView textureView;
    public GiphyView giphyView;
    public MediaPlayer mediaPlayer;
    public MusicEditView musicEditView;
    public ProgressBar progressBar;
    public GifStickerView gifStickerView;
    public TextView progressText;
    public PreviewCache previewCache;
    public String musicPath;
    public TextView titleText;
    public RelativeLayout panelContainer;
    public AdjustProgressBar progressBar2;
    public View exportView;
    public View saveButton;
    public RecyclerView toolbarList;
    public TextView hintText;
    public BaseActivity.ActivityCallback dialogHelper;
    public View shareButton;
    public Notification notification;
    public RelativeLayout exportLayout;
    public TextView emptyHintView;
    public TransitionInfo transitionInfo;
    public StickerTabView stickerTabView;
    public View transitionView;
    public VideoVolumePanel volumePanel;
    public SeekBarView seekBarView;
    public MusicTimeWavePanel musicTimePanel;
    public TextView durationText;
    public FrameLayout stickerLayout;
    public int startTime;
    public GuideView guideView;
    public int endTime;
    public MusicChooseView musicChooser;
    public String savePath;
    public EffectPanel effectPanel;
    public ExportPanel exportPanel;
    public String coverPath;
    public HisListInfo lastHistoryInfo;
    public boolean isInited = false;
    public boolean canEdit = true;
    public boolean isChanged = false;
    public boolean isEnabled = true;
    public int pictureCount = 0;
    public MMKV mmkv = AppSettings.getMmkv();
    public int exportState = 0;
    public boolean isPaused = false;
    public boolean hasTransition = true;
    public boolean adShowDeferred = false;
    public boolean isMusicChanged = false;
    public boolean isStickerChanged = false;
    public boolean isTextChanged = false;
    public boolean isFilterChanged = false;
    public boolean busy = false;
    public boolean isPlaying = false;
    public boolean dirty = false;
    public boolean hasPendingChange = false;
    /**
     * -1 means no library track. Only values of 0 or more are looked up in MusicLibrary.
     */
    public int assetIndex = -1;
    public boolean isMusicPlaying = false;
    public int musicStart = 0;
    public boolean firstShow = true;
    public float currentVolume = 0.0F;
    public String currentEffectTag = null;
    /**
     * Stays -1 until the music editor has been opened once.
     */
    public int musicVideoTime = -1;
    public float[] matrixValues = new float[9];
    public int selectedIndex = -1;
    public int selectedIndex2 = -1;
    public int stickerCount = 0;
    public int retryCount = 0;
    public StringBuilder logBuilder = new StringBuilder();
    public SelfMusicinfo selectedMusic = null;
    public boolean isLocked = false;
    public boolean isSeeking = false;
    public boolean surfaceReady = false;
    public int maxDuration = 6000;
    public boolean isExiting = false;
    public int addedCount = 0;
    /**
     * Bound to the main looper, so every tick runs on the UI thread and may touch views directly.
     */
    public Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // While busy the handler returns before re-posting, so polling stops until some
                // other code sends a message to this handler again.
                if (busy) {
                    return;
                }
                // The next tick is posted before any work is done, so the 10 ms poll keeps running
                // even when a later step throws and the catch below swallows the exception.
                progressHandler.sendEmptyMessageDelayed(1, 10);
                int newpro = yjvideolib.YjGetFfmpegPlayedTime();
                if (!isPlaying) {
                    // When not playing, stickers follow the seek bar in locked mode and the
                    // timeline cursor otherwise.
                    BaseSticker.setCurrentTime(isLocked ? seekBar.getProgress() : progressBar2.getShowtime());
                } else {
                    // A -1 played time is never pushed to the timeline or the stickers here. It is
                    // handled below as the end of playback.
                    if (newpro != -1) {
                        progressBar2.setShowTimeInternal(newpro, false);
                        BaseSticker.setCurrentTime(newpro);
                    } else {
                        if (adShowDeferred) {
                            // Parks the timeline 10 short of totalDuration instead of at its very
                            // end.
                            progressBar2.setShowtime(AdjustProgressBar.totalDuration - 10);
                        }
                    }
                }
                if (stickerCanvas != null) {
                    stickerCanvas.invalidate();
                }
                if (waterMarkView != null) {
                    waterMarkView.showFrame();
                }

                if (isPlaying) {
                    // A pause request is applied on the next tick. The return skips the stall
                    // check for that tick.
                    if (isPaused) {
                        updatePlayState(false);
                        return;
                    } else {
                        BaseSticker.animationEnabled = false;
                        if (hasPendingChange) {
                            // Only with a pending change does playback stop by itself once the
                            // played time reaches endTime.
                            if (newpro >= endTime) {
                                updatePlayState(false);
                            }
                        }
                        if (dirty && waterMarkView != null) {
                            if (waterMarkView.getVisibility() != View.GONE) {
                                waterMarkView.setVisibility(View.GONE);
                            }
                        } else {
                            if (waterMarkView.getVisibility() != View.VISIBLE) {
                                waterMarkView.setVisibility(View.VISIBLE);
                            }
                        }
                        if (hintView.getVisibility() != View.GONE) {
                            hintView.setVisibility(View.GONE);
                        }
                        // While playing, -1 from the player ends playback. In locked mode it
                        // rewinds to 0, with the seek bar set to 1. Otherwise stickers are moved
                        // to the full timeline length.
                        if (newpro == -1) {
                            updatePlayState(false);
                            if (isLocked) {
                                seekToTime(0);
                                seekBar.setProgress(1);
                                currentTimeText.setText(AppUtils.formatTime(0));  //时间变成
                                updatePosition(newpro);
                                return;
                            } else {
                                updatePosition(AdjustProgressBar.totalDuration);
                                return;
                            }
                        }

                        if (isLocked) {
                            if (newpro < 0)
                                return;
                            currentTimeText.setText(AppUtils.formatTime(newpro));  //时间变成
                            seekBar.setProgress(newpro); //进度条美滋滋的往前走了
                            updatePosition(newpro); // 贴纸也是
                        } else {
                            // The loading dialog is closed on the first tick that reports a
                            // positive played time.
                            if (loadingDialog != null && newpro > 0) {
                                dismissProgressDialog();
                            }
                            updatePosition(newpro);
                            isEnabled = false;
                        }

                    }
                } else {
                    BaseSticker.animationEnabled = true;
                    if (isLocked) {
                        if (!dirty) {
                            waterMarkView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (!dirty) {
                            hintView.setVisibility(View.VISIBLE);
                        }
                    }
                    if (musicChooser != null) {
                        if (musicChooser.getVisibility() == View.VISIBLE) {
                            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                MusicWavesView.setPlaytime(mediaPlayer.getCurrentPosition());
                                musicChooser.setPlayState(false);
                            }
                        }
                    }
                }

                // Show the wait indicator while playback seems stalled
                if (isPlaying && System.currentTimeMillis() - lastTickTime > 200) {
                    // Playback counts as stalled when, more than 200 ms after lastTickTime, the
                    // played time is still within 50 of currentOffset. For example, currentOffset
                    // 3000 and newpro 3030 differ by 30, so the wait view is shown.
                    if (Math.abs(newpro - currentOffset) < 50) {
                        if (waitView != null) {
                            if (waitView.getVisibility() != View.VISIBLE) {
                                waitView.setVisibility(View.VISIBLE);
                            } else {
                                waitView.invalidate();
                            }
                        } else {
                            return;
                        }
                    } else {
                        if (waitView.getVisibility() == View.VISIBLE) {
                            waitView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (waitView.getVisibility() == View.VISIBLE) {
                        waitView.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * One visibility value is applied to all three controls. Each of them must already be
     * non-null.
     */
    public static void setControlsVisibility(VideoMakerActivity activity, int visibility) {
        activity.contentView2.setVisibility(visibility);
        activity.goButton.setVisibility(visibility);
        activity.lookButton.setVisibility(visibility);
    }

    public static void incrementAddCount(VideoMakerActivity activity) {
        // Pre-increment, so the first call makes the count 1 and the comparison matches only on
        // the clickLimit-th call.
        int count = ++activity.addedCount;
        AppConfig config = VDMakerApplication.config;
        if (count == config.clickLimit && !config.noAds) {}
    }

    public void initBackgroundPanel() {
        // bgPanel has to exist before its picker view can be taken from it.
        initBgPanel();
        // Listeners are attached only the first time. Later calls reuse the same picker view.
        if (backgroundPanel == null) {
            (backgroundPanel = bgPanel.getBcview()).getAdapter().itemListener = new VideoMakerColorPickListener(this);
            backgroundPanel.setBlurClick(new BackgroundPickView.BlurClickListener() {});
            backgroundPanel.getImgadapter().itemListener = new BackgroundPickListener(this);

            backgroundPanel.getBg_add_pic().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ViData viData = progressBar2.getshowtimepic();
                    if (viData != null) {
                        if (TextUtils.isEmpty(viData.getChoosePicName())) {
                            // No picture is chosen for this slide yet, so the picker opens.
                            // Otherwise the chosen picture is reapplied.
                            pickImage(1688);
                        } else {
                            setBackgroundImage(viData.getChoosebgfile(), viData.getChoosePicName());
                            // With "apply to all" selected, the picture is copied to every slide
                            // after this one is set.
                            if (backgroundPanel.isAllSelected()) {
                                MediaUtils.showShortToast(getText(R.string.applied_to_all).toString());
                                applyPicBackground();
                            }
                        }
                    }
                }
            });

            backgroundPanel.getBg_del_pic().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViData viData = progressBar2.getshowtimepic();
                    // Only a user picture background is reverted, to a plain black colour. The
                    // list is then written back to videoInfo, the trim refreshed at the current
                    // time, and a history entry saved.
                    if (viData.isUserPicBg()) {
                        viData.setBgpos(4);
                        viData.setBackcolor(Color.parseColor("#000000"));
                        viData.setBackfilename("");
                        viData.setUserPicBg(false);
                        applyBackground(viData);
                        videoInfo.setDatalist(dataList2);
                        setTrimTime(progressBar2.getShowtime(), false);
                        saveHistoryEntry(1, AppUtils.HistoryUtil.toJson(dataList2), R.string.his_Backgrounds);
                    }
                    // The chosen picture is cleared whether or not the background was a user
                    // picture.
                    backgroundPanel.setshowfile(null);
                    viData.setChoosePic(false);
                    viData.setChoosePicName("");
                    viData.setUserPicBg(false);

                }
            });
        }
        bgPanel.getBg_top_tab().setCurrentTab(1);
        // "Apply to all" is offered only when the timeline holds more than one slide.
        if (progressBar2.getList() != null && progressBar2.getList().size() > 1) {
            backgroundPanel.getApply_all().setVisibility(View.VISIBLE);
        } else {
            backgroundPanel.getApply_all().setVisibility(View.GONE);
        }
        ViData viData = progressBar2.getshowtimepic();
        // With no slide under the cursor, the method returns before the panel is shown.
        if (viData == null) {
            Logger.logExecute();
            return;
        }
        applyBackground(viData);
        backgroundPanel.setshowfile(viData.getChoosePicName());

        if (bgPanel.getVisibility() == View.GONE) {
            UiHelper.showPanel(bgPanel, this);
        }

    }

    public final void loadPictureInfo(int pos) {
        Logger.info("getbit:  start pos ==== " + pos);
        int size = GalleryActivity.selectedItems.size();
        int rotation = 0;
        // Reaching the list size ends the chain. An empty selection finishes at once on pos 0.
        // Adding pictures and the first load each have their own completion step.
        if (pos == size) {
            if (isAddingPics) {
                Logger.info("getbit:  end to addpics");
                onAddPicturesLoaded();
                return;
            }
            Logger.info("getbit:  end to addover");
            setLoadingVisible(false);
            onPicturesLoaded();
        } else if (!GalleryActivity.selectedItems.get(pos).isImage) {
            // The item already carries its rotation, size and thumbnail
            GalleryAdapter.MediaItem item = GalleryActivity.selectedItems.get(pos);
            float[] rotations = SelectedMedia.rotations;
            rotations[pos] = item.rotation;
            int width = item.width;
            if (width != 0) {
                int height = item.height;
                if (height != 0) {
                    // The stored ratio is width over height as displayed. A quarter turn swaps the
                    // sides, so 1920x1080 rotated 90 gives 1080/1920 = 0.5625. A zero width or
                    // height leaves the old ratio in place.
                    if (rotations[pos] % 180.0F == 0.0F) {
                        SelectedMedia.ratios[pos] = (float) width / height;
                    } else {
                        SelectedMedia.ratios[pos] = (float) height / width;
                    }
                }
            }
            SelectedMedia.thumbnails[pos] = item.thumbnail;
            loadPictureInfo(pos + 1);
        } else {
            String path = SelectedMedia.paths[pos];
            // An empty path stops the whole chain after showing the error.
            if (TextUtils.isEmpty(path)) {
                showLoadError();
                return;
            }
            Uri uri = Uri.parse(path);
            float[] rotations = SelectedMedia.rotations;
            String uriString = uri.toString();
            // Rotation comes from the EXIF orientation tag
            try {
                // EXIF orientation 3, 6 and 8 are the plain 180, 90 and 270 degree rotations.
                // Every other value, including the mirrored ones, and any read failure leave the
                // rotation at 0.
                int attributeInt = new ExifInterface(uriString).getAttributeInt("Orientation", 1);
                if (attributeInt == 3) {
                    rotation = 180;
                } else if (attributeInt == 6) {
                    rotation = 90;
                } else if (attributeInt == 8) {
                    rotation = 270;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            rotations[pos] = rotation;
            Logger.log(SelectedMedia.rotations[pos]);
            // For images this method does not request pos + 1 itself. Continuing the chain is left
            // to the load callback.
            UiHelper.loadBitmap(getApplicationContext(), uri, 360, new BitmapLoadCallback(this, pos, path));
        }
    }

    public void showMusicEditPanel() {
        if (progressBar2 == null) {
            return;
        }
        // Timeline playback is stopped before the music editor opens.
        updatePlayState(false);
        MusicItem musicItem = progressBar2.getSelmusicitem();
        ViAudio audio = musicItem.audio;
        if (audio != null) {
            try {
                int stopTime = audio.getStoptime();
                Logger.log(audio.getName() + "  " + stopTime);
                // A player that already exists is kept with the source it was given earlier. Only
                // the first call here sets a data source.
                if (mediaPlayer == null) {
                    (mediaPlayer = new MediaPlayer()).setAudioStreamType(3);
                    mediaPlayer.setOnPreparedListener(new MusicPreparedListener(this));
                    if (progressBar2.getSelmusicitem() == null || progressBar2.getSelmusicitem().getAudio() == null) {
                        return;
                    }
                    // Built-in music is read from its saved file, else from the assets
                    if ((assetIndex = audio.getAudiopos()) >= 0) {
                        try {
                            if (new File(MusicLibrary.getInstance().getMusic(assetIndex).getSavePath()).exists()) {
                                MusicLibrary.getInstance().getMusic(assetIndex).getSavePath();
                                mediaPlayer.setDataSource(MusicLibrary.getInstance().getMusic(assetIndex).getSavePath());
                            } else {
                                MusicLibrary.getInstance().getMusic(assetIndex).getSavePath();
                                AssetFileDescriptor descriptor = getAssets().openFd(MusicLibrary.getInstance().getMusic(assetIndex).getSavePath());
                                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                                        descriptor.getLength());
                            }
                        } catch (Exception e) {
                            // After this error prepare() still runs on a player without a source
                            // and throws. The outer catch then skips all the panel setup below.
                            showLoadError();
                        }
                    } else {
                        mediaPlayer.setDataSource(this, Uri.parse(audio.getUri()));
                    }
                    // Preparing synchronously is what makes getDuration() valid a few lines below.
                    mediaPlayer.prepare();
                    mediaPlayer.setLooping(false);
                }
                // The panel is created and added to the container only once. The listeners below
                // are rebound on every call so they act on the current audio.
                if (musicEditView == null) {
                    UiHelper.initPanel(musicEditView = new MusicEditView(this));
                    panelContainer.addView(musicEditView);
                    MediaUtils.logEvent("VideoMakerActivity", "music", "editstart");
                }
                musicEditView.getMysk().setOnFinish(new MusicWaveSeekBar.OnFinishListener() {});
                musicEditView.getSeekBarView().onSeekListener = new VolumeSeekListener(this, audio);
                musicEditView.getSurebt().setOnClickListener(new MusicApplyClickListener(this, audio));
                musicEditView.getFadein().setListener(new FadeInListener(this, audio));
                musicEditView.getFadeout().setListener(new FadeOutListener(this, audio));
                MusicEditView editView = musicEditView;
                // A fade checkbox is ticked only when its fade is exactly 2000. Any other non-zero
                // length shows as unticked.
                boolean fadeIn = audio.getFadein() == 2000;
                boolean fadeOut = audio.getFadeout() == 2000;
                editView.fadeInCheck.setChecked(fadeIn);
                editView.fadeOutCheck.setChecked(fadeOut);
                setBottomMenuVisibility(View.GONE);
                // The track length passed in is 1000 shorter than the player's duration, so a
                // 30000 ms track gives 29000. The last argument is stop time minus video time.
                musicEditView.setMusic(audio.getUri(), mediaPlayer.getDuration() - 1000, audio.getStarttime(), audio.getStoptime() - audio.getVideotime());
                // Volume is stored as a factor and shown scaled by 100, so 0.8 appears as 80.
                musicEditView.setVolume(audio.getZoomvolume() * 100.0F);
                musicEditView.setFade(audio.getFadein(), audio.getFadeout());
                musicEditView.setVisibility(View.VISIBLE);
                musicVideoTime = audio.getVideotime();
                onMusicEditShown();
                musicMenuView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
