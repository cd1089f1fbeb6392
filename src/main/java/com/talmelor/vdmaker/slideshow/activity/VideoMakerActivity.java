package com.talmelor.vdmaker.slideshow.activity;

import app.core.listeners.AnimationCallbackAdapter;
import app.promo.BannerAdHelper;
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
import app.activity.BaseActivity;
import app.ui.effect.EffectAddLayout;
import app.core.listeners.BackgroundPickListener;
import app.core.listeners.BitmapLoadCallback;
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
import app.sticker.anim.BaseSticker;
import app.sticker.anim.StickerMarker;
import app.sticker.anim.StickerUpdateListener;
import app.sticker.model.ClipItem;
import app.sticker.model.StickerClip;
import app.video.maker.core.util.AppUtils;
import app.log.Logger;
import app.editor.text.MediaUtils;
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
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Formatter;
import app.bitmap.BitmapCache;
import app.bitmap.BitmapCallback;
import app.core.listeners.AdapterCallbackHolder;
import app.core.listeners.VideoMakerDelayedUiRunnable;
import app.slideshow.panel.ScaleRatioView;
import app.sticker.anim.StickerItem;
import app.sticker.model.AudioClip;
import app.sticker.model.OverlayItem;
import app.sticker.model.TimeSpan;
import app.editor.text.CrashLogWriter;
import app.editor.text.TextDrawerConfig;
import app.editor.text.TimestampHolder;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.Vibase;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.Iterator;
import app.ui.effect.StickerAnimationView;
import app.cache.frame.FrameItem;
import app.cache.frame.FrameStickerRepository;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.FrameStickerBean;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Debug;
import android.view.animation.AlphaAnimation;
import app.promo.InterstitialAdHelper;
import app.core.listeners.EditMenuController;
import app.core.listeners.SaveStopClickListener;
import app.frame.FrameBorderDrawable;
import app.sticker.anim.StickerView;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.Easyuri;
import java.util.Arrays;
import app.history.HistoryInfo;
import com.google.gson.reflect.TypeToken;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.HistoryScaleInfo;
import android.app.Service;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.ViewGroup;
import app.core.listeners.ActivityRefListener;
import app.core.listeners.BottomMenuListener;
import app.core.listeners.CanTouchCallback;
import app.core.listeners.DebouncedClickListener;
import app.core.listeners.ErrorToastRunnable;
import app.core.listeners.PlayButtonClickListener;
import app.core.listeners.VideoMakerCancelClickListener;
import app.core.listeners.VideoMakerClickListener;
import app.core.listeners.VideoMakerDebounceClickListener;
import app.core.listeners.VideoMakerExportListener;
import app.core.listeners.VideoMakerToggleClickListener;
import app.editor.adapter.ToolbarAdapter;
import app.sticker.anim.StickerLayer;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TransitionManager;
import com.velvovan.yjvideolib.MediacodecCallback;
import java.io.BufferedReader;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import android.graphics.Movie;
import android.media.MediaScannerConnection;
import app.background.BitmapLoader;
import app.core.listeners.InvalidateRunnable;
import app.core.listeners.MediaScanListener;
import app.edit.panel.FrameAnimSticker;
import app.media.item.TrimState;
import app.sticker.model.StickerManager;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TextInfoBean;
import java.util.Random;
import android.graphics.BitmapFactory;
import app.core.listeners.StickerMatrixRunnable;
import app.sticker.anim.VideoSticker;
import app.transform.MatrixHolder;
import app.sticker.model.TimelineElement;
import app.editor.text.StickerTextLayer;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TextDrawerInfo;
import android.database.Cursor;
import android.media.AudioManager;
import app.core.listeners.BitmapSaveCallback;
import app.core.listeners.MusicCompletionListener;
import app.edit.panel.LoopPageChangeListener;
import app.edit.panel.PreloadPageListener;
import app.edit.panel.ToolbarCloseClickListener;
import app.edit.panel.TouchSettings;
import app.editor.adapter.BannerPagerAdapter;
import app.editor.adapter.MusicAdapter;
import app.media.item.EffectItem;
import app.media.item.EffectManager;
import app.sticker.anim.BaseStickerLayer;
import app.sticker.model.ProChecker;
import com.talmelor.vdmaker.slideshow.baselibs.view.sticker.StickergifView;
import com.talmelor.vdmaker.slideshow.custom.view.ViewAddMyMusic;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.core.listeners.MusicChooseCallback;
import app.core.listeners.AddMusicListener;
import app.download2.DownloadListener;
import app.edit.panel.PicSelfToolPanel;
import app.preview.IntArrayCache;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.animation.Transformation;
import java.util.Map;
import java.util.Objects;
import app.download2.DownloadManager;
import app.sticker.anim.StickerConfig;
import app.textsticker.TextStickerView;
import org.greenrobot.eventbus.Subscribe;
import android.graphics.Rect;
import android.widget.Toast;
import com.airbnb.lottie.LottieAnimationView;
import com.talmelor.vdmaker.slideshow.baselibs.view.GuideTextView;
import app.core.listeners.PreviewRefreshListener;
import androidx.appcompat.view.ContextThemeWrapper;
import com.giphy.sdk.ui.Giphy;
import app.common.view.util.ViewUtils;
import app.core.listeners.AudioFadeListener;
import app.core.listeners.AudioFadeCheckedListener;
import app.promo.RewardAdLoader;
import app.editor.adapter.SongAdapter;
import app.core.listeners.ErrorToastRunnable2;
import org.greenrobot.eventbus.EventBus;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import app.background.BitmapStore;
import app.core.listeners.AudioListType;
import app.core.listeners.OverlayListType;
import app.core.listeners.RemoveItemCallback;
import app.core.listeners.StickerListType;
import app.core.listeners.ViDataListType;
import app.util.StringBuilderFactory;
import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.AddTextActivity;
import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.view.AddTextView;
import java.io.FileOutputStream;
import java.io.InputStream;
import org.greenrobot.eventbus.EventBus;
import android.view.inputmethod.InputMethodManager;
import androidx.viewpager.widget.ViewPager;
import app.edit.panel.ClipEditListener;
import app.cache.listener.ProgressListener;
import app.core.listeners.ErrorToastRunnable2;
import app.core.listeners.VideoMakerErrorToastRunnable;
import android.view.KeyEvent;
import app.core.listeners.ResetBackgroundClickListener;
import app.core.listeners.ReturnToMainRunnable;
import app.core.listeners.ReturnToMainTask;
import app.core.listeners.StickerAnimationClickListener;
import app.core.listeners.TextInputClickListener;
import app.core.listeners.VideoMakerReturnRunnable;
import app.slideshow.panel.AnimationPanel;
import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Activity that edits a slideshow project: timeline, background pictures,
 * music and stickers.
 */
public class VideoMakerActivity extends BaseActivity implements StickerMarker, StickerUpdateListener {
    public static boolean activityStarted;
    /**
     * Open editor instances; finishAndOpen removes this one only when it opens another screen.
     */
    public static ArrayList<VideoMakerActivity> instances = new ArrayList<>();
    /**
     * Notification id, cancelled on every resume.
     */
    public static int requestCode = 123;
    public static boolean needRefresh = false;
    public ArrayList<ViOverlay> overlayList;
    /**
     * -1 means no effect overlay is selected.
     */
    public int overlayIndex = -1;
    public ArrayList<ViOverlay> bgOverlays;
    public RelativeLayout rootLayout;
    public ArrayList<ViSticker> stickerList;
    public BaseSticker.StickerListener stickerCallback;
    public CenterWaitView waitView;
    public HisListInfo historyInfo;
    public ViSticker currentSticker;
    public View topBar;
    public ClipItem editItem;
    public View hintView;
    public View bottomBar;
    public PlayBtView playButton;
    public WaterMarkImageView waterMarkView;
    public MusicEditView bottomPanel2;
    public View menuView;
    public View editMenuView;
    public int menuIndex;
    public MusicWavesView.OnTouchListener waveListener;
    public CanTouchView canTouchView;
    public String projectName;
    public String videoPath;
    public View goButton;
    public PowerManager.WakeLock wakeLock;
    public TransitionPickerView musicOptions;
    public String outputPath;
    public String musicName;
    public ArrayList<ViData> dataList;
    public ArrayList<AppSettings> settingsList;
    public ImageView playIcon;
    public RelativeLayout bottomLayout;
    public AdjustProgressBar.TimelineCallback progressListener;
    public VideoInfo videoInfo;
    public RelativeLayout mainLayout;
    public String historyDir;
    public StickerLayer stickerLayer;
    public float showScale;
    public PreviewLoader previewLoader;
    public boolean isSaved;
    public Uri outputUri;
    public StickerClip animatedSticker;
    public Uri musicUri;
    public ArrayList<ViAudio> audioList;
    public boolean isExporting;
    public View lookButton;
    public View contentView;
    public boolean isEdited;
    public ImageView backButton;
    public BackgroundPickView backgroundPanel;
    public EffectAddLayout cropPanel;
    public boolean busy;
    public ShowCenterLineView centerLineView;
    public PlayBtView playButtonSmall;
    public RelativeLayout editLayout;
    public RelativeLayout fullscreenLayout;
    public View previewView;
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
    public DurationView durationPanel;
    public LoadingViewNew loadingView;
    public Surface previewSurface;
    public StickerAddView bottomSheet;
    public NotificationManager notificationManager;
    public MyStickerCanvasView stickerCanvas;
    public Bitmap previewBitmap;
    public FrameView filterPanel;
    public View emptyView;
    public TextureView textureView;
    public GiphyView giphyView;
    public MediaPlayer mediaPlayer;
    public MusicTimeWavePanel musicEditPanel;
    public ProgressBar progressBar;
    public GifStickerView gifStickerView;
    public TextView progressText;
    public PreviewCache previewCache;
    public String musicPath;
    public TextView titleText;
    public RelativeLayout bottomPanel;
    public AdjustProgressBar progressBar2;
    public View exportView;
    public View saveButton;
    public RecyclerView toolRecycler;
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
    public SeekBarView transitionSeekBar;
    public TextView durationText;
    public RelativeLayout stickerLayout;
    public int startTime;
    public GuideView guideView;
    public int endTime;
    public MusicChooseView musicChooser;
    public String savePath;
    public EffectPanel effectPanel2;
    public ExportPanel exportPanel;
    public String coverPath;
    public HisListInfo lastHistoryInfo;
    public boolean isInited = false;
    public boolean canEdit = true;
    public boolean isChanged = false;
    public boolean isEnabled = true;
    public int pictureCount = 0;
    public MMKV prefs = HistoryInfo.getStore();
    public int exportState = 0;
    public boolean isPaused = false;
    public boolean hasTransition = true;
    public boolean adShowDeferred = false;
    public boolean isMusicChanged = false;
    public boolean isStickerChanged = false;
    public boolean isTextChanged = false;
    public boolean isFilterChanged = false;
    public boolean isPlaying = false;
    public boolean dirty = false;
    public boolean hasPendingChange = false;
    /**
     * -1 means no library track. Only values of 0 or more are looked up in MusicLibrary.
     */
    /**
     * Index of the library item currently loaded. -1 makes the next tap load instead of toggle.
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
    /**
     * Sized 9 because Matrix.getValues fills exactly nine entries.
     */
    public float[] matrixValues = new float[9];
    public int selectedIndex = -1;
    /**
     * Index of the selected local-music item. -1 means none.
     */
    /**
     * -1 means no music item is selected; onStop resets both indices to it.
     */
    /**
     * -1 means no music entry is selected. onBackFromMusic resets it to this value.
     */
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
                        BaseSticker.globalFlag = false;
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
                                updateTimeDisplay(newpro);
                                return;
                            } else {
                                updateTimeDisplay(AdjustProgressBar.totalDuration);
                                return;
                            }
                        }

                        if (isLocked) {
                            if (newpro < 0)
                                return;
                            currentTimeText.setText(AppUtils.formatTime(newpro));  //时间变成
                            seekBar.setProgress(newpro); //进度条美滋滋的往前走了
                            updateTimeDisplay(newpro); // 贴纸也是
                        } else {
                            // The loading dialog is closed on the first tick that reports a
                            // positive played time.
                            if (loadingDialog != null && newpro > 0) {
                                dismissProgressDialog();
                            }
                            updateTimeDisplay(newpro);
                            isEnabled = false;
                        }

                    }
                } else {
                    BaseSticker.globalFlag = true;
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
    public static boolean fromHistory;
    public String lastJson = null;
    public ScaleRatioView editScaleView;
    public RelativeLayout stickerContainer;
    public View hisBackView;
    public FrameLayout frameContainer;
    public float scaleFactor;
    public ImageView coverImage;
    public boolean isReady = true;
    public boolean exportReady = false;
    public int pendingIndex;
    public boolean canSave = true;
    public boolean hasNoMusic = false;
    public String hisInfoDir;
    public boolean isBusy = false;
    /**
     * -1 means no library item is selected.
     */
    public int audioPosition = -1;
    public Uri shareUri;
    public boolean dirty2 = false;
    public RelativeLayout bottomLayout2;
    public StickerAnimationView stickerAnimationPanel;
    public static boolean isActive = false;
    public TextView addPhotoText;
    public String musicPath2;
    public int exportIndex = 0;
    public HisListInfo historyInfo2;
    /**
     * This counts the history entries currently applied, so 0 means there is nothing left to undo.
     */
    /**
     * saveHistory drops entries from this index on before appending, then sets the index to the
     * list size.
     */
    /**
     * This is the position inside filterItems used by undo and redo. 0 means nothing can be
     * undone.
     */
    public int historyIndex = 0;
    public View audioPanel;
    public RelativeLayout canvasLayout;
    public ArrayList<HistoryInfo> filterItems;
    public int currentCode;
    public RelativeLayout volumeLayout;
    public View historyLayout;
    public View secondaryPanel;
    public ToolbarAdapter editorEngine;
    public String historyTag;
    public View overlayView;
    public TextView showEndText;
    public int duration;
    public ArrayList<ViData> imageDataList;
    public RelativeLayout deleteLayout;
    public boolean isDirty;
    public float canvasScale;
    public TextView statusText;
    public View bottomPanel3;
    public View effectUnlockView;
    public View dividerView;
    public RelativeLayout topLayout;
    public String tempPath;
    public HisListInfo sourceHistory;
    public float lastScale = 0.0F;
    public boolean surfaceAvailable = false;
    /**
     * History message kind shared by the GIF, text and local sticker add paths.
     */
    private static final int MSG_STICKER_ADD = 4;
    public View progressLayout;
    public TextView remainingText;
    public boolean autoPlay;
    public boolean isDirty2 = false;
    public ArrayList<ViSticker> invalidStickers;
    public boolean canSaveDiy;
    public View editPanel;
    public boolean canMoveRight = false;
    public boolean firstLoad = true;
    public boolean stickerMoved = false;
    public boolean stickerEditing = false;
    public boolean dataChanged = false;
    public FrameLayout adBannerLayout;
    public View addmusicIv;
    public int savedShowTime;
    public boolean finishActivity;
    public RelativeLayout rootLayout2;
    public int previewStart;
    public boolean isDirty3 = false;
    public int currentFrame = 0;
    public boolean moving;
    public HisListInfo hisListInfo;
    public PicSelfToolPanel picToolPanel;
    public StickerConfig stickerAnimConfig;
    public boolean vagueFixed = false;
    public boolean hasChanges = false;
    /**
     * One-shot static flag; onResume clears it before exporting so the export runs once.
     */
    public static boolean needExport = false;
    public PreviewCache.ProgressListener callback;
    public View panelView;
    public View tipView;
    public boolean isResumed;
    public long lastSeekTime;
    public int currentPosition;
    public float currentScale;
    public boolean previewLoading = false;
    public int lastaddpos = -1;
    public boolean seekChanged = false;
    public int defaultDuration = 6000;
    public static boolean isEditorOpen;
    public TouchSettings touchSettings;
    public RewardAdLoader rewardAdLoader;
    public String folderPath;
    public boolean autoSaveEnabled;
    public String lastJsonPara;
    public HisListInfo savedHistory;
    public boolean isPlayerReady = false;
    public boolean needsRefresh = true;
    public int currentTab = 0;
    public boolean surfaceShown = false;
    public boolean showChooserPending = false;
    public boolean stickersLoaded = false;
    public int audioPos = -1;
    public String selectedPath = null;
    public ArrayList<ViOverlay> savedOverlayList;
    public boolean hasWatermarkFlag;
    public boolean adShown;
    public static boolean isOpen;
    public AnimationPanel animationPanel;

    /**
     * One visibility value is applied to all three controls. Each of them must already be
     * non-null.
     */
    public static void setControlsVisibility(VideoMakerActivity activity, int visibility) {
        activity.contentView.setVisibility(visibility);
        activity.goButton.setVisibility(visibility);
        activity.lookButton.setVisibility(visibility);
    }

    public static void incrementAddCount(VideoMakerActivity activity) {
        // Pre-increment, so the first call makes the count 1 and the comparison matches only on
        // the clickLimit-th call.
        int count = ++activity.addedCount;
        AppSettings config = VDMakerApplication.config;
        if (count == config.clickLimit && !config.noAds) {}
    }

    public void initBackgroundPanel() {
        // bgPanel has to exist before its picker view can be taken from it.
        setupBackgroundPanel();
        // Listeners are attached only the first time. Later calls reuse the same picker view.
        if (backgroundPanel == null) {
            (backgroundPanel = bgPanel.getBcview()).getAdapter().listener = new VideoMakerColorPickListener(this);
            backgroundPanel.setBlurClick(new BlurSelectListener(this));
            backgroundPanel.getImgadapter().listener = new BackgroundPickListener(this);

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
                        applyBackgroundBlur(viData);
                        videoInfo.setDatalist(dataList2);
                        updateTimeAndPlay(progressBar2.getShowtime(), false);
                        postCall(1, AppUtils.HistoryUtil.toJson(dataList2), R.string.his_Backgrounds);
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
        applyBackgroundBlur(viData);
        backgroundPanel.setshowfile(viData.getChoosePicName());

        if (bgPanel.getVisibility() == View.GONE) {
            ViewUtils.showPanel(bgPanel, this);
        }

    }

    public final void loadPictureInfo(int pos) {
        Logger.info("getbit:  start pos ==== " + pos);
        int size = GalleryActivity.selectedMedia.size();
        int rotation = 0;
        // Reaching the list size ends the chain. An empty selection finishes at once on pos 0.
        // Adding pictures and the first load each have their own completion step.
        if (pos == size) {
            if (busy) {
                Logger.info("getbit:  end to addpics");
                addPictures();
                return;
            }
            Logger.info("getbit:  end to addover");
            dismissProgressDialog();
            loadProject(false);
            finishAddCleanup();
        } else if (!GalleryActivity.selectedMedia.get(pos).durationKnown) {
            // The item already carries its rotation, size and thumbnail
            TrimState item = GalleryActivity.selectedMedia.get(pos);
            float[] rotations = TextDrawerConfig.fontOffsets;
            rotations[pos] = item.rotation;
            int width = item.width;
            if (width != 0) {
                int height = item.height;
                if (height != 0) {
                    // The stored ratio is width over height as displayed. A quarter turn swaps the
                    // sides, so 1920x1080 rotated 90 gives 1080/1920 = 0.5625. A zero width or
                    // height leaves the old ratio in place.
                    if (rotations[pos] % 180.0F == 0.0F) {
                        TextDrawerConfig.fontSizes[pos] = (float) width / height;
                    } else {
                        TextDrawerConfig.fontSizes[pos] = (float) height / width;
                    }
                }
            }
            TextDrawerConfig.fontLabels[pos] = item.thumbnail;
            loadPictureInfo(pos + 1);
        } else {
            String path = TextDrawerConfig.fontIcons[pos];
            // An empty path stops the whole chain after showing the error.
            if (TextUtils.isEmpty(path)) {
                showError();
                return;
            }
            Uri uri = Uri.parse(path);
            float[] rotations = TextDrawerConfig.fontOffsets;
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
            Logger.info(TextDrawerConfig.fontOffsets[pos]);
            // For images this method does not request pos + 1 itself. Continuing the chain is left
            // to the load callback.
            ViewUtils.loadBitmap(getApplicationContext(), uri, 360, new BitmapLoadCallback(this, pos, path));
        }
    }

    public void showMusicEditPanel() {
        if (progressBar2 == null) {
            return;
        }
        // Timeline playback is stopped before the music editor opens.
        updatePlayState(false);
        AudioClip musicItem = progressBar2.getSelmusicitem();
        ViAudio audio = musicItem.audio;
        if (audio != null) {
            try {
                int stopTime = audio.getStoptime();
                Logger.info(audio.getName() + "  " + stopTime);
                // A player that already exists is kept with the source it was given earlier. Only
                // the first call here sets a data source.
                if (mediaPlayer == null) {
                    (mediaPlayer = new MediaPlayer()).setAudioStreamType(3);
                    mediaPlayer.setOnPreparedListener(new MusicPreparedListener(this, false));
                    if (progressBar2.getSelmusicitem() == null || progressBar2.getSelmusicitem().getAudio() == null) {
                        return;
                    }
                    // Built-in music is read from its saved file, else from the assets
                    if ((assetIndex = audio.getAudiopos()) >= 0) {
                        try {
                            if (new File(MusicLibrary.getInstance().findMusicByTag(assetIndex).getSavePath()).exists()) {
                                MusicLibrary.getInstance().findMusicByTag(assetIndex).getSavePath();
                                mediaPlayer.setDataSource(MusicLibrary.getInstance().findMusicByTag(assetIndex).getSavePath());
                            } else {
                                MusicLibrary.getInstance().findMusicByTag(assetIndex).getSavePath();
                                AssetFileDescriptor descriptor = getAssets().openFd(MusicLibrary.getInstance().findMusicByTag(assetIndex).getSavePath());
                                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                                        descriptor.getLength());
                                descriptor.close();
                            }
                        } catch (Exception e) {
                            // After this error prepare() still runs on a player without a source
                            // and throws. The outer catch then skips all the panel setup below.
                            showError();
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
                if (musicEditPanel == null) {
                    ViewUtils.initPanel(musicEditPanel = new MusicTimeWavePanel(this));
                    bottomPanel.addView(musicEditPanel);
                    MediaUtils.logEvent("VideoMakerActivity", "music", "editstart");
                }
                musicEditPanel.getMysk().setOnFinish(new AudioSeekFinishListener(this, audio));
                musicEditPanel.getSeekBarView().fallbackListener = new VolumeSeekListener(this, audio);
                musicEditPanel.getSurebt().setOnClickListener(new MusicApplyClickListener(this, audio));
                musicEditPanel.getFadein().setListener(new AudioFadeListener(this, audio));
                musicEditPanel.getFadeout().setListener(new AudioFadeCheckedListener(this, audio));
                MusicTimeWavePanel editView = musicEditPanel;
                // A fade checkbox is ticked only when its fade is exactly 2000. Any other non-zero
                // length shows as unticked.
                boolean fadeIn = audio.getFadein() == 2000;
                boolean fadeOut = audio.getFadeout() == 2000;
                editView.switchInView.setChecked(fadeIn);
                editView.switchOutView.setChecked(fadeOut);
                setPanelVisibility(View.GONE);
                // The track length passed in is 1000 shorter than the player's duration, so a
                // 30000 ms track gives 29000. The last argument is stop time minus video time.
                musicEditPanel.loadMusicWave(audio.getUri(), mediaPlayer.getDuration() - 1000, audio.getStarttime(), audio.getStoptime() - audio.getVideotime());
                // Volume is stored as a factor and shown scaled by 100, so 0.8 appears as 80.
                musicEditPanel.setVolume(audio.getZoomvolume() * 100.0F);
                musicEditPanel.setWaveRange(audio.getFadein(), audio.getFadeout());
                musicEditPanel.setVisibility(View.VISIBLE);
                musicVideoTime = audio.getVideotime();
                startPreview(musicVideoTime, false);
                bottomPanel2.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the width/height ratio of selected media at index into fontSizes[index], then
     * refreshes the preview. A 1920x1080 image gives 1.777…. A cached bitmap is reused unless it
     * was recycled; otherwise the image loads with a 1440 bound.
     */
    public final void loadGalleryThumb(int index) {
        String path = GalleryActivity.selectedMedia
                .get(index).path;

        Bitmap cached = ((BitmapCache)null).cache != null &&
                ((BitmapCache)null).cache.containsKey(path)
                ? ((BitmapCache)null).cache.get(path) : null;

        if (cached == null || cached.isRecycled()) {
            Uri uri = Uri.parse(GalleryActivity
                    .selectedMedia
                    .get(index).path);

            ((Logger)null).info(uri.toString());
            ViewUtils.loadBitmap(getApplicationContext(), uri, 1440,
                    new BitmapCallback() {
                @Override
                public void onBitmapReady(Bitmap bmp) {
                    // A null or recycled result cannot be measured, so the failure details are
                    // logged instead.
                    if (null != bmp && !bmp.isRecycled()) {
                        ((TextDrawerConfig)null)
                                .fontSizes[index] =
                                (float) bmp.getWidth() / bmp.getHeight();
                        getSeekPosition();
                        return;
                    }

                    ((Logger)null)
                            .info(uri.toString());

                    logBuilder.append("googlebiterror  ");

                    if (null == bmp)
                        logBuilder
                                .append("bmp == null ");
                    else
                        logBuilder
                                .append("bmp.isRecycled() ");

                    logBuilder
                            .append("\n");

                    logBuilder
                            .append("uri=== ");

                    logBuilder
                            .append(uri.toString());

                    // showLoadError runs before the builder is cleared, so it still sees this
                    // failure's text. The reset keeps the next failure from appending to it.
                    showError();

                    logBuilder
                            .setLength(0);
                }
            });
        } else {
            ((Logger)null)
                    .logExecute();

            ((TextDrawerConfig)null)
                    .fontSizes[index] =
                    (float) cached.getWidth() / cached.getHeight();

            getSeekPosition();
        }
    }

    /**
     * The scale listener is built once, on first use, and reused afterwards. The seek bar is
     * synced on every call.
     */
    public final void showEditScale() {
        setupBackgroundPanel();

        if (editScaleView == null) {
            editScaleView = bgPanel.getEditPicScaleView();
            editScaleView.setClickscale(new AdapterCallbackHolder(this));

            editScaleView.getScaleSeekbar().listener =
                    new SeekBarView.CombinedProgressListener() {
                @Override
                public void onProgressChanged(int progress) {
                    // Zero only gives a short vibration as a detent and leaves the sticker scale
                    // untouched.
                    if (progress == 0) {
                        AppUtils.vibrate2(30);
                    } else if (canSave) {
                        canSave = false;
                        updatePlayState(false);

                        // The label shows progress scaled by 4/3 and truncated: 30 shows 40, -30
                        // shows -40 and 75 shows 100.
                        editScaleView.getProgressTv()
                                .setText((int) (progress * 0.33333334f) + progress + "");

                        Vibase info = progressBar2.getshowtimepic();

                        for (int i = 0; i < stickerCanvas.getDiyStickers().size(); i++) {
                            BaseSticker sticker =
                                    stickerCanvas.getDiyStickers().get(i).sticker;

                            // Only stickers whose tag equals the tag of the picture now shown on
                            // the timeline are scaled.
                            if (info.getTag() == sticker.getTag()) {
                                StickerItem item =
                                        stickerCanvas.getDiyStickers().get(i);

                                // Below zero shrinks down to 0.2, above zero grows up to 4
                                float scaleX = (progress < 0)
                                        ? ((progress + 100) / 100f)
                                        : ((25 + progress) / 25f);

                                if (progress < 0) {
                                    if (scaleX < 0.2) scaleX = 0.2f;
                                } else {
                                    if (scaleX > 4.0f) scaleX = 4.0f;
                                }

                                item.matrices.translateMatrix.setScale(scaleX, scaleX);
                                item.applyToSticker();
                                sticker.checkCentered();
                            }
                        }
                    }

                    if (Math.abs(progress) > 3) {
                        canSave = true;
                    }
                }

                @Override
                public void onProgressCommitted(int progress) {
                    // On release, each sticker matching the shown picture's tag is passed to
                    // onStickerReleased.
                    Vibase info = progressBar2.getshowtimepic();

                    for (int i = 0; i < stickerCanvas.getDiyStickers().size(); i++) {
                        if (info.getTag() == stickerCanvas.getDiyStickers().get(i).sticker.getTag()) {
                            onStickerReleased(stickerCanvas.getDiyStickers().get(i));
                        }
                    }
                }
            };
        }

        bgPanel.getBg_top_tab().setCurrentTab(0);

        if (bgPanel.getVisibility() == View.GONE) {
            ViewUtils.showPanel(bgPanel, this);
        }

        syncScaleSeekbar();
    }

    /**
     * When exportReady is false, publishes savePath to the gallery and opens ShareActivity with
     * request code 1100. When true, it only deletes the rendered file. The delayed UI runnable is
     * scheduled in both cases.
     */
    public void exportAndShare() {
        CrashLogWriter.writeAsync("skipShareActivity: " + exportReady);

        long freeSpace = Environment
                .getExternalStorageDirectory()
                .getFreeSpace();

        CrashLogWriter.writeAsync("saveover Remaining storage space："
                + Formatter.formatFileSize(AppUtils.appContext, freeSpace));

        if (!exportReady) {
            if (Build.VERSION.SDK_INT >= 30) {
                Context context = getApplicationContext();
                File file = new File(savePath);
                String relativePath = Environment.DIRECTORY_DCIM + "/FinalEditor";

                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();

                String videoPath = file.getAbsolutePath();
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                int duration;

                // Duration falls back to -1 when the file has no duration tag or it does not
                // parse, since Integer.valueOf(null) throws.
                try {
                    retriever.setDataSource(videoPath);
                    duration = Integer.valueOf(retriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_DURATION));
                } catch (Exception e) {
                    e.printStackTrace();
                    duration = -1;
                } finally {
                    try {
                        retriever.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                values.put(MediaStore.Video.VideoColumns.DURATION, duration);

                String path = file.getAbsolutePath();
                File videoFile = new File(path);
                String resolution;

                try {
                    MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                    metaRetriever.setDataSource(videoFile.getPath());
                    int width = Integer.parseInt(
                            metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    int height = Integer.parseInt(
                            metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    metaRetriever.release();
                    resolution = width + " x " + height;
                } catch (Exception e) {
                    resolution = "Exception occurred";
                }

                values.put(MediaStore.Video.VideoColumns.RESOLUTION, resolution);
                values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, file.getName());
                values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/*");
                values.put(MediaStore.Video.VideoColumns.RELATIVE_PATH, relativePath);
                values.put(MediaStore.Video.VideoColumns.SIZE, file.length());
                values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, System.currentTimeMillis());
                values.put(MediaStore.Video.VideoColumns.DATE_ADDED, System.currentTimeMillis());
                // IS_PENDING 1 keeps the new entry hidden until the copy finishes and the flag is
                // cleared to 0 below.
                values.put(MediaStore.Video.VideoColumns.IS_PENDING, 1);

                Uri collection = Build.VERSION.SDK_INT >= 30
                        ? MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                        : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

                outputUri = resolver.insert(collection, values);

                File srcFile = new File(savePath);
                Context ctx = getApplicationContext();
                Uri tempUri = outputUri;
                ContentResolver resolverOut = ctx.getContentResolver();

                boolean success = false;

                // Copy the rendered file into the pending MediaStore entry
                try {
                    OutputStream output = resolverOut.openOutputStream(tempUri, "w");
                    FileInputStream input = new FileInputStream(srcFile);
                    // Copies in 1 MiB chunks and adds each chunk's byte count to
                    // TimestampHolder.lastTime.
                    byte[] buffer = new byte[1048576];

                    while (true) {
                        int bytesRead = input.read(buffer);
                        if (bytesRead == -1) break;
                        TimestampHolder.lastTime += bytesRead;
                        output.write(buffer, 0, bytesRead);
                    }

                    input.close();
                    output.flush();
                    output.close();
                    success = true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

                // The entry is published, the rendered file deleted and ShareActivity started only
                // after a full copy. On failure none of these happen.
                if (success) {
                    ContentValues finalValues = new ContentValues();
                    finalValues.put(MediaStore.Video.VideoColumns.IS_PENDING, 0);
                    finalValues.put(MediaStore.Video.VideoColumns.DATA, outputPath);
                    getContentResolver().update(outputUri, finalValues, null, null);

                    // The source is removed only once its bytes sit in the MediaStore entry.
                    srcFile.delete();

                    shareUri = outputUri;
                    Intent intent = new Intent(this, ShareActivity.class);
                    intent.putExtra("save_path", outputPath);
                    intent.setData(shareUri);
                    startActivityForResult(intent, 1100);
                }
            } else {
                // Below API 30 the file stays at savePath and is only registered, with maxDuration
                // given as its duration.
                insertVideoToGallery(
                        this,
                        savePath,
                        System.currentTimeMillis(),
                        videoInfo.getWidth(),
                        videoInfo.getHeight(),
                        maxDuration
                );

                Intent shareIntent = new Intent(this, ShareActivity.class);

                String pathToShare = Build.VERSION.SDK_INT >= 30 ? outputPath : savePath;
                shareIntent.putExtra("save_path", pathToShare);
                shareIntent.putExtra("save_path", savePath);
                shareIntent.setData(shareUri);

                startActivityForResult(shareIntent, 1100);
            }
        } else if (!TextUtils.isEmpty(savePath)) {
            File saveFile = new File(savePath);
            if (saveFile.exists()) {
                saveFile.delete();
            }
        }

        // Runs after either branch, one second later.
        coverImage.postDelayed(new VideoMakerDelayedUiRunnable(this), 1000L);
    }

    /**
     * Rebuilds the timeline effects from overlayList. AppUtils.lastState is raised to the highest
     * overlay tag seen and never lowered here.
     */
    public final void refreshOverlays() {
        videoInfo.setOverlaylist(overlayList);

        if (progressBar2.getListeffect() != null) {
            progressBar2.getListeffect().clear();
        }

        if (overlayList != null && overlayList.size() > 0) {
            for (int i = 0; i < overlayList.size(); i++) {
                progressBar2.addEffect(overlayList.get(i));
                AppUtils.lastState = Math.max(AppUtils.lastState, overlayList.get(i).getTag());
            }
        }

        // Re-point the selected effect at the rebuilt item with the same tag
        if (progressBar2.selEffect != null && progressBar2.effects != null) {
            for (Iterator it = progressBar2.effects.iterator(); it.hasNext(); ) {
                OverlayItem item = (OverlayItem) it.next();
                if (item.getTag() == progressBar2.selEffect.getTag()) {
                    progressBar2.selEffect = item;
                    return;
                }
            }
            // If no rebuilt effect has the old tag, the selection is cleared.
            progressBar2.selEffect = null;
        }
    }

    /**
     * flag picks the margin kept on each side of the cut: 2000 strict or 500 inclusive. For an
     * item spanning 0 to 10000, true allows 2001 to 7999 and false allows 500 to 9500.
     */
    public void splitItem(TimeSpan item, boolean flag) {
        if (item == null) return;

        int time = progressBar2.getShowtime();

        boolean valid = flag
                ? (time > item.getStartTime() + 2000f && time < item.getStopTime() - 2000f)
                : (time >= item.getStartTime() + 500.0f && time <= item.getStopTime() - 500.0f);

        if (!valid) {
            MediaUtils.showShortToast(getString(com.talmelor.vdmaker.R.string.split_errortime));
            return;
        }

        String eventName = null;

        if (item instanceof ClipItem) {
            // The snapshot is taken before any change, so history restores the state from before
            // the split.
            String oldJson = buildJson();
            ClipItem clip = (ClipItem) item;
            ViData viData = clip.viData;
            int clipIndex = dataList2.indexOf(viData);
            ViData splitData = viData.split(time);
            ClipItem newClip = new ClipItem();
            newClip.bind(splitData);
            // The new part goes right after the original in both dataList2 and picList, keeping
            // the two lists aligned by index.
            dataList2.add(clipIndex + 1, splitData);
            clip.updateDuration();

            ArrayList<StickerClip> stickers = progressBar2.stickers;
            if (stickers != null && stickers.size() > 0) {
                // Stickers bound to the split data are first collected, then detached and
                // re-attached through attachStickerToPic after the loop, so the list being
                // iterated is not changed while iterating.
                ArrayList<StickerClip> toRemove = new ArrayList<>();
                for (StickerClip sc : stickers) {
                    if (sc.vDataClip == viData) {
                        sc.vDataClip = null;
                        toRemove.add(sc);
                    }
                }
                if (toRemove.size() > 0) {
                    for (StickerClip sc : toRemove) {
                        progressBar2.attachStickerToPic(sc);
                    }
                    toRemove.clear();
                }
            }

            progressBar2.pics.add(clipIndex + 1, newClip);
            progressBar2.updateDuration(newClip.durationMs);
            videoInfo.setDatalist(dataList2);
            addDiySticker(splitData);
            saveHistoryEntries(oldJson, com.talmelor.vdmaker.R.string.his_split);
            progressBar2.invalidate();
            eventName = "AdjustpicItem";
        } else if (item instanceof StickerClip) {
            StickerClip sc = (StickerClip) item;
            ViSticker splitSticker = sc.sticker.split(time);
            addStickerItem(splitSticker, false);
            stickerList.add(splitSticker);
            videoInfo.setStickerlist(stickerList);
            updateTimeAndPlay(time, false);
            // History kind 4 stores the sticker list, 3 the overlays and 2 the audio, each
            // serialized after the split.
            postCall(4, AppUtils.gson.toJson(stickerList), com.talmelor.vdmaker.R.string.his_split);
            eventName = "AdjustStickeritem";
        } else if (item instanceof OverlayItem) {
            OverlayItem oi = (OverlayItem) item;
            ViOverlay overlay = oi.overlay;
            int idx = overlayList.indexOf(overlay);
            ViOverlay splitOverlay = overlay.split(time);
            overlayList.add(idx + 1, splitOverlay);
            progressBar2.addEffect(splitOverlay);
            collectOverlays();
            videoInfo.setOverlaylist(overlayList);
            updateTimeAndPlay(time, false);
            postCall(3, AppUtils.gson.toJson(overlayList), com.talmelor.vdmaker.R.string.his_split);
            eventName = "AdjustEffectItem";
        } else if (item instanceof AudioClip) {
            AudioClip mc = (AudioClip) item;
            ViAudio splitAudio = mc.getAudio().split(time);
            progressBar2.addMusic(splitAudio, true);
            syncAudioList();
            updateTimeAndPlay(time, false);
            postCall(2, AppUtils.gson.toJson(audioList), com.talmelor.vdmaker.R.string.his_split);
            eventName = "AdjustmusicItem";
        }

        if (eventName != null) {
            MediaUtils.logEvent("VideoMakerActivity", "split", eventName);
        }

        progressBar2.invalidate();
    }

    /**
     * Posting under the fixed id requestCode replaces the previous export notification instead of
     * stacking. On API 26+ the channel is recreated on every call with the percentage as its name.
     */
    public void showExportNotification(final int progress) {
        try {
            NotificationChannel channel;
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notification = null;

            if (Build.VERSION.SDK_INT >= 26) {
                channel = new NotificationChannel(
                        "my_channel_01",
                        progress + "%",
                        NotificationManager.IMPORTANCE_LOW);

                notificationManager.createNotificationChannel(channel);

                Notification.Builder builder = new Notification.Builder(this)
                        .setChannelId("my_channel_01")
                        .setSmallIcon(com.talmelor.vdmaker.R.drawable.ic_notify);

                // Below 100 the tap target comes from createPendingIntent. At 100 it opens
                // ShareActivity, marked as started from the notification.
                if (progress < 100) {
                    builder.setProgress(100, progress, false)
                            .setContentText(progress + "%")
                            .setContentIntent(createPendingIntent())
                            .setContentTitle(getResources().getString(com.talmelor.vdmaker.R.string.nofity_down));
                } else {
                    Intent intent = new Intent(this, ShareActivity.class);
                    intent.putExtra("save_path", savePath);
                    intent.putExtra("is_start_from_notify", true);

                    PendingIntent pendingIntent = PendingIntent.getActivity(
                            this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    builder.setProgress(100, 100, false)
                            .setContentText(progress + "%")
                            .setContentTitle(getResources().getString(com.talmelor.vdmaker.R.string.saved) + ":" + AppUtils.externalDir + "/FinalEditor")
                            .setContentIntent(pendingIntent);

                    // At 100, with the cover view present, the video is registered in MediaStore
                    // and the editing UI is reset one second later.
                    if (coverImage != null) {
                        String path = Build.VERSION.SDK_INT >= 30 ? outputPath : savePath;
                        insertVideoToGallery(this, path, System.currentTimeMillis(),
                                videoInfo.getWidth(), videoInfo.getHeight(), maxDuration);

                        coverImage.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isBusy = true;
                                loadingView.fadeOut();

                                if (exportPanel != null) {
                                    exportPanel.setContentVisible(false);
                                    exportPanel.setVisibility(View.GONE);
                                }

                                isReady = true;
                                previewBitmap.recycle();
                                coverImage.setVisibility(View.GONE);

                                // onResume is called directly only when an export was flagged
                                // ready, and the flag is then cleared.
                                if (exportReady) {
                                    onResume();
                                    exportReady = false;
                                }
                            }
                        }, 1000L);
                    }
                }

                notification = builder.build();
            } else {
                // Before API 26 the compat builder is used and no progress bar is set, only the
                // percentage text.
                NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(this, (String) null);

                compatBuilder.setSmallIcon(com.talmelor.vdmaker.R.drawable.ic_notify);
                compatBuilder.setAutoCancel(true);

                String text;

                if (progress < 100) {
                    compatBuilder.setContentText(progress + "%");
                    text = getResources().getString(com.talmelor.vdmaker.R.string.nofity_down);
                } else {
                    Intent intent = new Intent(this, ShareActivity.class);
                    intent.putExtra("save_path", savePath);
                    intent.putExtra("is_start_from_notify", true);

                    compatBuilder.setContentIntent(PendingIntent.getActivity(
                            this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT));

                    text = getResources().getString(com.talmelor.vdmaker.R.string.saved) + ":" + AppUtils.externalDir + "/FinalEditor/";
                }

                compatBuilder.setContentTitle(text);
                notification = compatBuilder.build();
            }

            notificationManager.notify(requestCode, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the timeline bar and DIY stickers from dataList2. On a null or empty list only
     * showError runs and nothing else is touched.
     */
    public final void refreshTimeline() {
        boolean empty = false;
        if (this.dataList2 == null || this.dataList2.size() == 0) {
            this.showError();
            empty = true;
        }

        if (!empty) {
            // The bar's existing list is emptied in place; adjustItems is only assigned when a new
            // list has to be created.
            if (this.progressBar2.getList() != null) {
                this.progressBar2.getList().clear();
            } else {
                ArrayList adjustList = new ArrayList();
                this.adjustItems = adjustList;
                this.progressBar2.setList(adjustList);
            }

            this.videoInfo.setDatalist(this.dataList2);
            // Cleared before the loop so each data item adds exactly one DIY sticker instead of
            // stacking on earlier ones.
            if (this.stickerCanvas.getDiyStickers() != null) {
                this.stickerCanvas.getDiyStickers().clear();
            }

            for(int i = 0; i < this.dataList2.size(); i++) {
                ClipItem clipItem = new ClipItem();
                clipItem.bind(this.dataList2.get(i));
                this.progressBar2.getList().add(clipItem);
                // Raises lastState to at least the highest tag seen; it never lowers it.
                AppUtils.lastState = Math.max(AppUtils.lastState, clipItem.getTag());
                this.addDiySticker(this.dataList2.get(i));
            }

            // Re-select the item matching the previous selection's tag, or clear it.
            AdjustProgressBar bar = this.progressBar2;
            if (bar.selPic != null) {
                ClipItem selected = null;
                Iterator<ClipItem> it = bar.pics.iterator();
                while (it.hasNext()) {
                    ClipItem item = it.next();
                    if (item.getTag() == bar.selPic.getTag()) {
                        selected = item;
                        break;
                    }
                }
                bar.setSelpicitem(selected);
            }

            // Layout and show time must follow the refill, since both read the rebuilt item list.
            this.progressBar2.layoutPics();
            this.updateTimeDisplay(this.progressBar2.getShowtime());
        }
    }

    /**
     * pos -1 only clears frame stickers and records -1 on videoInfo. With tag true pos is matched
     * against frame indexes; with tag false it goes to loadStickers.
     */
    public void applyFrame(final int pos, final boolean tag) {
        Logger.info(pos + "  " + tag);
        // Cleared first so switching frames never leaves the previous frame's stickers on the
        // canvas.
        if (this.stickerCanvas.getFramerStickers() != null) {
            this.stickerCanvas.getFramerStickers().clear();
        }

        if (this.videoInfo != null) {
            if (tag) {
                this.videoInfo.setFramertag(pos);
            } else {
                this.videoInfo.setFramerpos(pos);
            }
        }

        if (pos != -1) {
            FrameStickerRepository frameStickerRepository = FrameStickerRepository.getInstance();
            FrameItem frameItem = null;
            if (tag) {
                int i = 0;

                while(frameStickerRepository.frames != null && i < frameStickerRepository.frames.size()) {
                    frameItem = frameStickerRepository.frames.get(i);
                    if (frameItem.index == pos) {
                        break;
                    }

                    ++i;
                }

                // Parsed stickers are cached on the frame item, so the JSON is decoded only on
                // first use.
                if (frameItem != null && frameItem.stickers == null) {
                    frameItem.stickers = (ArrayList) AppUtils.gson.fromJson(frameStickerRepository.stickerConfigs[pos], new TypeToken<ArrayList<FrameStickerBean>>() {}.getType());
                }
            } else {
                frameItem = frameStickerRepository.loadStickers(pos);
            }

            if (frameItem == null) {
                Logger.info("framerinfo==null  pos= " + pos + "tag==  " + tag);
                CrashLogWriter.writeAsync("error: framerinfo==null  pos= " + pos + "tag==  " + tag);
            } else {
                ArrayList<FrameStickerBean> frameStickerBeans = frameItem.stickers;
                if (frameStickerBeans != null) {
                    // Float casts avoid integer division. The ratio is folded to at most 1 and
                    // clamped to at least 0.8: 1920x1080 gives 1.78, inverted to 0.5625, raised to
                    // 0.8; a square frame stays 1.0.
                    float ratio = (float)ScaleRatioView.getposw() / (float)ScaleRatioView.getposh();
                    if (ratio > 1.0F) {
                        ratio = 1.0F / ratio;
                    }

                    ratio = Math.max(0.8F, ratio);
                    if (this.logBuilder == null) {
                        this.logBuilder = new StringBuilder();
                    }

                    MediaUtils.logEvent("VideoMakerActivity", "frameinfo", "frame_" + pos);
                    Iterator<FrameStickerBean> fsi = frameStickerBeans.iterator();

                    while(fsi.hasNext()) {
                        FrameStickerBean bean = fsi.next();
                        // Every sticker of the frame gets the same ratio and the frame item's
                        // checked flag.
                        this.addFrameSticker(bean, 100, ratio, frameItem.checked);
                    }

                } else {
                    Logger.info("frameStickerBeans==null  pos= " + pos + "tag==  " + tag);
                    CrashLogWriter.writeAsync("error: frameStickerBeans==null  pos= " + pos + "  tag==" + tag);
                }
            }
        }
    }

    /**
     * The ratio goes to computePreviewSize to get the output width and height. Data and stickers
     * are scaled to output pixels before toJson, and some of that is undone afterwards for the
     * live editor.
     */
    public void save(float ratio) {
        MediaUtils.logEvent("VideoMakerActivity", "menu", "save");

        File file;

        // Cleared at the start of every save and never set back inside this method.
        this.isReady = false;
        PreviewLoader.shutdown();
        CrashLogWriter.writeAsync("draftView-save");
        // Drops any pending what=1 messages on progressHandler before the same handler is used for
        // export polling.
        this.progressHandler.removeMessages(1);
        this.progressBar2.setShowtime(0);
        AdjustProgressBar.TimelineCallback listener = this.progressListener;
        // When there is a listener it is cast to EditMenuController, so any listener set here must
        // be that type. Without one, the preview seeks to 10 instead.
        if (listener != null) {
            ((EditMenuController) listener).syncPlayPosition();
        } else {
            seekToTime(10);
        }
        try {
            // Waits 500 ms before history is saved. An interrupt is only printed and the save
            // carries on.
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        saveHistory(true);
        // Free space is read before the player stops, and it is only used for the log text.
        long freeSpace = Environment.getExternalStorageDirectory().getFreeSpace();
        // Stops the native player before new JSON parameters are sent. stopFfmpeg returns once the
        // played time is 0 or less, or after about two seconds.
        stopFfmpeg();
        file = new File(StringBuilderFactory.concat(new StringBuilder(), AppUtils.externalDir, "/FinalEditor"));
        if (!file.exists()) {
            file.mkdirs();
        }
        // The total length is taken from the last ViData stop time when it is 0 or differs from
        // AdjustProgressBar.totalDuration. dataList2 must not be empty here, or get(-1) throws.
        if (videoInfo.getTotallength() == 0 || videoInfo.getTotallength() != AdjustProgressBar.totalDuration) {
            VideoInfo videoInfo2 = videoInfo;
            ArrayList<ViData> arrayList = this.dataList2;
            videoInfo2.setTotallength(arrayList.get(arrayList.size() - 1).getStoptime());
        }
        // logBuilder is a public field, so it may have been set to null elsewhere.
        if (this.logBuilder == null) {
            this.logBuilder = new StringBuilder();
        }
        this.logBuilder.append("editor-save===================  ");
        // computePreviewSize returns {width, height} in output pixels.
        float[] computePreviewSize = computePreviewSize(ratio);
        videoInfo.setWidth(computePreviewSize[0]);
        videoInfo.setHeight(computePreviewSize[1]);

        this.logBuilder.append("\n");
        this.logBuilder.append("Software version name：");
        this.logBuilder.append(AppUtils.getVersionName());
        this.logBuilder.append("\n");
        this.logBuilder.append("Software version：");
        this.logBuilder.append(AppUtils.getVersionCode());
        this.logBuilder.append("\n");
        this.logBuilder.append("System remaining memory：");
        this.logBuilder.append(AppUtils.getAvailMemory());
        this.logBuilder.append("\n");
        this.logBuilder.append("all Heap：");
        this.logBuilder.append(AppUtils.formatFileSize(Debug.getNativeHeapSize()));
        this.logBuilder.append("\n");
        this.logBuilder.append("use Heap：");
        this.logBuilder.append(AppUtils.formatFileSize(Debug.getNativeHeapAllocatedSize()));
        this.logBuilder.append("\n");
        this.logBuilder.append("free Heap：");
        this.logBuilder.append(AppUtils.formatFileSize(Debug.getNativeHeapFreeSize()));
        this.logBuilder.append("\n");
        this.logBuilder.append("maxMemory：");
        this.logBuilder.append(AppUtils.formatFileSize(Runtime.getRuntime().maxMemory()));
        this.logBuilder.append("\n");
        this.logBuilder.append("freeMemory：");
        this.logBuilder.append(AppUtils.formatFileSize(Runtime.getRuntime().freeMemory()));
        this.logBuilder.append("\n");
        this.logBuilder.append("totalMemory：");
        this.logBuilder.append(AppUtils.formatFileSize(Runtime.getRuntime().totalMemory()));
        this.logBuilder.append("\n");
        this.logBuilder.append("remaining space：");
        this.logBuilder.append(AppUtils.formatFileSize(freeSpace));
        this.logBuilder.append("\n");
        this.logBuilder.append("Save size：");
        this.logBuilder.append(ratio);
        this.logBuilder.append("\n");
        this.logBuilder.append("Save Width：");
        this.logBuilder.append(this.videoInfo.getWidth());
        this.logBuilder.append("\n");
        this.logBuilder.append("Save Height：");
        this.logBuilder.append(this.videoInfo.getHeight());
        this.logBuilder.append("\n");
        this.logBuilder.append("Save Totallength：");
        // Times are kept in milliseconds and logged in seconds, so 12500 is logged as 12.5.
        this.logBuilder.append(this.videoInfo.getTotallength() / 1000.0f);
        this.logBuilder.append("\n");
        this.logBuilder.append("Number of data：");
        this.logBuilder.append(this.videoInfo.getDatalist().size());
        this.logBuilder.append("Number of video on data：");
        int i2 = 0;
        for (int i3 = 0; i3 < this.dataList2.size(); i3++) {
            if (this.dataList2.get(i3).getIsvideo()) {
                i2++;
            }
        }
        this.logBuilder.append(i2);
        this.logBuilder.append("\n");
        this.logBuilder.append("Phone model：");
        this.logBuilder.append(Build.MODEL);
        this.logBuilder.append("\n");
        this.logBuilder.append("SDK version：");
        this.logBuilder.append(Build.VERSION.SDK_INT);
        this.logBuilder.append("\n");
        this.logBuilder.append("system version：");
        this.logBuilder.append(Build.VERSION.RELEASE);
        this.logBuilder.append("\n");
        this.logBuilder.append("cpu：");
        this.logBuilder.append(Build.CPU_ABI);
        this.logBuilder.append("\n");
        this.logBuilder.append("Number of stickers：");
        // Scale from on-screen sticker coordinates to the output video size
        float max = ((float) Math.max(this.videoInfo.getWidth(), this.videoInfo.getHeight())) / Math.max(BaseSticker.screenWidth, BaseSticker.screenHeight);
        // Example: a 1080x1920 output on a 720x1280 screen gives max = 1920 / 1280 = 1.5. Every
        // ViData gets setscale(max) here and setscale(1 / max) after serialization.
        for (ViData viData : this.dataList2) {
            viData.setscale(max);
        }
        // With no stickers, only 0 is logged and none of the sticker geometry below runs.
        if (this.stickerList == null || this.stickerList.size() <= 0) {
            this.logBuilder.append(0);
        } else {
            this.logBuilder.append(this.stickerList.size());
            Matrix matrix;
            if (!(this.stickerCanvas == null || this.stickerCanvas.getStickers() == null || this.stickerCanvas.getStickers().size() == 0)) {
                int i4 = 0;
                int i5 = 0;
                for (int i6 = 0; i6 < this.stickerCanvas.getStickers().size(); i6++) {
                    BaseSticker baseSticker = this.stickerCanvas.getStickers().get(i6).sticker;
                    if (baseSticker != null) {
                        // The mirror is turned off while the matrix is read and then turned back
                        // on, so the stored geometry leaves out the flip and the sticker keeps its
                        // mirror state.
                        if (baseSticker.isMirrored()) {
                            baseSticker.toggleMirror();
                            matrix = this.stickerCanvas.getStickers().get(i6).buildMatrix(false);
                            baseSticker.toggleMirror();
                        } else {
                            matrix = this.stickerCanvas.getStickers().get(i6).buildMatrix(false);
                        }
                        // The centre of the sticker bounds after mapping becomes the sticker
                        // centre in screen pixels.
                        RectF rectF = new RectF(0.0f, 0.0f, (float) baseSticker.getWidth(), (float) baseSticker.getHeight());
                        matrix.mapRect(rectF);
                        float[] fArr = new float[9];
                        matrix.getValues(fArr);
                        // 57.29577951308232 is 180/π, which converts radians to degrees. The angle
                        // comes from matrix entries 0 and 1 (scale-x and skew-x).
                        float atan2 = (float) (Math.atan2(fArr[1], fArr[0]) * 57.29577951308232);
                        // Maps a segment of length getWidth(). Its mapped length is the on-screen
                        // width including scale, whatever the rotation.
                        float[] fArr2 = {0.0f, 0.0f, 0.0f, (float) baseSticker.getWidth()};
                        matrix.mapPoints(fArr2);
                        float distance = StickerView.distance(new PointF(fArr2[0], fArr2[1]), new PointF(fArr2[2], fArr2[3]));
                        float[] fArr3 = {0.0f, 0.0f, 0.0f, (float) baseSticker.getHeight()};
                        matrix.mapPoints(fArr3);
                        float distance2 = StickerView.distance(new PointF(fArr3[0], fArr3[1]), new PointF(fArr3[2], fArr3[3]));
                        // GIF and text counts feed only the log line below.
                        if (baseSticker instanceof GifStickerView) {
                            i5++;
                        } else if ("text_sticker".equals(baseSticker.getLabel())) {
                            i4++;
                        }
                        // Loops over a copy because text stickers may be removed from stickerList
                        // inside the loop. Removing from the list being looped over would throw
                        // ConcurrentModificationException.
                        for (ViSticker viSticker : new ArrayList<>(this.stickerList)) {
                            if (viSticker.getTag() == baseSticker.getTag()) {
                                if ("text_sticker".equals(baseSticker.getLabel())) {
                                    ArrayList<String> arrayList2 = new ArrayList<>();
                                    String str2 = viSticker.getTextInfoBean().saveLocalPath;
                                    // A text sticker with no saved image path is dropped from the
                                    // export list. Otherwise its saved path becomes its only URI.
                                    if (TextUtils.isEmpty(str2)) {
                                        this.stickerList.remove(viSticker);
                                    } else {
                                        Logger.info("name = " + str2);
                                        arrayList2.add(str2);
                                        viSticker.setUrilist(Easyuri.getlist(arrayList2));
                                    }
                                }
                                viSticker.setWidth(distance);
                                viSticker.setHeight(distance2);
                                viSticker.setCenterx(rectF.centerX());
                                viSticker.setCentery(rectF.centerY());
                                viSticker.setRotate(atan2);
                                // Frame length is copied only for stickers with more than one URI.
                                if (viSticker.getUrilist().size() > 1) {
                                    viSticker.setFramelength(baseSticker.getFrameLength());
                                }
                            }
                        }
                    }
                }
                StringBuilder sb = this.logBuilder;
                sb.append("\n");
                sb.append("gifstikcer：");
                sb.append(i5);
                sb.append("  ；textstikcer：");
                sb.append(i4);
            }
            // Converts screen geometry to output pixels, with width and height cut to int. A 200
            // px width with max 1.5 becomes 300. Frame and watermark stickers are added after this
            // loop, so it does not scale them.
            for (int i7 = 0; i7 < this.stickerList.size(); i7++) {
                ViSticker viSticker2 = this.stickerList.get(i7);
                viSticker2.setHeight((int) (((float) viSticker2.getHeight()) * max));
                viSticker2.setWidth((int) (((float) viSticker2.getWidth()) * max));
                viSticker2.setCenterx(viSticker2.getCenterx() * max);
                viSticker2.setCentery(max * viSticker2.getCentery());
                // Each sticker must have at least one URI here, or get(0) throws.
                MediaUtils.logEvent("VideoMakerActivity", "savesticker", viSticker2.getUrilist().get(0).getUri());
            }
        }
        // The full output size is used for full-screen frames.
        float f = (float) this.videoInfo.getWidth();
        float f2 = (float) this.videoInfo.getHeight();
        if (!(this.stickerCanvas == null || this.stickerCanvas.getFramerStickers() == null || this.stickerCanvas.getFramerStickers().size() == 0)) {
            // Created here so frames can be exported when there are no regular stickers.
            if (this.stickerList == null) {
                this.stickerList = new ArrayList<>();
            }
            for (int i8 = 0; i8 < this.stickerCanvas.getFramerStickers().size(); i8++) {
                BaseSticker baseSticker2 = this.stickerCanvas.getFramerStickers().get(i8).sticker;
                // Every framer sticker is cast to FrameBorderDrawable. Any other type throws
                // ClassCastException.
                FrameBorderDrawable frameBorderDrawable = (FrameBorderDrawable) baseSticker2;
                // A frame with a framePath becomes a border image covering the whole timeline,
                // with no geometry. Otherwise its frames list becomes an animated sticker with
                // position, size and rotation.
                if (!TextUtils.isEmpty(frameBorderDrawable.framePath)) {
                    ViSticker viSticker3 = new ViSticker();
                    viSticker3.setStarttime(0);
                    // The stop time comes from AdjustProgressBar.totalDuration, not from
                    // videoInfo.
                    viSticker3.setStoptime(AdjustProgressBar.totalDuration);
                    viSticker3.setIsframer(true);
                    viSticker3.setIsborder(1);
                    viSticker3.setUrilist(Easyuri.getlist(new String[]{frameBorderDrawable.framePath}));
                    Logger.info(frameBorderDrawable.framePath);
                    this.stickerList.add(viSticker3);
                } else {
                    Matrix matrix2 = this.stickerCanvas.getFramerStickers().get(i8).matrices.baseMatrix;
                    // A frame with no framePath and null frames adds nothing.
                    if (frameBorderDrawable.frames != null) {
                        RectF rectF2 = new RectF(0.0f, 0.0f, (float) frameBorderDrawable.getWidth(), (float) frameBorderDrawable.getHeight());
                        // The centre comes from transformMatrix, while rotation and size come from
                        // the base matrix.
                        frameBorderDrawable.transformMatrix.mapRect(rectF2);
                        float[] fArr4 = new float[9];
                        matrix2.getValues(fArr4);
                        float atan22 = (float) (Math.atan2(fArr4[1], fArr4[0]) * 57.29577951308232);
                        // A flipped frame turns a further 180 degrees, so 270 becomes 90. Java's %
                        // keeps the sign, so -90 also becomes 90.
                        if (frameBorderDrawable.flipped) {
                            atan22 = (atan22 + 180.0f) % 360.0f;
                        }
                        float[] fArr5 = {0.0f, 0.0f, 0.0f, (float) frameBorderDrawable.getWidth()};
                        matrix2.mapPoints(fArr5);
                        float distance3 = StickerView.distance(new PointF(fArr5[0], fArr5[1]), new PointF(fArr5[2], fArr5[3]));
                        float[] fArr6 = {0.0f, 0.0f, 0.0f, (float) frameBorderDrawable.getHeight()};
                        matrix2.mapPoints(fArr6);
                        float distance4 = StickerView.distance(new PointF(fArr6[0], fArr6[1]), new PointF(fArr6[2], fArr6[3]));
                        ViSticker viSticker4 = new ViSticker();
                        viSticker4.setIsframer(true);
                        viSticker4.setStarttime(0);
                        viSticker4.setStoptime(AdjustProgressBar.totalDuration);
                        viSticker4.setUrilist(Easyuri.getlist(frameBorderDrawable.frames));
                        // A full-screen frame covers the whole output. Any other frame uses its
                        // screen geometry times max.
                        if (frameBorderDrawable.fullScreen) {
                            viSticker4.setCenterx(f / 2.0f);
                            viSticker4.setCentery(f2 / 2.0f);
                            viSticker4.setWidth(f);
                            viSticker4.setHeight(f2);
                        } else {
                            viSticker4.setCenterx(rectF2.centerX() * max);
                            viSticker4.setCentery(rectF2.centerY() * max);
                            viSticker4.setWidth(distance3 * max);
                            viSticker4.setHeight(distance4 * max);
                        }
                        viSticker4.setRotate(atan22);
                        viSticker4.setFramelength(frameBorderDrawable.frameDuration);
                        this.stickerList.add(viSticker4);
                        i8++;
                    }
                }
            }
        }
        // This is set before the watermark is added, and it is the same list object.
        this.videoInfo.setStickerlist(this.stickerList);
        // Watermark is 1 only while the JSON is built and is reset to 0 after serialization.
        this.videoInfo.setWatermark(1);
        // Watermark sticker placed at the bottom-right corner of the output
        if (!this.dirty && this.waterMarkView.getBitmaps() != null) {
            ArrayList arrayList3 = new ArrayList(Arrays.asList(this.waterMarkView.getBitmaps()));
            ViSticker viSticker5 = new ViSticker();
            this.currentSticker = viSticker5;
            viSticker5.setUrilist(Easyuri.getlist(arrayList3, this.waterMarkView.getStart()));
            this.currentSticker.setStarttime(0);
            // One width-based factor scales both axes of the watermark, so 1080 / 720 gives 1.5.
            float width = ((float) this.videoInfo.getWidth()) / BaseSticker.screenWidth;
            Logger.info(width);

            int width2 = this.waterMarkView.getWidth();
            int height2 = this.waterMarkView.getHeight();
            this.currentSticker.setWidth(((float) width2) * width);
            this.currentSticker.setHeight(((float) height2) * width);
            this.currentSticker.setLogo(1);
            // Puts the watermark's right edge dpToPx(11) × scale from the right border, and its
            // bottom edge dpToPx(5) × scale from the bottom.
            this.currentSticker.setCenterx(this.videoInfo.getWidth() - ((this.currentSticker.getWidth() / 2) + (AppUtils.dpToPx(11.0f) * width)));
            this.currentSticker.setCentery(this.videoInfo.getHeight() - ((this.currentSticker.getHeight() / 2) + (width * AppUtils.dpToPx(5.0f))));
            this.currentSticker.setStoptime(this.videoInfo.getTotallength());
            this.currentSticker.setFramelength(WaterMarkImageView.frameDelay);
            Logger.info(this.videoInfo.getWidth() + "  " + this.videoInfo.getHeight());
            // setStickerlist above received null in this case, so the new list must be attached
            // again.
            if (this.stickerList == null) {
                this.stickerList = new ArrayList<>();
                this.videoInfo.setStickerlist(this.stickerList);
            }
            this.stickerList.add(this.currentSticker);
        }
        this.logBuilder.append("\n");
        this.logBuilder.append("Number of effects：");
        if (this.overlayList == null || this.overlayList.size() <= 0) {
            this.logBuilder.append(0);
        } else {
            this.logBuilder.append(this.overlayList.size());
            for (int i9 = 0; i9 < this.overlayList.size(); i9++) {
                this.logBuilder.append("\n");
                this.logBuilder.append("effects：");
                this.logBuilder.append(this.overlayList.get(i9).getUri());
                this.logBuilder.append(";  ");
                this.logBuilder.append("Starting time:");
                this.logBuilder.append(this.overlayList.get(i9).getStarttime() / 1000.0f);
                this.logBuilder.append(";  ");
                this.logBuilder.append("End Time:");
                this.logBuilder.append(this.overlayList.get(i9).getStoptime() / 1000.0f);
                this.logBuilder.append(";  ");
                MediaUtils.logEvent("VideoMakerActivity", "saveeffect", this.overlayList.get(i9).getUri());
            }
        }
        this.logBuilder.append("\n");
        this.logBuilder.append("Add music:");
        if (audioList == null || audioList.size() <= 0) {
            this.logBuilder.append(0);
        } else {
            this.logBuilder.append(audioList.size());
            for (int i10 = 0; i10 < audioList.size(); i10++) {
                this.logBuilder.append("\n");
                this.logBuilder.append("music：");
                this.logBuilder.append(audioList.get(i10).getUri());
                this.logBuilder.append(";  ");
                this.logBuilder.append("Start playing time:");
                this.logBuilder.append(audioList.get(i10).getStarttime() / 1000.0f);
                this.logBuilder.append(";  ");
                this.logBuilder.append("Start time inserted in the video:");
                this.logBuilder.append(audioList.get(i10).getVideotime() / 1000.0f);
                this.logBuilder.append(";  ");
                this.logBuilder.append("End Time:");
                this.logBuilder.append(audioList.get(i10).getStoptime() / 1000.0f);
                this.logBuilder.append(";  ");
                MediaUtils.logEvent("VideoMakerActivity", "savemusic", audioList.get(i10).getUri());
            }
        }
        this.logBuilder.append("\n");
        // These values are set just before toJson so that they are part of the serialized
        // parameters.
        this.videoInfo.setPlaypos(0);
        this.videoInfo.setClearcache(1);
        this.videoInfo.setCmd(0);
        // The JSON string is a snapshot. Later changes to scale, stickers, cmd or watermark do not
        // reach what the native side receives.
        this.musicPath2 = AppUtils.gson.toJson(this.videoInfo);
        for (ViData viData2 : this.dataList2) {
            viData2.setscale(1.0f / max);
        }
        // Framer stickers exist only for export and are removed afterwards, so the editor list
        // keeps the user stickers. The loop runs over a copy for safe removal.
        if (this.stickerList != null) {
            for (ViSticker viSticker6 : new ArrayList<>(this.stickerList)) {
                if (viSticker6.isIsframer()) {
                    this.stickerList.remove(viSticker6);
                }
            }
        }
        System.gc();
        setOutputSize(this.videoInfo.getWidth(), this.videoInfo.getHeight(), true);
        this.videoInfo.setCmd(0);
        this.videoInfo.setWatermark(0);
        MediaUtils.logEvent("VideoMakerActivity", "savesize", ratio + " " + ScaleRatioView.getSelpos());
        this.logBuilder.append("\n===================  ");
        CrashLogWriter.writeAsync(this.logBuilder.toString());
        this.logBuilder.setLength(0);
        // The watermark sticker is removed from the list after serialization.
        if (!(this.stickerList == null || this.stickerList.size() <= 0 || this.currentSticker == null)) {
            this.stickerList.remove(this.currentSticker);
        }
        CrashLogWriter.writeAsync("editor-toShareActivity");
        CrashLogWriter.writeAsync("setsaveinfo_over");
        this.exportIndex = 0;
        // Export progress is measured against this length in milliseconds.
        this.maxDuration = this.videoInfo.getTotallength();
        // Native order: start the GL thread at output size, pass the JSON, seek to 0, then play.
        yjvideolib.StartOpenglThread(null, this.videoInfo.getWidth(), this.videoInfo.getHeight());
        yjvideolib.YjAddJsonPara(this.musicPath2);
        yjvideolib.YjFfmpegSeek(0);
        yjvideolib.YjFfmpegPlay();
        CrashLogWriter.writeAsync("sendsaveinfo2c");
        // 8 is View.GONE. The view is shown again just below with export text.
        this.loadingView.alertText.setVisibility(View.GONE);
        this.loadingView.bottomText.setText(R.string.dlg_processing);
        this.loadingView.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300L);
        this.loadingView.startAnimation(alphaAnimation);
        this.loadingView.alertText.setVisibility(View.VISIBLE);
        this.loadingView.bottomText.setText(R.string.video_being_export);
        this.loadingView.setProgress(0);
        this.loadingView.cancelText.setVisibility(View.VISIBLE);
        this.exportReady = false;
        CrashLogWriter.writeAsync("startsavehandler");
        // After 500 ms the cancel listener is attached. Polling starts 1000 ms after that and the
        // export trigger fires 1500 ms after that.
        this.progressHandler.postDelayed(new VideoMakerSaveStopTask(VideoMakerActivity.this) {
            @Override
            public void run() {
                VideoMakerActivity.this.loadingView.cancelText.setOnClickListener(new SaveStopClickListener(this));
                // Poll the native export progress until it reports -1 (finished)
                VideoMakerActivity.this.progressHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The played time is in milliseconds, and -1 means the export has ended.
                        VideoMakerActivity.this.pendingIndex = yjvideolib.YjGetFfmpegPlayedTime();
                        if (VideoMakerActivity.this.pendingIndex != -1) {
                            // Clamped so the percentage never goes above 100.
                            if (VideoMakerActivity.this.pendingIndex > VideoMakerActivity.this.maxDuration) {
                                VideoMakerActivity.this.pendingIndex = VideoMakerActivity.this.maxDuration;
                            }
                            // Integer percentage. With maxDuration 30000 the step is 300, so 15000
                            // played gives 50.
                            int i = VideoMakerActivity.this.pendingIndex / (VideoMakerActivity.this.maxDuration / 100);
                            // Logs the previous percentage when it changes and the previous value
                            // is a multiple of 5.
                            if (!(VideoMakerActivity.this.exportIndex == i || VideoMakerActivity.this.exportIndex % 5 != 0)) {
                                CrashLogWriter.writeAsync(StringBuilderFactory.create("saveprogress: ").append(VideoMakerActivity.this.exportIndex).toString());
                            }
                            VideoMakerActivity.this.exportIndex = i;
                            VideoMakerActivity.this.loadingView.setProgress(i);
                            // While the activity is paused, progress is also shown as a
                            // notification.
                            if (VideoMakerActivity.this.isPaused) {
                                VideoMakerActivity.this.showExportNotification(i);
                            }
                            // Polls again every 100 ms until -1 is returned.
                            VideoMakerActivity.this.progressHandler.postDelayed(this, 100);
                        } else if (VideoMakerActivity.this.isPaused) {
                            if (!VideoMakerActivity.this.exportReady) {
                                VideoMakerActivity.isActive = true;
                            }
                            VideoMakerActivity.this.showExportNotification(100);
                        } else {
                            VideoMakerActivity.this.exportAndShare();
                        }
                    }
                }, 1000);
                VideoMakerActivity.this.progressHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppSettings appState = VDMakerApplication.config;
                        // The trigger fires only when appState is enabled and not suppressed.
                        if (appState.adsEnabled && !appState.adsRemoved) {
                            InterstitialAdHelper.showInterstitialAd();
                        }
                    }
                }, 1500);
            }
        }, 500);
    }

    public void stopFfmpeg() {
        yjvideolib.YjFfmpegStop();
        // Wait up to about two seconds for the native player to stop
        int i = 100;
        while (i > 0) {
            try {
                Thread.sleep(20);
                i--;
                if (yjvideolib.YjGetFfmpegPlayedTime() <= 0) {
                    return;
                }
            } catch (Exception ignored) {
            }
        }
    }

    // isPlus 为 true 时重做，否则撤销
    public final void stepHistory(boolean isPlus) {
        // Only indices from 0 to filterItems.size() pass this check; anything outside that range
        // drops the step with no feedback.
        if (historyIndex < 0 || historyIndex > filterItems.size()) {
            return;
        }
        String jsonData;
        HistoryInfo info;
        if (isPlus) {
            // A redo advances the cursor first and then reads the entry just crossed. For example,
            // at index 1 it moves to 2, reads entry 1's firstKey, and applies it.
            historyIndex++;
            info = filterItems.get(historyIndex - 1);
            Logger.info(info.firstKey);
            // A key missing from the store yields an empty string, which later cases must handle.
            jsonData = HistoryInfo.store.getString(info.firstKey, "");
        } else {
            // An undo reads the latest applied entry before moving back. For example, at index 2
            // it reads entry 1's secondKey and then leaves the cursor at 1.
            info = filterItems.get(historyIndex - 1);
            Logger.info(info.secondKey);
            jsonData = HistoryInfo.store.getString(info.secondKey, "");
            historyIndex--;
        }
        AppUtils.vibrate2(30);
        // A playIndex of -1 means no toast. Any other value is used as a string resource appended
        // to the redo or undo label.
        if (info.playIndex != -1) {
            MediaUtils.showShortToast(getString(isPlus ? R.string.huifu : R.string.chexiao) + getString(info.playIndex));
        }
        // selectedIndex picks which part of the project the stored JSON replaces.
        switch (info.selectedIndex) {
            case 0:
                // 整包还原
                VideoInfo v = AppUtils.gson.fromJson(jsonData, VideoInfo.class);
                this.dataList2 = v.getDatalist();
                this.overlayList = v.getOverlaylist();
                this.audioList = v.getAudiolist();
                this.stickerList = v.getStickerlist();
                refreshTimeline();
                refreshOverlays();
                loadMusicList();
                loadStickers();
                break;
            case 1:
                // 时间轴（dataList2）
                this.dataList2.clear();
                lastJson = jsonData;
                this.dataList2 = AppUtils.gson.fromJson(jsonData,
                        new TypeToken<ArrayList<ViData>>() {
                        }.getType());
                // An empty timeline returns here, so the refreshes and seek at the end are skipped
                // even though historyIndex has already moved.
                if (dataList2 == null || dataList2.size() == 0) {
                    showError();
                    return;
                }
                // The preview is redrawn from the first clip only while the background panel is
                // showing.
                if (backgroundPanel != null && backgroundPanel.getVisibility() == View.VISIBLE) {
                    applyBackgroundBlur(dataList2.get(0));
                }
                refreshTimeline();
                break;
            case 2:
                // 音乐（audioList）
                if (this.audioList == null) this.audioList = new ArrayList<>();
                this.audioList.clear();
                this.audioList = AppUtils.gson.fromJson(jsonData,
                        new TypeToken<ArrayList<ViAudio>>() {
                        }.getType());
                loadMusicList();
                break;
            case 3:
                // 画中画（overlayList）
                if (this.overlayList == null) this.overlayList = new ArrayList<>();
                this.overlayList.clear();
                this.overlayList = AppUtils.gson.fromJson(jsonData,
                        new TypeToken<ArrayList<ViOverlay>>() {
                        }.getType());
                refreshOverlays();
                break;
            case 4:
                // 贴纸（stickerList）
                if (this.stickerList == null) this.stickerList = new ArrayList<>();
                this.stickerList.clear();
                this.stickerList = AppUtils.gson.fromJson(jsonData,
                        new TypeToken<ArrayList<ViSticker>>() {
                        }.getType());
                loadStickers();
                break;
            case 5:
                // 画面比例 / 画布缩放
                if (TextUtils.isEmpty(jsonData)) {
                    ScaleRatioView.setSelpos(0);
                    adjustLayoutScale(null);
                } else {
                    HistoryScaleInfo historyScaleInfo = AppUtils.gson.fromJson(jsonData, HistoryScaleInfo.class);
                    ScaleRatioView.setSelpos(historyScaleInfo.getScale());
                    adjustLayoutScale(historyScaleInfo.getList());
                }
                loadProject(false);
                if (editScaleView != null && editScaleView.getVisibility() == View.VISIBLE) {
                    editScaleView.refreshSelection();
                }
                break;
            case 6:
                // frame 选择
                int frame = Integer.valueOf(jsonData);
                applyFrame(frame, true);
                if (filterPanel != null && filterPanel.getVisibility() == View.VISIBLE) {
                    filterPanel.getAdapter().selectedPosition = frame;
                }
                break;
            case 7:
                int theme = Integer.valueOf(jsonData);
                // dirty is set true only when the restored theme is 0.
                dirty = (theme == 0);
                updatePreviewState(theme);
                break;
            default:
                break;
        }

        // This runs after every case except the empty-timeline return, so the panels reflect the
        // restored lists.
        updateNavButtons();

        videoInfo.setCmd(0);
        progressBar2.invalidate();
        stickerCanvas.invalidate();
        // This seeks to the time the progress bar currently shows, so playback lines up with the
        // restored state.
        startPreview(progressBar2.getShowtime(), false);
        saveHistoryInfo(info.selectedIndex);
        saveHistoryEntry(info.selectedIndex, jsonData);
    }

    public void initActivity() {
        final VideoMakerActivity activity = this;
        try {
            EventBus.getDefault().register(this);
            String apiKey = activity.getString(R.string.giphy_key);
            Giphy.INSTANCE.configure(activity, apiKey);

            Intent intent = activity.getIntent();
            // When the activity is opened by a typed share intent, the first existing editor saves
            // its history and finishes before this one registers. Only one editor is left open
            // this way.
            if ((Intent.ACTION_SEND.equals(intent.getAction()) ||
                    Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction()))
                    && intent.getType() != null) {
                VideoMakerActivity.fromHistory = false;
                ArrayList<VideoMakerActivity> list = VideoMakerActivity.instances;
                if (list != null && list.size() > 0) {
                    VideoMakerActivity.instances.get(0).saveHistory(false);
                    VideoMakerActivity.instances.get(0).finishAndOpen(null);
                    instances.remove(0);
                }
            }
            activity.dialogHelper = new ActivityRefListener(this);

            HashMap<String, String> pathMap = MediaUtils.pathMap;
            if (pathMap != null) {
                pathMap.clear();
            }
            // After these two lines, instances always holds exactly this activity.
            instances.clear();
            instances.add(activity);

            // The scale is reset to 1 first, so pixelScale is half of AppUtils.unusedIntG, e.g.
            // 1080 gives 540.
            AppUtils.scale = 1.0F;
            ClipItem.pixelsPerSecond = AppUtils.px50 / 2 * AppUtils.scale;
            // Setup continues only if AppUtils.isLowMemory was already true or this launch is a
            // typed share intent. Otherwise the user is sent to MainActivity and nothing else is
            // initialised.
            if (!AppUtils.isLowMemory) {
                AppUtils.isLowMemory = (Intent.ACTION_SEND.equals(intent.getAction()) ||
                        Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction()))
                        && intent.getType() != null;
            }
            if (!AppUtils.isLowMemory) {
                activity.finishAndOpen(MainActivity.class);
                return;
            }
            int code;
            // A saved project is chosen by the "edithisList" extra, which defaults to 0. A missing
            // list or an index past its end sends the user back to MainActivity, and a null entry
            // shows an error.
            if (VideoMakerActivity.fromHistory) {
                int p = activity.getIntent().getIntExtra("edithisList", 0);
                ArrayList<HisListInfo> hisListArr = AppUtils.HistoryUtil.loadHistoryList();
                if (hisListArr == null || hisListArr.size() <= p) {
                    activity.finishAndOpen(MainActivity.class);
                    return;
                }
                activity.historyInfo = hisListArr.get(p);
                Logger.info("hisListInfo = " + activity.historyInfo);
                HisListInfo info = activity.historyInfo;
                if (info == null) {
                    activity.showError();
                    return;
                }
                ScaleRatioView.setSelpos(info.getScale());
                activity.addedCount = activity.historyInfo.getPicnum();
                activity.historyTag = activity.historyInfo.getHistag();
                PreviewCache.nextId = activity.historyInfo.getVideotag();
                // historyInfo and sourceHistory refer to the same object. A reopened project keeps
                // its stored code, while a new one takes AppUtils.getVersionCode().
                code = (activity.sourceHistory = activity.historyInfo).getCode();
            } else {
                // A new project's tag is "===" followed by the current milliseconds, which gives
                // it a separate directory such as "/hisinfo/===<millis>/".
                activity.historyTag = "===" + System.currentTimeMillis();
                ScaleRatioView.setSelpos(0);
                code = AppUtils.getVersionCode();
            }
            this.currentCode = code;

            // This must come after historyTag is set on both branches.
            activity.hisInfoDir = "/hisinfo/" + activity.historyTag + "/";
            activity.stickerCanvas = activity.findViewById(R.id.stickerview);
            activity.stickerCanvas.setRenderer(new StickerLayer());
            activity.stickerCanvas.setStickerCallBack(activity);
            activity.rootLayout = activity.findViewById(R.id.adrl);
            activity.contentView = activity.findViewById(R.id.btn_back);
            activity.overlayView = activity.findViewById(R.id.btn_tutorial);
            activity.titleText = activity.findViewById(R.id.errortv);
            activity.dividerView = activity.findViewById(R.id.errorll);
            String defaultFont = AppUtils.fontName;
            activity.titleText.setTypeface(null);

            activity.hintText = activity.findViewById(R.id.tishitv);
            activity.bottomPanel3 = activity.findViewById(R.id.tishirl);
            activity.centerLineView = activity.findViewById(R.id.showline);
            activity.bottomPanel3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.bottomPanel3.setVisibility(View.GONE);
                }
            });

            activity.emptyHintView = activity.findViewById(R.id.timetv1);
            activity.statusText = activity.findViewById(R.id.timetv2);
            activity.topLayout = activity.findViewById(R.id.toprl);
            activity.previewView = activity.findViewById(R.id.mask);
            activity.progressBar = activity.findViewById(R.id.time_progressBar);
            activity.emptyHintView.setTypeface(null);
            activity.effectUnlockView = activity.findViewById(R.id.effectunlk);
            activity.secondaryPanel = activity.findViewById(R.id.waterrl);
            activity.hintView = activity.findViewById(R.id.watermark);
            activity.waterMarkView = activity.findViewById(R.id.watermarkshow);
            if (!VideoMakerActivity.fromHistory) {
                // The stored watermark position is read, but a new project always starts at position 1
                AppUtils.kv.getInt("waterposkey", WaterMarkImageView.defaultPos);
                WaterMarkImageView.defaultPos = 1;
                activity.waterMarkView.setBitmaps(WaterMarkImageView.defaultPos);
                activity.waterMarkView.showFrame();
            }

            activity.waterMarkView.setAlpha(0.8f);
            activity.updatePreviewState(1);

            activity.progressBar2 = activity.findViewById(R.id.myadjustbar);
            activity.bottomLayout2 = activity.findViewById(R.id.cr);
            activity.frameContainer = activity.findViewById(R.id.giphy_container);
            activity.canvasLayout = activity.findViewById(R.id.countrl);
            activity.canvasLayout.setOnClickListener(new VideoMakerToggleClickListener(activity));
            activity.contentView.setOnClickListener(new VideoMakerCancelClickListener(activity));
            // The tutorial button pauses playback and computes a point from the view positions.
            // For an overlay at (100, 50) sized 80x40 and a back button 60 wide, x = 100 - 40 + 60
            // = 120 and y = 50 + 20 = 70.
            activity.overlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.updatePlayState(false);
                    int[] location = new int[2];
                    activity.overlayView.getLocationOnScreen(location);
                    location[0] -= activity.overlayView.getWidth() / 2;
                    location[0] += activity.contentView.getWidth();
                    location[1] += activity.overlayView.getHeight() / 2;
                    Logger.info(Arrays.toString(location));
                }
            });
            activity.bottomPanel = activity.findViewById(R.id.effectparent);
            RelativeLayout watermarkParent = activity.findViewById(R.id.watermarkparent);
            activity.goButton = activity.findViewById(R.id.btn_go);

            // The save and preview buttons start out not clickable.
            activity.goButton.setClickable(false);
            activity.goButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CrashLogWriter.writeAsync("editor-save");
                    activity.captureFrame();
                    if (activity.previewBitmap != null) {
                        if (activity.coverImage == null) {
                            activity.coverImage = activity.findViewById(R.id.show_image);
                            // The cover is sized once, as a square the width of the screen. On
                            // tablets it is also pushed below rootLayout.
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.coverImage.getLayoutParams();
                            params.height = AppUtils.getScreenWidth();
                            params.width = AppUtils.getScreenWidth();
                            if (AppUtils.isTablet()) {
                                params.topMargin = activity.rootLayout.getHeight();
                            }
                            activity.coverImage.setLayoutParams(params);
                        }
                        activity.coverImage.setImageBitmap(activity.previewBitmap);
                        activity.coverImage.setVisibility(View.VISIBLE);
                        if (activity.videoInfo == null) {
                            activity.showError();
                        } else {
                            String outPath = Environment.getExternalStorageDirectory().getPath() + "/FinalEditor";
                            File savePath = new File(outPath);
                            if (!savePath.exists()) {
                                savePath.mkdir();
                            }
                            // k scales the shorter sticker side to 1080. For a 720x1280 canvas, k
                            // = 1.5, so the codec ranges are checked against 1080x1920.
                            float k = 1080.0f / Math.min(BaseSticker.screenWidth, BaseSticker.screenHeight);
                            // Total memory is read only once. While AppUtils.invalidId is still
                            // -1, the first line of /proc/meminfo is parsed, e.g. "MemTotal:
                            // 3817456 kB" gives 3817456 / 1048576 = 3.64, which rounds up to 4. A
                            // failed read stores 0, so the read is not retried and mode stays 1.
                            if (AppUtils.invalidId == -1) {
                                // Total memory in GB, read from /proc/meminfo (kB)
                                String str2 = null;
                                try {
                                    FileReader fileReader = new FileReader("/proc/meminfo");
                                    BufferedReader localBufferedReader = new BufferedReader(fileReader, 8192);
                                    str2 = localBufferedReader.readLine().split("\\s+")[1];
                                    localBufferedReader.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                AppUtils.invalidId = str2 != null ? (int) Math.ceil(Float.valueOf(Float.parseFloat(str2) / (1024 * 1024)).doubleValue()) : 0;
                            }
                            Logger.info(AppUtils.invalidId);
                            int mode = 1;
                            // Mode 0 needs a rounded total above 2, which means at least 3, and
                            // both scaled dimensions must fall inside the encoder's supported
                            // ranges. Otherwise the 1080 export option is hidden.
                            if (AppUtils.invalidId > 2 && MediacodecCallback.GetWidthRange().contains(Integer.valueOf((int) (BaseSticker.screenWidth * k))) &&
                                    MediacodecCallback.GetHeightRange().contains(Integer.valueOf((int) (BaseSticker.screenHeight * k)))) {
                                mode = 0;
                            }
                            // The file name uses a second-resolution timestamp. Two saves within
                            // the same second get the same name.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                            Date date = new Date();
                            String time = sdf.format(date);
                            Logger.info(time);
                            // On Android 11 and later, the name gets a "video_" prefix. outputPath
                            // then points into the public DCIM/FinalEditor folder, while the
                            // encoder writes to savePath inside the app's external files
                            // directory. On older versions only savePath is set here, under
                            // VideoInfo.outfilepath.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                TextDrawerConfig.selectedFont = "video_" + time + ".mp4";
                                AppUtils.kv.putString("filenamekv", TextDrawerConfig.selectedFont);
                                File dir2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/FinalEditor");
                                if (!dir2.exists()) {
                                    dir2.mkdir();
                                }
                                activity.outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/FinalEditor/" + "video_" + time + ".mp4";
                                activity.savePath = activity.getExternalFilesDir("").getAbsolutePath() + File.separator + TextDrawerConfig.selectedFont;
                            } else {
                                TextDrawerConfig.selectedFont = time + ".mp4";
                                AppUtils.kv.putString("filenamekv", TextDrawerConfig.selectedFont);
                                activity.savePath = VideoInfo.outfilepath + TextDrawerConfig.selectedFont;
                            }
                            Log.d("VideoMakerActivityTest", "savePath = " + activity.savePath);
                            // The encoder receives savePath, not outputPath.
                            activity.videoInfo.setOutfile(activity.savePath);
                            activity.updatePlayState(false);
                            if (mode != 0) {
                                CrashLogWriter.writeAsync("editor-save720");
                            }

                            // The export panel is created once and then reused. Whether the 1080
                            // button is hidden is decided only on this first creation, and later
                            // saves keep that visibility.
                            if (null == activity.exportPanel) {
                                activity.exportPanel = new ExportPanel(activity);
                                if (mode != 0) {
                                    activity.exportPanel.export1080Button.setVisibility(View.GONE);
                                }
                                activity.bottomLayout2.addView(activity.exportPanel);
                                activity.exportPanel.setOnExportClickListener(new VideoMakerExportListener(activity));
                            }

                            // Each time the panel opens it resets to 720 and shows the estimated
                            // size for 720.
                            activity.exportPanel.getExport720().setChecked(true);
                            activity.showEstimatedSize(720);
                            CrashLogWriter.writeAsync("initexportView_over");
                            // 添加入场动画
                            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                            alphaAnimation.setDuration(300);
                            activity.exportPanel.startAnimation(alphaAnimation);
                            activity.exportPanel.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // With no captured frame, the save flow stops and only an error toast is
                        // posted.
                        activity.progressHandler.post(new ErrorToastRunnable2(activity));
                    }
                }
            });
            activity.lookButton = activity.findViewById(R.id.btn_look);
            activity.lookButton.setClickable(false);
            // This listener and the save listener use views that are only looked up later in this
            // method, such as fullscreenLayout, textureView, currentTimeText and playButtonSmall.
            // They depend on clicks arriving after initActivity has finished.
            activity.lookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity.videoInfo != null) {
                        MediaUtils.logEvent("VideoMakerActivity", "doshow", "show");
                        if (activity.bottomBar == null) {
                            activity.bottomBar = activity.findViewById(R.id.playbtshow);
                        }
                        if (activity.seekBar == null) {
                            activity.seekBar = activity.findViewById(R.id.showsk);
                        }
                        activity.bottomBar.setVisibility(View.GONE);
                        // Pending progress callbacks are dropped and the seek listener is
                        // detached. The setMax and setProgress calls below then run with no
                        // listener attached, and the listener is reattached afterwards.
                        activity.progressHandler.removeCallbacksAndMessages(null);
                        activity.seekBar.setOnSeekBarChangeListener(null);
                        Logger.info(activity.progressBar2.getShowtime());
                        activity.isLocked = true;
                        activity.isEnabled = false;
                        activity.topLayout.setVisibility(View.GONE);

                        // showScale fits the canvas into the screen. For a 1080x2340 screen and a
                        // 720x720 canvas, it is min(1.5, 3.25) = 1.5.
                        float width = (float) AppUtils.getScreenWidth() / BaseSticker.screenWidth;
                        float height = (float) AppUtils.getScreenHeight() / BaseSticker.screenHeight;
                        activity.textureView.getLayoutParams().width = activity.stickerCanvas.getWidth();
                        activity.textureView.getLayoutParams().height = activity.stickerCanvas.getHeight();
                        activity.showScale = Math.min(width, height);
                        // A view must be removed from its current parent before addView, or
                        // Android throws IllegalStateException.
                        if (activity.canvasLayout.getParent() != null) {
                            ((ViewGroup) activity.canvasLayout.getParent()).removeView(activity.canvasLayout);
                        }
                        activity.setOutputSize(activity.stickerCanvas.getWidth(), activity.stickerCanvas.getHeight(), false);
                        activity.fullscreenLayout.addView(activity.canvasLayout, 0);
                        ((RelativeLayout.LayoutParams) activity.canvasLayout.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
                        Logger.info(activity.showScale);
                        activity.canvasLayout.setScaleX(activity.showScale);
                        activity.canvasLayout.setScaleY(activity.showScale);
                        activity.fullscreenLayout.setVisibility(View.VISIBLE);

                        activity.currentTimeText.setText("00:00");
                        activity.seekBar.setMax(activity.videoInfo.getTotallength());
                        activity.seekBar.setProgress(1);
                        activity.seekBar.setOnSeekBarChangeListener(activity.seekBarListener);
                        activity.showEndText.setText(AppUtils.formatTime(activity.videoInfo.getTotallength()));
                        activity.playButtonSmall.setIsplay(true);
                        activity.stickerCanvas.setStoptouch(true);
                    }
                }
            });

            ViewUtils.initPanel(activity.fullscreenLayout = activity.findViewById(R.id.showrl));
            activity.currentTimeText = activity.findViewById(R.id.showtv1);
            activity.showEndText = activity.findViewById(R.id.showtv2);
            activity.seekBar = activity.findViewById(R.id.showsk);
            activity.playButtonSmall = activity.findViewById(R.id.showplaybt);
            activity.playIcon = activity.findViewById(R.id.showclosebt);
            activity.playButtonSmall.setOnClickListener(new PlayButtonClickListener(activity));
            activity.seekBarListener = new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // A seek happens only while the user drags the bar. Positions within 50 of the
                    // maximum are also ignored, e.g. with a max of 10000, anything above 9950 is
                    // skipped.
                    if (activity.isSeeking && progress <= seekBar.getMax() - 50) {
                        activity.seekToTime(progress);
                        BaseSticker.setCurrentTime(progress);
                        activity.videoInfo.setPlaypos(progress);
                        activity.updateTimeDisplay(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Pausing at drag start keeps playback from moving the position while the user
                    // seeks.
                    activity.isSeeking = true;
                    activity.updatePlayState(false);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    activity.isSeeking = false;
                }
            };
            activity.playIcon.setOnClickListener(new VideoMakerClickListener(activity));

            activity.currentTimeText.setTypeface(null);
            activity.showEndText.setTypeface(null);

            activity.bottomLayout = activity.findViewById(R.id.bottomparent);
            activity.canTouchView = activity.findViewById(R.id.rootview);
            activity.canTouchView.setCanclick(new CanTouchCallback(activity));
            RelativeLayout bottomMenuLayout = activity.findViewById(R.id.bottommenu);
            activity.stickerContainer = activity.findViewById(R.id.delrl);
            activity.rootLayout2 = activity.findViewById(R.id.volumeparent);
            activity.filterItems = new ArrayList<>();
            activity.hisBackView = activity.findViewById(R.id.hisbackiv);
            activity.audioPanel = activity.findViewById(R.id.hisgoiv);
            activity.historyLayout = activity.findViewById(R.id.hisll);
            TextView tv = activity.findViewById(R.id.hisnum);
            tv.setVisibility(View.GONE);
            activity.hisBackView.setOnClickListener(new VideoMakerDebounceClickListener(activity));
            activity.audioPanel.setOnClickListener(new DebouncedClickListener(activity));
            ViewUtils.addClickEffect(activity.audioPanel);
            ViewUtils.addClickEffect(activity.hisBackView);
            activity.updateNavButtons();
            activity.playButton = activity.findViewById(R.id.playbt);
            activity.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click does nothing unless tryAcquire() succeeds. When play starts while
                    // the bottom sheet is open and the frame store is hidden, prepareForPlay()
                    // runs before the state flips.
                    if (activity.tryAcquire()) {
                        if (null != activity.bottomSheet && activity.bottomSheet.getVisibility() == View.VISIBLE &&
                                (null == activity.stickerAnimationPanel || activity.stickerAnimationPanel.getVisibility() == View.GONE) && !activity.isPlaying) {
                            activity.clearTransformPanel();
                        }
                        activity.updatePlayState(!activity.isPlaying);
                        CrashLogWriter.writeAsync("editor-clickplaybt_" + activity.isPlaying);
                    }
                }
            });
            activity.textureView = activity.findViewById(R.id.surface);
            activity.textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                    Logger.info("onSurfaceTextureAvailable");
                    activity.surfaceAvailable = true;
                    AppUtils.isFullScreen = true;
                    activity.startOpenglPreview(width, height);
                    activity.onSurfaceReady();
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                    Logger.logExecute();
                    return false;
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                    Logger.info("onSurfaceTextureSizeChanged");
                    boolean deferred = activity.adShowDeferred;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

                }
            });
            activity.effectUnlockView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            activity.waterMarkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!activity.isLocked && !VDMakerApplication.config.isPro) {
                    }
                }
            });
            activity.hintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap is counted even when the editor is locked.
                    VideoMakerActivity.incrementAddCount(VideoMakerActivity.this);
                    if (!activity.isLocked) {
                        AppSettings config = VDMakerApplication.config;
                        // The reward dialog appears only when rewards are enabled and the user is
                        // not pro. In every other case the watermark is removed directly.
                        if (config.rewardEnabled && !config.isPro) {
                            // Ask whether to watch a rewarded ad to remove the watermark
                            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.DialogTheme));
                            String title = activity.getString(R.string.remove_ads);
                            builder.setTitle(title);
                            String message = activity.getString(R.string.watch_ads_to_remove);
                            builder.setMessage(message);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // isPro is checked again at click time, because it may have
                                    // changed while the dialog was open. With no reward helper,
                                    // the OK button does nothing.
                                    if (!VDMakerApplication.config.isPro) {
                                        RewardAdLoader rewardHelper = activity.rewardAdLoader;
                                        if (rewardHelper != null) {
                                            rewardHelper.showRewardedAd(new RewardAdLoader.RewardStateListener() {
                                                @Override
                                                public void onLoaded() {
                                                    boolean editing = VideoMakerActivity.fromHistory;
                                                    activity.removeWatermark();
                                                    MediaUtils.logEvent("VideoMakerActivity", "unLockWatermark", "ok");
                                                }

                                                @Override
                                                public void onLoading() {
                                                    activity.showProcessDialog(activity.getString(R.string.loading_ad));
                                                }

                                                @Override
                                                public void onFailed() {
                                                    // On failure, the loading dialog opened in onLoading
                                                    // is closed before the network toast appears.
                                                    activity.dismissLoadingDialog();
                                                    MediaUtils.showLongToast(activity.getString(R.string.check_net));
                                                }
                                            });
                                        }
                                    }
                                }
                            };
                            builder.setPositiveButton(android.R.string.ok, listener);
                            builder.setNegativeButton(android.R.string.cancel, null);
                            builder.create().show();
                        } else {
                            activity.removeWatermark();
                        }
                    }
                }
            });
            activity.emptyHintView.setTypeface(null);
            activity.statusText.setTypeface(null);
            activity.hintText.setTypeface(null);
            CrashLogWriter.writeAsync("VideoMakerActivity_init");

            // 初始化菜单图标
            int[] icons = {R.drawable.ic_ratio, R.drawable.ic_music, R.drawable.ic_effect,
                    R.drawable.ic_background, R.drawable.ic_frame,
                    R.drawable.ic_text_menu, R.drawable.ic_stickers, R.drawable.imggiphy};

            activity.toolRecycler = activity.findViewById(R.id.myrec);
            activity.editorEngine = new ToolbarAdapter(icons,
                    new int[]{R.string.ratio, R.string.edit_music,
                            R.string.edit_effect, R.string.bottom_4background,
                            R.string.frame, R.string.edit_text, R.string.edit_sticker,
                            R.string.edit_giphy});
            AppUtils.setupLinearLayout(activity.toolRecycler, true, false);
            activity.toolRecycler.setAdapter(activity.editorEngine);
            activity.editorEngine.itemListener = new BottomMenuListener(activity);
            TransitionManager.initDrawbale(activity);
            // Transitions are on unless the "traninfo" preference says otherwise.
            activity.hasTransition = activity.getSharedPreferences("traninfo", 0).getBoolean("traninfo", true);

            activity.stickerCallback = new StickerCallback(activity) {
                public void onStickerChanged(ViData currentSticker, boolean canSetUp, boolean canSetLeft, boolean isLocked) {
                    if (isLocked) {
                        activity.centerLineView.setGridVisible(false);
                        // Screen positions are mapped into a 720-wide space. On a 1080-wide
                        // screen, k = 0.667, so a center x of 540 becomes 360. The duration passed
                        // is at least 2.
                        float k = 720.0F / AppUtils.getScreenWidth();
                        yjvideolib.setPhotoPosition((int) (currentSticker.getShowcenterx() * k), (int) (currentSticker.getShowcentery() * k),
                                (int) (currentSticker.getShowwidth() * k), (int) (currentSticker.getShowheight() * k), Math.max(activity.progressBar2.getShowtime(), 2));
                    } else {
                        activity.centerLineView.setGridVisible(true);
                    }
                    activity.centerLineView.setGuides(canSetUp, canSetLeft);
                }
            };

            activity.getString(R.string.text_addfont);

            activity.loadingView = activity.findViewById(R.id.loadingview);

            // Tablets show rootLayout, while phones only make the top bar transparent.
            if (AppUtils.isTablet()) {
                activity.rootLayout.setVisibility(View.VISIBLE);
            } else {
                activity.topLayout.setBackgroundColor(activity.getResources().getColor(R.color.transparent, null));
            }

            // The favorite music list is read from the "favoriteList" key as a JSON list of
            // SelfMusicinfo.
            MusicChooseView.favoriteMusic = (List) AppUtils.gson.fromJson(AppUtils.kv.getString("favoriteList", ""),
                    new TypeToken<List<SelfMusicinfo>>() {}.getType());
            activity.waitView = activity.findViewById(R.id.waitview);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Places a frame overlay on the sticker canvas. emojiXOri becomes the frame duration, and
     * position 0 marks the frame as full screen.
     */
    public final void addFrameSticker(FrameStickerBean frameStickerBean, int emojiXOri, float scale, boolean gender) {
        FrameBorderDrawable sticker = new FrameBorderDrawable(frameStickerBean.getPaths(), stickerCanvas.getWidth(), gender);
        sticker.frameDuration = emojiXOri;
        sticker.label = "framer";
        sticker.flipped = frameStickerBean.ismirror();
        sticker.fullScreen = frameStickerBean.getPostion() == 0;
        Matrix transform = new Matrix();
        Matrix relocation = new Matrix();
        Matrix resize = new Matrix();
        // Display width in px divided by the stored bitmap width, then multiplied back by the
        // decode sample size. Example: 300 px shown, bitw 600 and inSampleSize 2 give 300 / 600 ×
        // 2 = 1.0.
        float targetW = (float) AppUtils.dpToPx(frameStickerBean.getShoww()) / frameStickerBean.getBitw() * BitmapLoader.decodeOptions.inSampleSize;
        Log.d("VideoMakerActivityTest", "h7 : " + targetW);
        resize.postScale(targetW, targetW);
        if (scale != 1.0F) {
            // The extra scale pivots at the frame's display width for positions 2 and 3, and at
            // its display height for positions 1 and 4. Every other position pivots at 0.
            float px = (frameStickerBean.getPostion() == 2 || frameStickerBean.getPostion() == 3) ? AppUtils.dpToPx(frameStickerBean.getShoww()) : 0.0F;
            float py = (frameStickerBean.getPostion() == 4 || frameStickerBean.getPostion() == 1) ? AppUtils.dpToPx(frameStickerBean.getShowh()) : 0.0F;
            resize.postScale(scale, scale, px, py);
        }

        int screenWidth = BaseSticker.screenWidth;
        int screenHeight = BaseSticker.screenHeight;
        // Offset the frame according to its anchor position on the screen
        float tranX = 0.0F, tranY = 0.0F;
        // Position 0 gets no offset. The left and right center flags are checked before positions
        // 1 to 4. Either top or bottom center gives a horizontally centered frame at y = 0.
        if (frameStickerBean.getPostion() == 0) {
            tranX = 0.0F;
            tranY = 0.0F;
        } else if (!frameStickerBean.isTopcenter() && !frameStickerBean.isBottomcenter()) {
            if (frameStickerBean.isLeftcenter()) {
                tranX = scale * AppUtils.dpToPx(frameStickerBean.getLeft());
                tranY = screenHeight / 2 - AppUtils.dpToPx(frameStickerBean.getShowh()) / 2 * scale;
            } else if (frameStickerBean.isRightcenter()) {
                tranX = (float) screenWidth - AppUtils.dpToPx(frameStickerBean.getRight()) * scale;
                tranY = screenHeight / 2 - AppUtils.dpToPx(frameStickerBean.getShowh()) / 2 * scale;
            } else if (frameStickerBean.getPostion() == 1) {
                tranX = AppUtils.dpToPx(frameStickerBean.getLeft());
                tranY = AppUtils.dpToPx(frameStickerBean.getTop());
            } else if (frameStickerBean.getPostion() == 2) {
                tranX = (float) screenWidth - AppUtils.dpToPx(frameStickerBean.getRight() - 1);
                tranY = AppUtils.dpToPx(frameStickerBean.getTop());
            } else if (frameStickerBean.getPostion() == 4) {
                tranX = AppUtils.dpToPx(frameStickerBean.getLeft() - 1);
                tranY = (float) screenHeight - AppUtils.dpToPx(frameStickerBean.getBottom() - 1);
            } else if (frameStickerBean.getPostion() == 3) {
                tranX = (float) screenWidth - AppUtils.dpToPx(frameStickerBean.getRight() - 1);
                tranY = (float) screenHeight - AppUtils.dpToPx(frameStickerBean.getBottom() - 1);
            }
        } else {
            // Example: screenWidth 1080, a frame 400 px wide and scale 1 give 540 - 200 = 340.
            tranX = screenWidth / 2 - AppUtils.dpToPx(frameStickerBean.getShoww()) / 2 * scale;
            tranY = 0.0F;
        }
        relocation.postTranslate(tranX, tranY);
        Matrix combined = new Matrix();
        // preConcat builds relocation × resize, so a point is resized first and moved second. The
        // translation offsets therefore stay in screen pixels and are not scaled.
        combined.preConcat(relocation);
        combined.preConcat(resize);
        // The same identity matrix is passed as the first and the third argument.
        stickerCanvas.addStickerItem(sticker, transform, combined, transform);
    }

    /**
     * Adds a GIF sticker near the screen center, starting at the current timeline time. taskKey is
     * stored as the gif URI.
     */
    public void addGifSticker(String filePath, String taskKey) {
        Logger.info(filePath);
        CrashLogWriter.writeAsync("editor-addgif====== " + filePath);
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            showError();
            return;
        }

        Movie movie = decodeMovie(filePath);
        // A GIF with zero duration is refused like an unreadable one, and nothing is added.
        if (movie == null || movie.duration() == 0) {
            showError();
            return;
        }

        int width = movie.width();
        if (stickerList == null) {
            stickerList = new ArrayList<>();
        }
        ViSticker vi = new ViSticker();
        // The width is a quarter of the screen height, e.g. (1920 + 1920) / 8 = 480. The height
        // keeps the GIF's aspect ratio, so a 200×100 GIF becomes 480×240.
        float visibleW = (BaseSticker.screenHeight + BaseSticker.screenHeight) / 8;
        vi.setWidth(visibleW);
        vi.setHeight((float) movie.height() / (float) movie.width() * visibleW);
        vi.setCenterx(BaseSticker.screenWidth / 2);
        vi.setCentery(BaseSticker.screenHeight / 2);
        vi.setIsgif(true);
        vi.setGifuri(taskKey);
        ArrayList<String> list = new ArrayList<>();
        list.add(filePath);
        vi.setUrilist(Easyuri.getlist(list));
        vi.setStarttime(progressBar2.getShowtime());
        // Ends 4000 after the current time, clamped to the timeline total; e.g. a start of 8000
        // with a total of 10000 ends at 10000.
        vi.setStoptime(Math.min(progressBar2.getShowtime() + 4000, AdjustProgressBar.totalDuration));
        // The entry is listed before the canvas work, so it stays in stickerList if the block
        // below throws. In that case history is not saved.
        stickerList.add(vi);

        int centerX = BaseSticker.screenWidth / 2;
        int centerY = BaseSticker.screenHeight / 2;
        try {
            clearTransformPanel();
            GifStickerView gifSticker = new GifStickerView(vi, movie.width(), movie.height());
            gifSticker.setMovie(movie);

            Matrix t1 = new Matrix();
            Matrix t2 = new Matrix();
            Matrix t3 = new Matrix();
            t3.setScale(0.8F, 0.8F);

            // With s = width / MAX_COUNT, the offset below reduces to about (-MAX_COUNT/2 + j) × s
            // = -width/2 + j × s, where j is the jitter. It shifts the GIF back by half its width
            // from the center.
            scaleFactor = (float) width / (float) StickerManager.MAX_COUNT;
            float offset = StickerManager.MAX_COUNT - width;
            // Random offset around the center so that stacked stickers don't overlap exactly
            currentVolume = -width / 2 - offset / 2.0F;
            // nextInt(100) yields 0..99, so j runs from 50 down to -49. x and y get the same
            // value, so repeated stickers spread along a diagonal.
            currentVolume += (float) (50 - (new Random()).nextInt(100));
            currentVolume *= scaleFactor;
            Logger.info(centerX + "  " + centerY);
            Logger.info(currentVolume + "  " + offset);
            t2.postTranslate(currentVolume + (float) centerX, currentVolume + (float) centerY);

            StickerItem item = stickerCanvas.addStickerItem(gifSticker, t1, t2, t3);
            // 0 is View.VISIBLE.
            if (stickerCanvas.getVisibility() != 0) {
                stickerCanvas.setVisibility(View.VISIBLE);
            }
            stickerCanvas.refreshStickers();
            // Queued rather than called inline, so invalidation and selection come after the new
            // item has been added.
            progressHandler.post(new Runnable() {
                @Override
                public void run() {
                    stickerCanvas.invalidate();
                    stickerCanvas.findFocus();
                    stickerCanvas.setSelected(true);
                    stickerCanvas.setTouchResult(true);
                }
            });
            // Same mapping as the text path: rotate to setValuer, scale to setValues, translate to
            // setValuet.
            vi.setShowbit(gifSticker.cacheKey);
            float[] vals = new float[9];
            item.matrices.savedMatrix.getValues(vals);
            item.sticker.getSticker().setValuer(vals);
            vals = new float[9];
            item.matrices.translateMatrix.getValues(vals);
            item.sticker.getSticker().setValues(vals);
            vals = new float[9];
            item.matrices.imageMatrix.getValues(vals);
            item.sticker.getSticker().setValuet(vals);

            progressBar2.addSticker(vi, true);
            postCall(MSG_STICKER_ADD, AppUtils.gson.toJson(stickerList), R.string.his_stickeradd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addLocalSticker(String filePath) {
        try {
            CrashLogWriter.writeAsync("addlocalsticker:  filepath ==== " + filePath);
            MediaUtils.logEvent("VideoMakerActivity", "addlocalsticker", "filepath ==== " + filePath);
            ArrayList<String> list = new ArrayList<>();
            list.add(filePath);
            // 100 is passed through as the frame length of the single-image sticker.
            addStickersFromPaths(list, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates or replaces a text sticker from a rendered bitmap. The bitmap is saved to a file
     * first, and that path is written back into config. Returns null when nothing was added.
     */
    public FrameAnimSticker addTextSticker(Bitmap textBitmap, String label, TextInfoBean config) {
        config.isOldVersion = false;
        Logger.info("infoBean saveLocalPath = " + config.saveLocalPath);
        // An unnamed text falls back to the current time for the file name only. config.textName
        // stays null, so such text never matches in the edit loop below.
        String baseName = !TextUtils.isEmpty(config.textName) ? config.textName : (System.currentTimeMillis() + "");
        String filePath = AppUtils.saveTextStickerBitmap(textBitmap, baseName, System.currentTimeMillis() + "");
        Logger.info("saveLocalPath = " + filePath);
        config.saveLocalPath = filePath;
        ViSticker existing = null;
        ViSticker vi;
        if (config.isEdit) {
            // Walks backward so removals do not skip entries. Every entry with the same textName
            // is removed. existing ends as a copy of the lowest-index match with non-empty
            // normalText, or stays null.
            for (int i = stickerList.size() - 1; i >= 0; --i) {
                vi = stickerList.get(i);
                if (vi.getTextInfoBean() != null && config.textName != null && vi.getTextInfoBean().textName != null && config.textName.equals(vi.getTextInfoBean().textName)) {
                    if (!TextUtils.isEmpty(vi.getTextInfoBean().normalText)) existing = vi.copy();
                    stickerList.remove(vi);
                }
            }
            if (stickerCanvas == null) stickerCanvas = (MyStickerCanvasView) findViewById(R.id.stickerview);
            StickerLayer layer = stickerCanvas.renderer;
            StickerItem item = stickerCanvas.getStickerRenderable();
            if (item != null) {
                // The label "fordiy" sends removal to diyItems; any other label removes from
                // brushItems.
                boolean isTextDiy = item.sticker.getLabel().equals("fordiy");
                (isTextDiy ? layer.diyItems : layer.brushItems).remove(item);
                stickerCanvas.clearSelected();
            }
            progressBar2.removeSticker();
            if (existing != null) {
                existing.setTextInfoBean(config);
                existing.setWidth(config.width);
                existing.setHeight(config.height);
            }
        } else {
            existing = new ViSticker();
            existing.setStarttime(progressBar2.getShowtime());
            existing.setStoptime(Math.min(progressBar2.getShowtime() + 4000, AdjustProgressBar.totalDuration));
            existing.setTextInfoBean(config);
            existing.setWidth(config.width);
            existing.setHeight(config.height);
            ArrayList<String> cover = new ArrayList<>();
            cover.add("");
            existing.setUrilist(Easyuri.getlist(cover));
            existing.setIstextImage(true);
        }
        // In edit mode with no usable match, the old entries are already removed and nothing is
        // re-added.
        if (existing == null) return null;
        try {
            clearTransformPanel();
            FrameAnimSticker textSticker = new FrameAnimSticker(existing, config.width);
            if (!TextUtils.isEmpty(label)) textSticker.label = label;
            textSticker.listener = stickerCallback;
            textSticker.setBitmap(textBitmap);
            Matrix m1 = new Matrix();
            Matrix m2 = new Matrix();
            Matrix m3 = new Matrix();
            // Worked: config.scale 0.8 gives a matrix scale of 1.0. The shift below adds (width -
            // 0.8 × width) / 2 = 0.1 × width, e.g. 50 px for a text 500 px wide.
            float scale = config.scale / 0.8F;
            m3.setScale(scale, scale);
            float tx = config.translationX + (config.width - 0.8F * (float) config.width)/2;
            float ty = config.translationY + (config.height - 0.8F * (float) config.height)/2;
            m2.setTranslate(tx, ty);
            // Matrix.setRotate takes degrees about the origin.
            m1.setRotate(config.rotate);
            if (stickerCanvas == null) stickerCanvas = (MyStickerCanvasView) findViewById(R.id.stickerview);
            // The on-canvas size comes from the bitmap's pixels, not from config.width.
            textSticker.setSize(textBitmap.getWidth(), textBitmap.getHeight());
            StickerItem addedItem = stickerCanvas.addStickerItem(textSticker, m1, m2, m3);
            if (stickerCanvas.getVisibility() != 0) stickerCanvas.setVisibility(View.VISIBLE);
            stickerCanvas.refreshStickers();
            progressHandler.post(new Runnable() {
                @Override
                public void run() {
                    stickerCanvas.invalidate();
                    stickerCanvas.findFocus();
                    stickerCanvas.setSelected(true);
                    stickerCanvas.setTouchResult(true);
                }
            });
            // Stores the rotate, scale and translate matrices as 9-value arrays through setValuer,
            // setValues and setValuet respectively.
            float[] rValues = new float[9];
            addedItem.matrices.savedMatrix.getValues(rValues);
            addedItem.sticker.getSticker().setValuer(rValues);
            rValues = new float[9];
            addedItem.matrices.translateMatrix.getValues(rValues);
            addedItem.sticker.getSticker().setValues(rValues);
            rValues = new float[9];
            addedItem.matrices.imageMatrix.getValues(rValues);
            addedItem.sticker.getSticker().setValuet(rValues);

            if (stickerList == null) {
                Logger.logExecute();
                stickerList = new ArrayList<>();
            }
            float[] dest = new float[9];
            addedItem.getFullMatrix().getValues(dest);
            Math.atan2(dest[1], dest[0]);
            stickerList.add(existing);
            Logger.info("stickers = " + stickerList.size());
            progressBar2.addSticker(existing, true);
            postCall(MSG_STICKER_ADD, AppUtils.gson.toJson(stickerList), R.string.his_stickertextadd);
            Logger.info("addtextsticker");
            return textSticker;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void addStickersFromPaths(ArrayList<String> frame, int duration) {
        ViSticker vi = new ViSticker();
        // A square of (screenWidth + screenHeight) / 8 in int arithmetic, e.g. (1080 + 1920) / 8 =
        // 375. frame must hold at least one path.
        float visibleW = (BaseSticker.screenWidth + BaseSticker.screenHeight) / 8;
        vi.setWidth(visibleW);
        vi.setHeight(visibleW);
        vi.setCenterx(textureView.getWidth() / 2);
        vi.setCentery(textureView.getHeight() / 2);
        vi.setFramelength(duration);
        vi.setUrilist(Easyuri.getlist(new ArrayList<String>(frame)));
        vi.setStarttime(progressBar2.getShowtime());
        vi.setStoptime(Math.min(progressBar2.getShowtime() + 4000, videoInfo.getTotallength()));
        vi.setShowbit(frame.get(0));

        int centerX = BaseSticker.screenWidth / 2;
        int centerY = BaseSticker.screenHeight / 2;
        try {
            clearTransformPanel();
            FrameAnimSticker anim = new FrameAnimSticker(vi, (int) visibleW);
            anim.setFrames(frame);
            anim.sticker = vi;
            anim.applyAnimation(vi.getAnimalpos());

            Matrix t1 = new Matrix();
            Matrix t2 = new Matrix();
            Matrix t3 = new Matrix();
            // scaleFactor fits the first frame to visibleW, e.g. 375 / 750 = 0.5. The offset below
            // works out to minus half the bitmap width plus jitter, e.g. -375 for a 750 px frame,
            // and is not multiplied by scaleFactor.
            scaleFactor = visibleW / BitmapLoader.loadBitmap(frame.get(0)).getWidth();
            float diff = (float) BitmapLoader.loadBitmap(frame.get(0)).getWidth() - visibleW;
            t3.postScale(scaleFactor, scaleFactor);
            // Random offset around the center so that stacked stickers don't overlap exactly
            currentVolume = -(visibleW / 2.0F) - diff / 2.0F;
            currentVolume += 50 - (new Random()).nextInt(100);
            t2.postTranslate(currentVolume + (float) centerX, currentVolume + (float) centerY);

            StickerItem item = stickerCanvas.addStickerItem(anim, t1, t2, t3);
            float[] vals = new float[9];
            item.matrices.savedMatrix.getValues(vals);
            item.sticker.getSticker().setValuer(vals);
            vals = new float[9];
            item.matrices.translateMatrix.getValues(vals);
            item.sticker.getSticker().setValues(vals);
            vals = new float[9];
            item.matrices.imageMatrix.getValues(vals);
            item.sticker.getSticker().setValuet(vals);

            if (stickerCanvas.getVisibility() != 0) {
                stickerCanvas.setVisibility(View.VISIBLE);
            }
            stickerCanvas.refreshStickers();
            progressHandler.post(new InvalidateRunnable(this));
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        // Runs even when the canvas step threw, so the sticker is still listed, shown on the
        // timeline and saved to history.
        if (stickerList == null) {
            stickerList = new ArrayList<>();
        }
        stickerList.add(vi);
        progressBar2.addSticker(vi, true);
        postCall(MSG_STICKER_ADD, AppUtils.gson.toJson(stickerList), R.string.his_stickeradd);
        MediaUtils.logEvent("VideoMakerActivity", "sticker", frame.get(0));
    }

    /**
     * Fills GalleryActivity.selectedMedia from a share intent or from the last saved project, then
     * starts loading at index 0.
     */
    public final void loadIntentImages() {
        CrashLogWriter.writeAsync("initpicstart");
        String action = getIntent().getAction();
        // Only SEND and SEND_MULTIPLE with a MIME type are read. Non-image types leave
        // selectedMedia as it was.
        if (("android.intent.action.SEND".equals(action) || "android.intent.action.SEND_MULTIPLE".equals(action)) && this.getIntent().getType() != null) {
            CrashLogWriter.writeAsync("fromintent");
            if (GalleryActivity.selectedMedia == null) {
                GalleryActivity.selectedMedia = new ArrayList<>();
            }
            if (this.getIntent().getType().startsWith("image/")) {
                TrimState item;
                // A single SEND appends to whatever selectedMedia already holds; SEND_MULTIPLE
                // clears it first.
                if ("android.intent.action.SEND".equals(action)) {
                    Uri uri = this.getIntent().getParcelableExtra("android.intent.extra.STREAM");
                    if (uri != null) {
                        item = new TrimState();
                        item.path = uri.toString();
                        GalleryActivity.selectedMedia.add(item);
                    } else {
                        MediaUtils.showShortToast(this.getString(R.string.warning_no_image));
                        this.finish();
                        return;
                    }
                } else {
                    GalleryActivity.selectedMedia.clear();
                    ArrayList<Uri> uriList = this.getIntent().getParcelableArrayListExtra("android.intent.extra.STREAM");
                    Logger.info(AppUtils.gson.toJson(uriList));
                    // An absent or empty stream list ends the activity.
                    if (uriList == null || uriList.size() == 0) {
                        this.showError();
                        this.finish();
                        return;
                    }
                    for (Uri u : uriList) {
                        item = new TrimState();
                        item.path = u.toString();
                        GalleryActivity.selectedMedia.add(item);
                    }
                }
            }
            CrashLogWriter.writeAsync("fromintent_end" + GalleryActivity.selectedMedia.size());
        }
        this.adjustLayoutScale(null);
        // When fromHistory is set, the saved project is loaded and the selection logic below is
        // skipped.
        if (fromHistory) {
            this.loadProject(false);
        } else {
            HistoryScaleInfo info;
            if (GalleryActivity.selectedMedia == null || GalleryActivity.selectedMedia.size() == 0) {
                // Nothing picked: restore the last saved project
                String jsonStr = AppUtils.kv.getString("filepaths", "");
                String jsonScale = AppUtils.kv.getString("Save_history5", "");
                // No stored scale means selection index 0.
                if (TextUtils.isEmpty(jsonScale)) {
                    ScaleRatioView.setSelpos(0);
                } else {
                    info = AppUtils.gson.fromJson(jsonScale, HistoryScaleInfo.class);
                    ScaleRatioView.setSelpos(info.getScale());
                }

                GalleryActivity.selectedMedia = AppUtils.gson.fromJson(jsonStr, new TypeToken<ArrayList<TrimState>>() {
                }.getType());
                CrashLogWriter.writeAsync("beans error  beansnull");
            } else {
                // A fresh selection resets the scale choice and blanks the stored scale and the
                // three list keys, so these keys no longer describe an earlier project.
                ScaleRatioView.setSelpos(0);
                prefs.putString("Save_history5", "");
                prefs.putString("Save_history2", "[]");
                prefs.putString("Save_history3", "[]");
                prefs.putString("Save_history4", "[]");
            }

            // With nothing selected or restored, an error is shown and MainActivity is opened
            // instead.
            if (GalleryActivity.selectedMedia != null && GalleryActivity.selectedMedia.size() != 0) {
                // One slot per selected item. The arrays are reallocated on every call, which
                // drops earlier values.
                TextDrawerConfig.fontIcons = new String[GalleryActivity.selectedMedia.size()];
                TextDrawerConfig.fontLabels = new String[GalleryActivity.selectedMedia.size()];
                TextDrawerConfig.fontSizes = new float[GalleryActivity.selectedMedia.size()];
                TextDrawerConfig.fontOffsets = new float[GalleryActivity.selectedMedia.size()];
                this.loadGalleryPaths(0);
            } else {
                this.showError();
                CrashLogWriter.writeAsync("beans error  dofinish,");
                this.finishAndOpen(MainActivity.class);
            }
        }
    }

    public void insertVideoToGallery(Context context, String path, long dateTaken, int width, int height, long duration) {
        // A missing file is ignored.
        if (new File(path).exists()) {
            try {
                ContentValues values = buildMediaValues(path);
                values.put("datetaken", dateTaken);
                // Zero or negative duration, width and height are left out rather than stored.
                if (duration > 0L) {
                    values.put("duration", duration);
                }
                if (width > 0) {
                    values.put("width", width);
                }
                if (height > 0) {
                    values.put("height", height);
                }
                String lowerPath = path.toLowerCase();
                // Only paths ending in "3gp" get video/3gp; mp4, mpeg4 and every other ending get
                // video/mp4. Lowercasing makes the test case-insensitive.
                values.put("mime_type",
                        !lowerPath.endsWith("mp4") && !lowerPath.endsWith("mpeg4") && lowerPath.endsWith("3gp") ? "video/3gp" : "video/mp4");
                // The file is inserted into MediaStore first, then handed to the media scanner.
                // Any exception is printed and swallowed.
                context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScanListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // --- Sticker and overlay management ---

    public final void addStickerItem(ViSticker sticker, boolean skipSave) {
        FrameAnimSticker stickerView;
        if (sticker.isIsgif()) {
            String uri = sticker.getUrilist().get(0).getUri();
            if (!new File(uri).exists()) {
                // A gif whose file is missing is still added to stickerItems, but no view is built
                // and nothing reaches the canvas or timeline.
                this.invalidStickers.add(sticker);
                showError();
                return;
            }
            Movie decodeMovie = decodeMovie(uri);
            // A gif that decodes to zero duration is handled like one that fails to decode: it is
            // recorded, an error is shown, and no view is built.
            if (decodeMovie == null || decodeMovie.duration() == 0) {
                this.invalidStickers.add(sticker);
                if (decodeMovie == null) {
                    showError();
                    return;
                }
                showError();
                return;
            }
            // Gif views take the movie's own size; text-image and frame stickers are sized from
            // the canvas instead.
            GifStickerView gifStickerView = new GifStickerView(sticker, decodeMovie.width(), decodeMovie.height());
            stickerView = gifStickerView;
            gifStickerView.setMovie(decodeMovie);
        } else {
            boolean isText = sticker.isIstext();
            Logger.logExecute();
            if (isText) {
                TextDrawerInfo textinfo = new StickerTextLayer(sticker, this.stickerCanvas.getWidth()).sticker.getTextinfo();
                TextInfoBean textInfoBean = new TextInfoBean();
                textInfoBean.gravityType = textinfo.getTextAlign();
                textInfoBean.normalText = textinfo.getText();
                textInfoBean.initText = textinfo.getText();
                textInfoBean.strokeWidth = textinfo.getOutw();
                textInfoBean.isGradient = textinfo.isGradient();
                textInfoBean.gradientColors = textinfo.getGradient();
                textInfoBean.hasStroke = textinfo.isDrawout();
                textInfoBean.old_text_color_index = textinfo.getPaintColorIndex();
                textInfoBean.typeFaceName = textinfo.getTypefacename();
                textInfoBean.old_bg_color_index = textinfo.getBgColorIndex();
                textInfoBean.old_bg_bit_index = textinfo.getBcitpos();
                textInfoBean.bgAlpha = textinfo.getBcalpha();
                textInfoBean.textAlpha = textinfo.getalpha();
                throw null;
            }
            Logger.info(sticker.isIstextImage());
            if (sticker.isIstextImage()) {
                stickerView = new GifStickerView(sticker, this.stickerCanvas.getWidth(), this.stickerCanvas.getHeight());
                stickerView.label = "text_sticker";
                // Without a saved path the view is created with no bitmap.
                if (sticker.getTextInfoBean() != null && !TextUtils.isEmpty(sticker.getTextInfoBean().saveLocalPath)) {
                    Bitmap decodeFile = BitmapFactory.decodeFile(sticker.getTextInfoBean().saveLocalPath);
                    Logger.info("viSticker.getTextInfoBean().saveLocalPath = " + sticker.getTextInfoBean().saveLocalPath);
                    Logger.info("viSticker.getTextInfoBean().textName = " + sticker.getTextInfoBean().textName);
                    // Unless skipSave is true, the decoded bitmap is written again under its text
                    // name and saveLocalPath is replaced with the returned path.
                    if (!skipSave) {
                        sticker.getTextInfoBean().saveLocalPath = AppUtils.saveTextStickerBitmap(decodeFile,
                                sticker.getTextInfoBean().textName, sticker.getTextInfoBean().textName);
                    }
                    stickerView.setBitmap(decodeFile);
                }
                stickerView.listener = this.stickerCallback;
            } else {
                ArrayList<String> arrayList = new ArrayList<>();
                for (int i = 0; i < sticker.getUrilist().size(); i++) {
                    arrayList.add(sticker.getUrilist().get(i).getUri());
                }
                stickerView = new FrameAnimSticker(sticker, this.stickerCanvas.getWidth());
                stickerView.setFrames(arrayList);
                stickerView.sticker = sticker;
                stickerView.applyAnimation(sticker.getAnimalpos());
            }
        }
        // A matrix without stored values keeps the MatrixHolder default. Stored arrays are passed
        // to Matrix.setValues, which needs at least 9 values.
        MatrixHolder holder = new MatrixHolder();
        if (sticker.getValuer() != null) {
            holder.savedMatrix.setValues(sticker.getValuer());
        }
        if (sticker.getValues() != null) {
            holder.translateMatrix.setValues(sticker.getValues());
        }
        if (sticker.getValuet() != null) {
            holder.imageMatrix.setValues(sticker.getValuet());
        }
        StickerItem stickerItem = new StickerItem(stickerView);
        stickerItem.matrices = holder;
        holder.translateMatrix.getValues(new float[9]);
        this.stickerCanvas.renderer.addItem(stickerItem);
        this.progressBar2.addSticker(sticker, false);
    }

    /** Moves an element's start to the boundary of its clip, or of the clip before it, without overlapping the previous element. */
    public boolean adjustStartTime(TimelineElement tle) {
        if (tle == null) {
            return false;
        }
        float currentStart = tle.getStartTime();
        // The clip is found from the start truncated to whole milliseconds; with no clip there the
        // element is not moved.
        ClipItem startItem = this.progressBar2.getPicAt((int) currentStart);
        if (startItem == null) {
            return false;
        }
        int startTime = startItem.viData.getStarttime();
        float desiredStart = startTime;
        // A start strictly inside its clip snaps back to that clip's start. A start already on the
        // boundary moves to the previous clip's start, or to 0 at the first clip.
        if (!(currentStart > desiredStart)) {
            int indexOf;
            if (startTime != 0 && (indexOf = this.progressBar2.getList().indexOf(startItem)) != 0) {
                int quantity;
                if (tle instanceof OverlayItem) {
                    quantity = this.progressBar2.getListeffect().size();
                } else if (!(tle instanceof StickerClip)) {
                    quantity = 0;
                } else {
                    quantity = this.progressBar2.getListstickers().size();
                }
                int previousStart = this.progressBar2.getList().get(indexOf - 1).viData.getStarttime();
                TimeSpan timeSpan;
                // The previous-element limit applies unless this is the only element of its kind.
                // A count of 0, used for other element types, still applies the limit. If the
                // previous element ends after the earlier clip's start, the start stops there and
                // a blocked toast is shown.
                if (quantity != 1 && (timeSpan = tle.getPrevious()) != null) {
                    desiredStart = previousStart;
                    if (timeSpan.getStopTime() > desiredStart) {
                        desiredStart = timeSpan.getStopTime();
                        MediaUtils.showShortToast(this.getText(R.string.blocked).toString());
                    }
                } else {
                    desiredStart = previousStart;
                }
            } else {
                desiredStart = 0.0f;
            }
        } else {
            TimeSpan timeSpan = tle.getPrevious();
            if (timeSpan != null && timeSpan.getStopTime() > desiredStart) {
                desiredStart = timeSpan.getStopTime();
                MediaUtils.showShortToast(this.getText(R.string.blocked).toString());
            }
        }
        // The playhead lands 100 ms after the new start rather than on the boundary. For example,
        // a start of 4000 puts the playhead at 4100.
        this.progressBar2.setShowtime((int) desiredStart + 100);
        // An element already at its target is left unchanged. Reaching 0 tells the user they are
        // at the beginning.
        if (currentStart == desiredStart) {
            if (desiredStart == 0.0f) {
                MediaUtils.showShortToast(this.getString(R.string.beginning));
            }
            return false;
        }
        tle.setStartTime(desiredStart);
        return true;
    }

    /** Moves an element's stop to the boundary of its clip, or of the clip after it, without overlapping the next element. */
    public boolean adjustStopTime(TimelineElement tle) {
        if (tle == null) {
            return false;
        }
        float currentStop = tle.getStopTime();
        // The clip is found from the stop truncated to whole milliseconds; with no clip there
        // nothing changes and false is returned.
        ClipItem endItem = this.progressBar2.getPicAt((int) currentStop);
        if (endItem != null) {
            int stopTime = endItem.viData.getStoptime();
            float desiredStop = stopTime;
            TimeSpan timeSpan;
            // A stop strictly before its clip's end snaps forward to that end, limited by the next
            // element's start. A stop already at the end moves on to the next clip's end.
            if (!(currentStop < desiredStop)) {
                int indexOf;
                if (stopTime != AdjustProgressBar.totalDuration
                        && (indexOf = this.progressBar2.getList().indexOf(endItem)) != this.progressBar2.getList().size() - 1) {
                    int quantity;
                    if (tle instanceof OverlayItem) {
                        quantity = this.progressBar2.getListeffect().size();
                    } else if (!(tle instanceof StickerClip)) {
                        quantity = 0;
                    } else {
                        quantity = this.progressBar2.getListstickers().size();
                    }
                    int nextIndex = indexOf + 1;
                    int nextStop = this.progressBar2.getList().get(nextIndex).viData.getStoptime();
                    // The next-element check is skipped in two cases: when this is the only
                    // element of its kind, or when the next clip is the last one. In those cases
                    // the stop goes straight to the next clip's end.
                    if (quantity != 1 && nextIndex != this.progressBar2.getList().size() - 1 && (timeSpan = tle.getNext()) != null) {
                        desiredStop = nextStop;
                        if (timeSpan.getStartTime() < desiredStop) {
                            desiredStop = timeSpan.getStartTime();
                            MediaUtils.showShortToast(this.getText(R.string.blocked).toString());
                        }
                    } else {
                        desiredStop = nextStop;
                    }
                } else {
                    // Zero is a marker meaning there is no later clip to move to, either because
                    // this clip ends at the total duration or because it is the last clip. It is
                    // never stored: the code below turns it into the total duration and leaves the
                    // element unchanged.
                    desiredStop = 0.0f;
                }
            } else {
                timeSpan = tle.getNext();
                if (timeSpan != null && timeSpan.getStartTime() < desiredStop) {
                    desiredStop = timeSpan.getStartTime();
                    MediaUtils.showShortToast(this.getText(R.string.blocked).toString());
                }
            }
            if (currentStop != desiredStop && desiredStop != 0.0f) {
                tle.setStopTime(desiredStop);
                this.progressBar2.setShowtime((int) desiredStop + 100);
                return true;
            }
            // When the marker is seen or the stop is already at its target, the element keeps its
            // stop. The playhead then goes exactly to the target, without the 100 ms offset used
            // after a real move.
            if (desiredStop == 0.0f) {
                desiredStop = AdjustProgressBar.totalDuration;
            }
            if (desiredStop == AdjustProgressBar.totalDuration) {
                MediaUtils.showShortToast(this.getString(R.string.end));
            }
            this.progressBar2.setShowtime((int) desiredStop);
        }
        return false;
    }

    /** Saves a history entry and drops the entries after the current history position. */
    public void saveHistory(int type, String json, String lastJson, int messageRes) {
        // Nothing is recorded while the history list is null.
        if (this.filterItems != null) {
            // An empty previous state falls back to the last stored value under "Save_history"
            // plus the type, or "" when none exists.
            String previousJson = TextUtils.isEmpty(lastJson) ? this.prefs.getString("Save_history" + type, "") : lastJson;
            HistoryInfo historyInfo = new HistoryInfo();
            historyInfo.selectedIndex = type;
            String firstKey = historyInfo.firstKey;
            // Each write is committed on its own, so both states are stored before the entry joins
            // the list.
            HistoryInfo.store.putString(firstKey, json);
            HistoryInfo.store.commit();
            String secondKey = historyInfo.secondKey;
            HistoryInfo.store.putString(secondKey, previousJson);
            HistoryInfo.store.commit();
            historyInfo.playIndex = messageRes;
            // After an undo the index is behind the end. Entries from that index on are dropped
            // along with their stored keys. For example, with 5 entries and index 3, entries 4 and
            // 3 are removed and 3 remain. The loop runs from the end so removals do not shift the
            // indices still to visit.
            if (this.historyIndex != this.filterItems.size()) {
                for (int i = this.filterItems.size() - 1; i >= this.historyIndex; --i) {
                    HistoryInfo remove = this.filterItems.remove(i);
                    HistoryInfo.store.remove(remove.firstKey);
                    HistoryInfo.store.remove(remove.secondKey);
                }
            }
            this.filterItems.add(historyInfo);
            // The index ends up one past the newest entry, which is the state the check above
            // treats as nothing to drop.
            this.historyIndex = this.filterItems.size();
            this.updateNavButtons();
            this.saveHistoryEntry(type, json);
        }
    }

    /** Inserts the media picked in the gallery into the timeline at the current position. */
    public final void addPictures() {
        // The flag is cleared first so the early return below also leaves it cleared.
        this.busy = false;
        if (this.videoInfo == null || this.dataList2 == null || this.dataList2.size() == 0) {
            this.finishAddCleanup();
            this.showError();
            return;
        }
        if (this.dataList != null) {
            this.dataList.clear();
        }
        // The snapshot is taken before any change so recordAction can store the state to return
        // to.
        String snapshot = this.buildJson();
        int insertIndex;
        int lastEndTime;
        // A playhead within the first 2 ms inserts at index 0 with start time 0.
        if (this.progressBar2.getShowtime() > 2) {
            lastEndTime = (insertIndex = 0);
            for (Vibase picture : this.dataList2) {
                if (this.progressBar2.getShowtime() >= picture.getStarttime() && this.progressBar2.getShowtime() <= picture.getStoptime()) {
                    int showtime = this.progressBar2.getShowtime();
                    int starttime = picture.getStarttime();
                    // The midpoint decides which side of a picture the new items go on. For a
                    // picture spanning 4000–8000 the midpoint is 6000. A playhead at 5000 does not
                    // count that picture, while one at 7000 does. A picture holding the playhead
                    // never sets lastEndTime.
                    if (showtime < (picture.getStoptime() + starttime) / 2) {
                        continue;
                    }
                } else {
                    lastEndTime = picture.getStoptime();
                }
                ++insertIndex;
            }
        }
        else {
            lastEndTime = (insertIndex = 0);
        }
        this.dataList2.get(this.dataList2.size() - 1).setTransitions(-1);
        float selectedWidth = BaseSticker.screenWidth;
        float selectedHeight = BaseSticker.screenHeight;
        ArrayList<ClipItem> pictureClips = new ArrayList<ClipItem>();
        Logger.info(ScaleRatioView.getSelpos());
        float aspectRatio = selectedWidth / selectedHeight;
        // The loop stops at the shortest of the selection and the two URI arrays, so surplus
        // selections are not added.
        for (int i = 0; i < GalleryActivity.selectedMedia.size() && TextDrawerConfig.fontIcons.length > i && TextDrawerConfig.fontLabels.length > i; ++i) {
            ViData data = new ViData();
            data.setUri(TextDrawerConfig.fontIcons[i]);
            data.setUri2(TextDrawerConfig.fontLabels[i]);
            data.setLocaluri(GalleryActivity.selectedMedia.get(i).path);
            data.setType(1);
            data.setShowcenterx((int) selectedWidth / 2);
            data.setShowcentery((int) selectedHeight / 2);
            data.setBitscale(TextDrawerConfig.fontSizes[i]);
            data.setImagerotate(TextDrawerConfig.fontOffsets[i]);
            Logger.info(TextDrawerConfig.fontSizes[i] + "  " + aspectRatio);
            // A scale at or above the screen ratio fits the width; otherwise the height is fitted.
            // For a 1080x1920 screen the ratio is 0.5625, so a scale of 1.0 gives width 1080 and
            // height 0.5625 / 1.0 * 1920 = 1080. A scale of 0 leaves the show size unset.
            if (TextDrawerConfig.fontSizes[i] != 0.0f) {
                if (TextDrawerConfig.fontSizes[i] >= aspectRatio) {
                    data.setShowwidth(selectedWidth);
                    data.setShowheight(aspectRatio / TextDrawerConfig.fontSizes[i] * selectedHeight);
                }
                else {
                    data.setShowheight(selectedHeight);
                    data.setShowwidth(TextDrawerConfig.fontSizes[i] / aspectRatio * selectedWidth);
                }
            }
            data.setposinfo();
            // Images get a fixed 4000 ms. Videos get their trimmed length: a 2000–7000 trim at
            // lastEndTime 10000 spans 10000–15000.
            if (GalleryActivity.selectedMedia.get(i).durationKnown) {
                data.setStarttime(lastEndTime);
                data.setStoptime(lastEndTime + 4000);
            }
            else {
                int startVideo = GalleryActivity.selectedMedia.get(i).trimStart;
                int stopVideo = (int) GalleryActivity.selectedMedia.get(i).trimEnd;
                data.setStarttime(lastEndTime);
                data.setStoptime(stopVideo - startVideo + lastEndTime);
                data.setStartvideotime(startVideo);
                data.setStopvideotime(stopVideo);
                data.setStartvideotimefinal(startVideo);
                data.setStopvideotimefinal(stopVideo);
                data.setIsvideo(1);
                data.setVideotag(GalleryActivity.selectedMedia.get(i).lastPosition);
                data.setVideoduration(GalleryActivity.selectedMedia.get(i).duration);
            }
            this.dataList.add(data);
            ClipItem clipItem = new ClipItem();
            clipItem.bind(data);
            pictureClips.add(clipItem);
            this.addDiySticker(data);
        }
        if (this.dataList != null && this.dataList.size() > 0) {
            this.dataList2.addAll(insertIndex, this.dataList);
            AdjustProgressBar progressBar = this.progressBar2;
            progressBar.pics.addAll(insertIndex, pictureClips);
            progressBar.updateDuration(0.0f);
            progressBar.postInvalidate();
            this.videoInfo.setDatalist(this.dataList2);
            // The playhead is placed 50 ms into the first inserted item, or at 0 when that item
            // starts at 0.
            this.progressBar2.setShowtime((this.dataList.get(0).getStarttime() == 0) ? 0 : (this.dataList.get(0).getStarttime() + 50));
            this.startPreview(this.progressBar2.getShowtime(), false);
            this.addedCount += GalleryActivity.selectedMedia.size();
            this.saveHistoryEntries(snapshot, R.string.his_picadd);
        }
        this.finishAddCleanup();
    }

    public VideoSticker addDiySticker(ViData viData) {
        // Pictures with a zero scale get no sticker and this returns null.
        if (viData != null && viData.getBitscale() != 0.0f) {
            VideoSticker sticker = new VideoSticker(viData);
            sticker.listener = this.stickerCallback;
            sticker.label = "fordiy";
            Matrix rotateMatrix = new Matrix();
            Matrix translateMatrix = new Matrix();
            Matrix scaleMatrix = new Matrix();
            // The scale maps the longer stored side onto the longer shown side. For example, show
            // 1080x1080 and pos 540x960 gives 1080 / 960 = 1.125.
            float scale = Math.max(viData.getShowwidth(), viData.getShowheight()) / Math.max(viData.getPoswidth(), viData.getPosheight());
            // The translation centres the stored box on the screen, then shifts it by the gap
            // between the stored centre and the show centre.
            translateMatrix.postTranslate((BaseSticker.screenWidth - viData.getPoswidth()) / 2.0f - (viData.getPoscx() - viData.getShowcenterx()),
                    (BaseSticker.screenHeight - viData.getPosheight()) / 2.0f - (viData.getPoscy() - viData.getShowcentery()));
            rotateMatrix.postRotate(viData.getRotate());
            scaleMatrix.postScale(scale, scale);
            // The canvas is looked up here when this runs before the field has been set.
            if (this.stickerCanvas == null) {
                this.stickerCanvas = (MyStickerCanvasView) this.findViewById(R.id.stickerview);
            }
            this.stickerCanvas.addStickerItem(sticker, rotateMatrix, translateMatrix, scaleMatrix);
            return sticker;
        }
        return null;
    }

    /** Apply the current picture background to all pictures. */
    public void applyPicBackground() {
        ViData showtimepic = this.progressBar2.getshowtimepic();
        if (showtimepic != null) {
            int blur = showtimepic.getBlur();
            int bgpos = showtimepic.getBgpos();
            int bgimgpos = showtimepic.getBgimgpos();
            int bgtgpos = showtimepic.getBgtgpos();
            int bgholidaypos = showtimepic.getBgholidaypos();
            int backcolor = showtimepic.getBackcolor();
            String backfilename = showtimepic.getBackfilename();
            for (int i = 0; i < this.dataList2.size(); ++i) {
                ViData viData = this.dataList2.get(i);
                if (viData != showtimepic) {
                    // When the source uses blur, pictures whose URI starts with "#" keep their own
                    // background.
                    if (blur != -1 && viData.getUri().startsWith("#")) {
                        continue;
                    }
                    // The extra chosen-picture fields are passed only when the source uses a
                    // user-picked background.
                    if (showtimepic.isUserPicBg()) {
                        viData.setbginfo(blur, bgpos, bgimgpos, bgtgpos, bgholidaypos, backfilename, backcolor, showtimepic.isChoosePic(), showtimepic.getChoosePicName(), showtimepic.isUserPicBg());
                    }
                    else {
                        viData.setbginfo(blur, bgpos, bgimgpos, bgtgpos, bgholidaypos, backfilename, backcolor);
                    }
                }
            }
            // The event label names the first option that is set, in the order blur, color, image,
            // holiday, thanksgiving. It stays empty when none is set.
            String str = "";
            if (showtimepic.getBlur() != -1) {
                str = new StringBuilder().append("blur").append(showtimepic.getBlur()).toString();
            }
            else if (showtimepic.getBgpos() != -1) {
                str = new StringBuilder().append("color").append(showtimepic.getBgpos()).toString();
            }
            else if (showtimepic.getBgimgpos() != -1) {
                str = new StringBuilder().append("img").append(showtimepic.getBgimgpos()).toString();
            }
            else if (showtimepic.getBgholidaypos() != -1) {
                str = new StringBuilder().append("holiady").append(showtimepic.getBgholidaypos()).toString();
            }
            else if (showtimepic.getBgtgpos() != -1) {
                str = new StringBuilder().append("thanksgiving").append(showtimepic.getBgtgpos()).toString();
            }
            MediaUtils.logEvent("VideoMakerActivity", "piceditbcall", str);
            CrashLogWriter.writeAsync("piceditbcall" + str);
            this.videoInfo.setDatalist(this.dataList2);
            this.startPreview(this.progressBar2.getShowtime(), false);
            this.postCall(1, AppUtils.HistoryUtil.toJson(this.dataList2), R.string.his_toall);
        }
    }

    public void onStickerReleased(StickerItem v) {
        Logger.info(this.stickerMoved);
        this.progressHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                VideoMakerActivity.this.centerLineView.setVisibility(View.GONE);
            }
        }, 100L);
        // With no sticker passed in, the canvas's current sticker is used; if there is none,
        // nothing else happens.
        if (v == null) {
            v = this.stickerCanvas.getStickerRenderable();
        }
        if (v == null) {
            return;
        }
        // Only "fordiy" stickers write their position back into the picture data and record a
        // history entry. The others have their matrix handled by StickerMatrixRunnable after 100
        // ms.
        if (!v.sticker.getLabel().equals("fordiy")) {
            this.progressHandler.postDelayed(new StickerMatrixRunnable(this, v), 100L);
            return;
        }
        Logger.info("is Sticker.diy");
        ((VideoSticker) v.sticker).snapToCenter();
        this.saveHistory(1, AppUtils.HistoryUtil.toJson(this.dataList2), this.lastJson, R.string.his_Drag);
    }

    /** True when more than a second is left and no effect lies at the current position. */
    public boolean canAddSticker() {
        // More than 1000 ms must remain: with a total of 10000 and the playhead at 9200, only 800
        // remain, so this returns false.
        int remaining = AdjustProgressBar.totalDuration - this.progressBar2.getShowtime();
        if (remaining > 1000) {
            AdjustProgressBar progressBar = this.progressBar2;
            ArrayList<OverlayItem> list = progressBar.effects;
            if (list != null && list.size() > 0) {
                for (OverlayItem effect : progressBar.effects) {
                    // The playhead blocks a new sticker when it is within 20 ms of any effect's
                    // span.
                    if (progressBar.showTime + 20 >= effect.getStartTime() && progressBar.showTime - 20 <= effect.getStopTime()) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Opens the sticker picker, building it on the first call only; later calls just make the
     * existing panel visible again.
     */
    public void showStickerPanel() {
        if (TouchSettings.getInstance().isFeatureEnabled(10)) {
            Logger.info("11111111");
            // The guide is placed 400dp up, or 460dp when the banner row is showing, so it stays
            // 60dp clear of the banner.
            float dimension = 400.0f;
            if (adBannerLayout != null && adBannerLayout.getVisibility() == 0) {
                dimension = 460.0f;
            }
            showGuide(10,
                    AppUtils.dpToPx(26.0f),
                    AppUtils.dpToPx(dimension), R.string.more_sticker);

        }


        // Preview playback is paused before the picker covers it.
        updatePlayState(false);
        if (stickerTabView == null) {
            ProChecker.getBanners();
            stickerTabView = new StickerTabView(this);
            // Shared default sticker bounds are a 60dp square, set once and kept for every later
            // panel.
            if (StickergifView.defaultBounds == null) {
                StickergifView.defaultBounds = new RectF(0.0f,
                        0.0f,
                        AppUtils.dpToPx(60.0f),
                        AppUtils.dpToPx(60.0f));
            }


            stickerTabView.pager = stickerTabView.findViewById(R.id.mypager);
            stickerTabView.pager.setVisibility(View.VISIBLE);
            stickerTabView.pagerAdapter = new BannerPagerAdapter(stickerTabView.getContext());

            stickerTabView.pagerAdapter.clickListener = stickerTabView.new TabStickerClickListener();
            stickerTabView.pager.setAdapter(stickerTabView.pagerAdapter);


            stickerTabView.findViewById(R.id.closeiv).setOnClickListener(new ToolbarCloseClickListener(stickerTabView));


            stickerTabView.tabLayout = stickerTabView.findViewById(R.id.mytab);
            stickerTabView.tabLayout.setSortFlag(false);
            stickerTabView.tabLayout.setViewPager(stickerTabView.getContext(), stickerTabView.pager, ViewUtils.getStickerTabTitles());

            // Pager and tab strip are both moved to page 1 so the highlighted tab matches the
            // visible page.
            stickerTabView.pager.setCurrentItem(1);
            stickerTabView.tabLayout.setCurrentTab(1);

            stickerTabView.tabLayout.setOnTabSelectListener(stickerTabView.new TabSelectListener());
            stickerTabView.pager.addOnPageChangeListener(new LoopPageChangeListener(stickerTabView));
            stickerTabView.pager.addOnPageChangeListener(new PreloadPageListener(stickerTabView));


            stickerTabView.setClick(new StickerPanelListener(this) {
                public void onSelected(int groupIndex, int itemIndex) {
                    if (stickerList == null) {
                        stickerList = new ArrayList<>();
                    }
                    // Canvas size is read at selection time rather than build time, so stickers
                    // are placed against the canvas's current layout.
                    BaseSticker.screenWidth = stickerCanvas.getWidth();
                    BaseSticker.screenHeight = stickerCanvas.getHeight();
                    // A group or item index outside the manager's lists throws here and is only
                    // printed; no sticker is added in that case.
                    try {
                        String[] paths = StickerManager.getInstance().items.get(groupIndex).files.get(itemIndex);
                        int intValue = StickerManager.getInstance().intervals.get(groupIndex).intValue();
                        Logger.info(intValue);
                        addStickersFromPaths(new ArrayList<>(Arrays.asList(paths)), intValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            rootLayout2.addView(stickerTabView);
        }
        stickerTabView.setVisibility(View.VISIBLE);
    }

    /**
     * The player and its listeners are created once, so the looping flag given to the prepared
     * listener is the one from the first call; later calls only change setLooping.
     */
    public void playMusic(boolean isLooping) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(new MusicPreparedListener(this,
                    isLooping));
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    // Only a seek back to the very start resets the wave view's playback marker.
                    if (mp.getCurrentPosition() == 0) {
                        MusicWavesView.resetPlayback();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MusicCompletionListener(this));
        }


        try {
            // Reset returns the player to its idle state, which setDataSource needs before it can
            // take a new source.
            mediaPlayer.reset();
            MusicWavesView.resetPlayback();
            // A non-negative asset index selects a library track; otherwise the user's own track
            // in selectedMusic is played.
            if (assetIndex >= 0) {
                // A path outside the external directory is treated as a bundled asset, looked up
                // by the audioPosition tag and read through a file descriptor slice.
                if (!musicPath.contains(AppUtils.externalDir)) {
                    AssetFileDescriptor musicFile = VideoMakerActivity.this.getAssets().openFd(MusicLibrary.getInstance().findMusicByTag(audioPosition).getSavePath());
                    mediaPlayer.setDataSource(musicFile.getFileDescriptor(),
                            musicFile.getStartOffset(),
                            musicFile.getLength());
                    musicFile.close();
                } else if (new File(musicPath).exists()) {
                    mediaPlayer.setDataSource(musicPath);
                }
                mediaPlayer.prepareAsync();
                mediaPlayer.setLooping(isLooping);

            } else if (new File(selectedMusic.getPath()).exists()) {
                mediaPlayer.setDataSource(this,
                        selectedMusic.getUri());
                mediaPlayer.prepareAsync();
                mediaPlayer.setLooping(false);
            } else {
                // A user track whose file is gone is removed from the favourites and the
                // favourites list is redrawn.
                if (MusicChooseView.favoriteMusic != null) {
                    MediaUtils.showShortToast(getString(R.string.warning_no_image));
                    MusicChooseView.favoriteMusic.remove(selectedMusic);
                    if (musicChooser != null) {
                        if (musicChooser.favAdapter != null) {
                            musicChooser.favAdapter.setItems(MusicChooseView.favoriteMusic);
                            musicChooser.favAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the given panel and undoes that panel's selection state; a null view does nothing.
     */
    public void backsave(View view) {
        if (view != null) {
            this.isDirty2 = false;


            try {
                ViewUtils.hidePanel(view, this);
                if (bottomSheet == view) {
                    this.stickerCanvas.clearSelected();
                    clearTransformPanel();
                } else if (view == musicChooser) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        releaseMediaPlayer();
                    }

                    try {
                        MusicAdapter musicAdapter = musicChooser.selfAdapter;
                        if (musicAdapter != null) {
                            musicAdapter.setSelected(-1);
                        }
                        ViewAddMyMusic addPanel = musicChooser.addMusicView;
                        if (addPanel != null) {
                            addPanel.setLetterVisible(false);
                        }
                        SongAdapter musicAdapter2 = musicChooser.favAdapter;
                        if (musicAdapter2 != null) {
                            musicAdapter2.setSelected(-1);
                        }
                        musicAdapter2 = musicChooser.netAdapter;
                        if (musicAdapter2 != null) {
                            musicAdapter2.setSelected(-1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // While the music edit panel is still showing, the menu selection and bottom
                    // panel are left as they are.
                    if (bottomPanel2 != null && bottomPanel2.getVisibility() == View.VISIBLE) {
                        return;
                    }
                } else if (view == musicOptions) {
                    contentView.setVisibility(View.VISIBLE);
                    progressBar2.setSeltranpicitem(null);
                    editPanel.setVisibility(View.GONE);
                    secondaryPanel.setVisibility(View.VISIBLE);
                    musicOptions = null;
                    // The transition hint is shown once; false is committed synchronously under
                    // the key traninfo so it stays hidden afterwards.
                    if (hasTransition) {
                        bottomPanel3.setVisibility(View.GONE);
                        hasTransition = false;
                        Logger.logExecute();

                        SharedPreferences.Editor editor = getSharedPreferences("traninfo", 0).edit();
                        editor.putBoolean("traninfo", false);
                        editor.commit();
                        hasTransition = false;
                    }


                }
                // The music chooser keeps the menu selection; every other panel clears it.
                if (view != musicChooser) {
                    progressBar2.setSelmenu(-1);
                }
                // The scale and background panels switch the canvas into a custom mode; closing
                // them stops canvas touch and leaves that mode.
                if (view == editScaleView || view == backgroundPanel) {
                    stickerCanvas.setStoptouch(true);
                    stickerCanvas.setIsdiy(false);
                }

                setPanelVisibility(0);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the path slot for each selected media item from the given index onward, bounded by
     * whichever of the two arrays is shorter; only a start at 0 shows the progress dialog.
     */
    public final void loadGalleryPaths(int index) {
        if (index == 0) {
            showProcessDialog("");
            CrashLogWriter.writeAsync("readbit:  start");
        }
        for (int i = index; i < Math.min(TextDrawerConfig.fontIcons.length,
                GalleryActivity.selectedMedia.size()); i++) {
            // Video paths are stored unchanged.
            if (!GalleryActivity.selectedMedia.get(i).durationKnown) {
                TextDrawerConfig.fontIcons[i] = GalleryActivity.selectedMedia.get(i).path;
                CrashLogWriter.writeAsync("readbit:  video pos === " + i);
            } else if (GalleryActivity.selectedMedia.get(i).path.startsWith("file:///android_asset/")) {
                CrashLogWriter.writeAsync("readbit:  assets pos === " + i);
                // Asset images keep only the path relative to the assets folder.
                TextDrawerConfig.fontIcons[i] = GalleryActivity.selectedMedia.get(i).path.replace("file:///android_asset/", "");
            } else if (GalleryActivity.selectedMedia.get(i).path.contains("/FinalEditor/.photoplay/")
                    && !GalleryActivity.selectedMedia.get(i).path.contains("cover")) {

                // An earlier resolved path is cached in MMKV under the item's own path; an empty
                // result means there is none, so the thumbnail is loaded instead.
                String cachedPath = AppUtils.kv.getString(GalleryActivity.selectedMedia.get(i).path, "");
                if (!TextUtils.isEmpty(cachedPath)) {
                    TextDrawerConfig.fontIcons[i] = cachedPath;
                } else {
                    loadGalleryThumb(i);
                }
                CrashLogWriter.writeAsync("readbit:  google pos === " + i);
                // This item is handled asynchronously, so the walk stops here without reaching
                // loadGalleryImage.
                return;
            } else {
                File outFile;
                // A known path mapping takes priority over every other way of finding the file.
                if (MediaUtils.hasMapping(GalleryActivity.selectedMedia.get(i).path)) {
                    outFile = new File(MediaUtils.getMappedPath(GalleryActivity.selectedMedia.get(i).path));
                } else if (!GalleryActivity.selectedMedia.get(i).path.startsWith(AppUtils.rootDir)
                        && !GalleryActivity.selectedMedia.get(i).path.startsWith("/storage/")) {
                    String filepath = GalleryActivity.selectedMedia.get(i).path;
                    try {
                        String encodepath = URLEncoder.encode(filepath, "UTF-8");
                        outFile = new File(new URI(encodepath));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        outFile = null;
                    } catch (Throwable e) {
                        outFile = null;
                    }
                } else {
                    outFile = new File(GalleryActivity.selectedMedia.get(i).path);
                }
                // When no existing file was found, the path is looked up in the media store by its
                // file or content scheme; anything else stays unresolved.
                if (outFile == null || !outFile.exists()) {
                    // Resolve the real file through the media store; anything unresolved counts as missing
                    File resolvedFile = null;
                    Context context = this.getApplicationContext();
                    Uri uri = Uri.parse(GalleryActivity.selectedMedia.get(i).path);
                    if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                        String path = uri.getEncodedPath();
                        if (path != null) {
                            path = Uri.decode(path);
                            ContentResolver cr = context.getContentResolver();
                            StringBuffer buff = new StringBuffer();
                            // The selection reads (_data=?) with the path bound as an argument, so
                            // characters in the path do not change the query.
                            buff.append("(")
                                    .append(MediaStore.Images.ImageColumns.DATA)
                                    .append("=")
                                    .append("?")
                                    .append(")");
                            Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA},
                                    buff.toString(),
                                    new String[]{path}, null);
                            int index2 = 0;
                            // If several rows match, the last row's id and path are kept.
                            for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                                index2 = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                                path = cur.getString(cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                            }
                            cur.close();

                            if (index2 != 0) {
                                Uri u = Uri.parse("content://media/external/images/media/" + index2);
                                System.out.println("temp uri is :" + u);
                            }
                        }
                        // For a file URI this yields a File even when no row matched, using the
                        // decoded path.
                        if (path != null) {
                            resolvedFile = new File(path);
                        }
                    } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                        try {
                            Cursor cur = context.getContentResolver().query(uri,
                                    new String[]{MediaStore.Images.ImageColumns.DATA},
                                    null, null, null);
                            String path;
                            // A content URI with no rows gives a null path and so no file.
                            if (cur.moveToFirst()) {
                                int columnIndex = cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                                path = cur.getString(columnIndex);
                            } else {
                                path = null;
                            }
                            cur.close();
                            if (path != null) {
                                resolvedFile = new File(path);
                            }
                        } catch (Exception e) {
                            Logger.info(uri.toString());
                            e.printStackTrace();
                        }

                    }
                    outFile = resolvedFile;
                }
                // An unresolved item falls back to the thumbnail loader and ends the walk.
                if (outFile == null) {
                    CrashLogWriter.writeAsync("readbit:  googlebit pos === " + i);
                    loadGalleryThumb(i);
                    return;
                }
                int[] image = ViewUtils.getImageSize(outFile.getAbsolutePath());
                // Either side above 3000 pixels, for example 4000 x 2000, goes through the bitmap
                // loader capped at 1920 instead of being used directly.
                if (image != null && (image[0] > 3000 || image[1] > 3000)) {
                    //large
                    loadImageFromUri(Uri.fromFile(outFile),
                            false, i, false);
                    return;
                }
                // The item's path is replaced with the absolute file path, so later passes take
                // the direct file branch.
                GalleryActivity.selectedMedia.get(i).path = outFile.getAbsolutePath();
                TextDrawerConfig.fontIcons[i] = outFile.getAbsolutePath();
            }
        }
        MMKV kv = AppUtils.kv;
        kv.getString("filepaths", AppUtils.gson.toJson(GalleryActivity.selectedMedia));
        loadPictureInfo(0);
    }

    /**
     * Exporting or the settings flag restarts the preview; otherwise a non-zero value shows the
     * watermark and zero pauses playback.
     */
    public void updatePreviewState(int value) {
        if (isExporting || VDMakerApplication.config.isPro) {
            removeWatermark();
        } else if (value != 0) {
            isExporting = false;
            waterMarkView.setVisibility(View.VISIBLE);
            // The hint appears only when nothing has been edited yet.
            if (!dirty) {
                hintView.setVisibility(View.VISIBLE);
            }
            // Negative values show the watermark without changing its bitmaps; for example -1
            // shows it, 2 also sets bitmap set 1.
            if (value >= 1) {
                waterMarkView.setBitmaps(1);
            }
        } else {
            updatePlayState(false);
        }
    }

    /**
     * Removes the first sticker with this id from both the canvas and stickerList; even if the id
     * is not found, the editor is marked dirty and a history entry is still recorded.
     */
    public void removeSticker(int stickerid) {
        CrashLogWriter.writeAsync("editor-removesticker");
        boolean isText = false;
        for (int i = 0; i < stickerCanvas.getStickers().size(); i++) {
            final StickerItem item = stickerCanvas.getStickers().get(i);
            if (item.sticker.getTag() == stickerid) {
                isText = (item.sticker instanceof BaseStickerLayer);
                stickerCanvas.getStickers().remove(item);
                break;
            }
        }

        for (int i = 0; i < stickerList.size(); i++) {
            if (stickerList.get(i).getTag() == stickerid) {
                stickerList.remove(i);
                break;
            }
        }

        clearTransformPanel();
        // History type 4 stores a JSON snapshot of the remaining stickers, labelled as text or
        // sticker removal by the removed item's layer type.
        postCall(4,
                AppUtils.gson.toJson(stickerList),
                isText ? R.string.his_stickertextdel : R.string.his_stickerdel);
    }

    public void pickImage(int pos) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // The slot position doubles as the request code, so the result can be matched back to
            // its slot.
            startActivityForResult(intent, pos);
        } catch (Exception e) {
            e.printStackTrace();
            showError();
        }
    }

    /**
     * Background and editing loads show the progress dialog and are capped at 1080; other loads
     * are capped at 1920 with no dialog.
     */
    public final void loadImageFromUri(Uri imageUri, boolean fromBackground, int index, boolean forEditing) {
        if (fromBackground || forEditing)
            showProcessDialog("");
        ViewUtils.loadBitmap(getApplicationContext(), imageUri,
                (fromBackground || forEditing) ? 1080 : 1920,
                new BitmapSaveCallback(this,
                        fromBackground, index, imageUri, forEditing));
    }

    /**
     * Sets the single full-length overlay for the given effect index; -1 removes all overlays.
     */
    public void applyOverlay(int effectindex) {

        overlayIndex = effectindex;
        if (overlayList == null) {
            overlayList = new ArrayList<>();
        }
        if (bgOverlays == null) {
            bgOverlays = new ArrayList<>();
        }
        // The list is cleared on every call, so at most one overlay is active.
        bgOverlays.clear();

        if (overlayIndex != -1) {

            EffectItem effectItemTmp = null;
            for (EffectItem item : EffectManager.getInstance().allEffects) {
                if (item.index == effectindex) {
                    effectItemTmp = item;
                    break;
                }
            }
            currentEffectTag = effectItemTmp.subtitle;
            final String overpath = effectItemTmp.effectUrl;
            final ViOverlay viOverlay = new ViOverlay();

            // The overlay runs from 0 to the current total duration, covering the whole video.
            viOverlay.setStarttime(0);
            viOverlay.setStoptime(AdjustProgressBar.totalDuration);
            // An available effect uses its local file path; otherwise the stored effect URL is
            // used as given.
            viOverlay.setUri(effectItemTmp.available ? getPhotoPlayPath(overpath) :
                    overpath);
            viOverlay.setFilterid(effectItemTmp.group);
            bgOverlays.add(viOverlay);
            videoInfo.setOverlaylist(bgOverlays);

            viOverlay.setShowbit(effectItemTmp.available ? EffectManager.getInstance().getPreviewFile(effectItemTmp.previewUrl).getAbsolutePath()
                    : effectItemTmp.previewUrl);
            viOverlay.setRemote(effectItemTmp.available);
        }
        // Set again here so the -1 case also writes the now-empty list.
        videoInfo.setOverlaylist(bgOverlays);
        startPreview(savedShowTime, true);
    }

    /**
     * Stores the current project as a history entry under historyTag. An existing entry with the
     * same tag is replaced and moved to the front of the list, so each tag appears once, newest
     * first.
     */
    public void saveHistory(boolean isFirstPicSnap) {
        try {
            if (errorShown) {
                return;
            }
            HisListInfo hisInfo = null;
            // These are cleared before any early return, so they are reset even when nothing gets
            // saved.
            historyInfo2 = null;
            AppUtils.kv.putString("localhisuseinfp", "");
            // Nothing is saved while busy or with no pictures. The non-empty check also guards
            // dataList2.get(0) below.
            if (isBusy || dataList2 == null || dataList2.size() == 0)
                return;
            ArrayList<HisListInfo> histories = AppUtils.HistoryUtil.loadHistoryList();
            // On this path a matching entry is only removed and never created. With no match,
            // hisInfo stays null and the error below is shown.
            if (fromHistory && histories != null && histories.size() > 0) {
                for (HisListInfo hisItem : histories) {//查找同一标签的已有记录
                    if (hisItem.getHistag().equals(historyTag)) {
                        hisInfo = hisItem;
                        break;
                    }
                }
                if (hisInfo != null)
                    Logger.info(histories.remove(hisInfo));
            } else {
                if (histories == null) {
                    histories = new ArrayList<>();
                }
                if (histories.size() > 0) {
                    for (HisListInfo hisItem : histories) {//查找同一标签的已有记录
                        if (hisItem.getHistag().equals(historyTag)) {
                            hisInfo = hisItem;
                            break;
                        }
                    }
                }
                if (hisInfo == null) {
                    hisInfo = new HisListInfo();
                    hisInfo.setHistag(historyTag);
                } else {
                    Logger.info(histories.remove(hisInfo));
                }
            }
            if (hisInfo == null) {
                showError();
                return;
            }
            if (TextUtils.isEmpty(hisInfo.getName())) {
                // Builds a daily sequence name. For example, num 3 gives "yyyyMMdd-03" and num 12
                // gives "yyyyMMdd-12".
                int num = AppUtils.kv.getInt(AppUtils.formatDateTime(AppUtils.mode), 1);
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                String datastr = df.format(new Date());
                hisInfo.setName((num < 10) ? (datastr + "-0" + num) : (datastr + "-" + num));
            }
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            hisInfo.setUpdateTime(df.format(new Date()));
            hisInfo.setShowuri(dataList2.get(0).getLocaluri());
            hisInfo.setCode(currentCode);
            // The first-picture path is set only once. Later saves keep the path already stored.
            if (isFirstPicSnap && TextUtils.isEmpty(hisInfo.getFirsturi())) {
                hisInfo.setFirsturi(hisInfoDir + "firstshowpic.jpg");
            }
            hisInfo.setScale(ScaleRatioView.getSelpos());
            hisInfo.setData(AppUtils.gson.toJson(dataList2));
            hisInfo.setEffect(AppUtils.gson.toJson(overlayList));
            hisInfo.setAudio(AppUtils.gson.toJson(audioList));
            hisInfo.setSticker(AppUtils.gson.toJson(stickerList));
            hisInfo.setPicnum(addedCount);
            hisInfo.setVideotag(PreviewCache.nextId);
            hisInfo.setFrametag(videoInfo.getFramertag());
            hisInfo.setFramepos(videoInfo.getFramerpos());
            hisInfo.setToltime(AdjustProgressBar.totalDuration);
            // Inserting at index 0 puts the newest save first. This pairs with the earlier removal
            // of the same entry.
            histories.add(0, hisInfo);
            // Failures while persisting are only printed here and never reach the error handler
            // below.
            try {
                AppUtils.kv.putString("localhislist", AppUtils.gson.toJson(histories));
                if (isFirstPicSnap) {
                    saveSnapshot(hisInfo.getFirsturi());
                }
                if (isDirty) {
                    cleanTextStickerFiles();
                }
                histories.clear();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // refreshStatus and showError are posted to progressHandler instead of being called
            // directly in this catch block.
            progressHandler.post(new Runnable() {
                @Override
                public void run() {
                    VideoMakerActivity activity = VideoMakerActivity.this;
                    activity.dismissProgressDialog();
                    activity.showError();
                }
            });
        }
    }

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

            waveListener = new MusicTouchListener(this);


            musicChooser.setMusicstop(new MusicChooseCallback(this));

            MusicWavesView.setOntouch(waveListener);

            musicChooser.getBtn_back().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackFromMusic();
                }
            });
            musicChooser.getTopview().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackFromMusic();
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
                            new Handler(Looper.getMainLooper()).postDelayed(new MusicTabDelayRunnable(VideoMakerActivity.this), 200L);

                            // Nothing is added while isBusy is set or tryAcquire returns false.
                            // The method still returns afterwards.
                            if (!isBusy && tryAcquire()) {
                                showProcessDialog(getString(R.string.music_loading));
                                ViAudio viAudio = null;
                                selectedMusic = null;
                                try {
                                    if (mediaPlayer != null)
                                        VideoMakerActivity.this.releaseMediaPlayer();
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
                                    progressBar2.removeMusic(progressBar2.getSelmusicitem());
                                }
                                // A new clip starts at the playhead. marktime is clamped to at
                                // least 0, and the stop time comes from calcStoptime.
                                if (viAudio == null) {
                                    viAudio = new ViAudio();
                                    viAudio.setVideotime(progressBar2.getShowtime());
                                    viAudio.setMarktime(Math.max(0, progressBar2.getShowtime()));
                                    viAudio.setStoptime(progressBar2.getMusicLimit(progressBar2.getShowtime()));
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
                                    ViewUtils.enableItem(bottomPanel2.getCutll());
                                    ViewUtils.enableItem(bottomPanel2.getReplacell());
                                    ViewUtils.enableItem(bottomPanel2.getVolumell());
                                    ViewUtils.enableItem(bottomPanel2.getDelll());
                                    ViewUtils.enableItem(bottomPanel2.getSplitll());
                                    ViewUtils.disableItem(bottomPanel2.getAddmusicll());
                                    bottomPanel2.getAddmusicll().setVisibility(View.GONE);
                                    bottomPanel2.getReplacell().setVisibility(View.VISIBLE);
                                }

                                // Runs after setmusic, so audioList is synced after the bar has
                                // changed.
                                syncAudioList();
                                selectedIndex2 = -1;
                                musicChooser.getSelfadapter().setSelected(-1);
                                backsave(musicChooser);
                                // 250 ms later, the first two tabs are refreshed unless their
                                // header is showing.
                                progressHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        MusicChooseView mcv = musicChooser;
                                        mcv.getUserFavTab();
                                        if ((mcv.pager.getCurrentItem() == 1 || mcv.pager.getCurrentItem() == 0) && mcv.addMusicView.rl.getVisibility() != View.VISIBLE) {
                                            mcv.addMusicView.refresh(false);
                                        }
                                    }
                                }, 250L);
                                // Reset so that the next tap on the same item loads it again
                                // instead of toggling.
                                assetIndex = -1;
                                // Records a history step with a JSON snapshot of audioList. The
                                // label depends on whether this was a replace or an add.
                                postCall(2, AppUtils.gson.toJson(audioList), canMoveRight ? R.string.replacing_music : R.string.his_musicAdd);
                            }
                            return;
                        }
                        musicChooser.getSelfadapter().listener.onMusicSelected(-1, selectedmusic);
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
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
                        releaseMediaPlayer();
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
                        releaseMediaPlayer();

                        selectedIndex2 = clickidx;
                        // A negative index is accepted when the item itself is passed in, as the
                        // forwarded calls do.
                        if (clickidx >= 0 || selfMusicinfo != null) {
                            dirty2 = false;

                            if (selfMusicinfo != null) {
                                selectedMusic = selfMusicinfo;
                            } else {
                                selectedMusic = musicChooser.getList().get(clickidx);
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
                                MusicAdapter adapter = mcv.selfAdapter;
                                if (adapter != null) {
                                    LinearLayoutManager lm = mcv.layoutManager;
                                    int isel = adapter.selected;
                                    View vc = lm.findViewByPosition(isel);
                                    if (vc != null) {
                                        vc.getBottom();
                                        int lastVisible = mcv.layoutManager.findLastVisibleItemPosition();
                                        mcv.layoutManager.findViewByPosition(lastVisible).getTop();
                                        if (isel == lastVisible - 1 || isel == lastVisible) {
                                            throw null;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            playMusic(false);

                            CrashLogWriter.writeAsync("editor-selfmusicopen" + AppUtils.gson.toJson(selectedMusic));
                        }
                    } else {

                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                            mediaPlayer.pause();
                        } else if (mediaPlayer != null)
                            mediaPlayer.start();
                        else
                            playMusic(false);


                    }

                    SongAdapter ma = musicChooser.netAdapter;
                    if (ma != null) ma.setSelected(-1);


                }

                // status is used as an index into the chooser list. A negative value only releases
                // the player and stores it.
                @Override
                public void onStatus(int status) {
                    Logger.info("点击了 " + status);
                    releaseMediaPlayer();
                    if (status >= 0) {
                        selectedMusic = musicChooser.getList().get(status);
                        playMusic(false);
                    }
                    selectedIndex2 = status;
                }

                @Override
                public void onMusicSelected(int clickidx, SelfMusicinfo musicinfo) {
                    new Handler(Looper.getMainLooper()).postDelayed(new MusicTabDelayRunnable(VideoMakerActivity.this), 200L);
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
                                selectedMusic = musicChooser.getList().get(clickidx);
                            }
                            if (mediaPlayer != null)
                                releaseMediaPlayer();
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
                            progressBar2.removeMusic(progressBar2.getSelmusicitem());
                        }
                        if (viAudio == null) {
                            viAudio = new ViAudio();
                            viAudio.setVideotime(progressBar2.getShowtime());
                            viAudio.setMarktime(Math.max(0, progressBar2.getShowtime()));
                            Logger.info(viAudio.getMarktime());
                            viAudio.setStoptime(progressBar2.getMusicLimit(progressBar2.getShowtime()));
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
                        musicChooser.resetRecSelection();
                        progressBar2.setmusic(viAudio);
                        syncAudioList();
                        if (bottomPanel2 != null) {
                            // Clips of 2000 ms or less get cut and volume disabled. For example, a
                            // 1500 ms clip cannot be cut.
                            if (viAudio.getMusiclength() > 2000) {
                                ViewUtils.enableItem(bottomPanel2.getCutll());
                                ViewUtils.enableItem(bottomPanel2.getVolumell());
                            } else {
                                ViewUtils.disableItem(bottomPanel2.getCutll());
                                ViewUtils.disableItem(bottomPanel2.getVolumell());
                            }
                            ViewUtils.enableItem(bottomPanel2.getDelll());
                            ViewUtils.enableItem(bottomPanel2.getReplacell());
                            ViewUtils.enableItem(bottomPanel2.getSplitll());
                            ViewUtils.disableItem(bottomPanel2.getAddmusicll());
                            bottomPanel2.getAddmusicll().setVisibility(View.GONE);
                            bottomPanel2.getReplacell().setVisibility(View.VISIBLE);
                        }
                        musicChooser.getSelfadapter().setSelected(-1);
                        postCall(2, AppUtils.gson.toJson(audioList), R.string.his_musicAdd);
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
            ViewUtils.initPanel(musicChooser);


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
        ViewUtils.showMenu(mcv.countLayout, AppUtils.appContext);


        mcv.setVisibility(View.VISIBLE);
        previewView.setVisibility(View.VISIBLE);


    }

    public final void applyEditMode(int n) {
        // Playback is stopped and the panel hidden before the sticker scan decides which panel to
        // open.
        updatePlayState(false);
        setPanelVisibility(View.GONE);
        if (n == 1) {
            editorEngine.notifyItemChanged(6);
        }
        boolean b = false;
        if (stickerCanvas != null && stickerCanvas.getStickers() != null) {
            Iterator<StickerItem> iterator = stickerCanvas.getStickers().iterator();
            while (iterator.hasNext()) {
                StickerItem item = iterator.next();

                if (n == 1) {
                    // In mode 1 the loop stops at the first GIF sticker. When b ends up true, no
                    // type panel is opened and the toolbar is shown with true.
                    b = (item.sticker instanceof GifStickerView);
                } else {
                    if (n == 2
                            ? item.sticker.getSticker() != null && !item.sticker.getSticker().isIsgif() && item.sticker.getSticker().isIstextImage()
                            : item.sticker.getSticker() != null && !item.sticker.getSticker().isIsgif() && !item.sticker.getSticker().isIstextImage()) {
                        b = true;
                        continue;
                    }
                    b = false;
                }

                if (b) break;
            }
        }

        if (!b && hasEnoughTimeLeft()) {
            if (n == 1) {
                showGiphyPanel();
            } else if (n == 2) {
                openTextEditor();
            } else if (n == 0) {
                showStickerPanel();
            }
            showToolbarPanel(false);
        } else {
            showToolbarPanel(true);
        }

        // Applies to every mode, whichever panel was chosen above.
        progressBar2.setSelmenu(2);
    }

    public final void restorePreviewLayout() {
        bottomBar.setVisibility(View.GONE);
        isLocked = false;

        setOutputSize(stickerCanvas.getWidth(), stickerCanvas.getHeight(), false);
        fullscreenLayout.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.VISIBLE);
        fullscreenLayout.removeView(canvasLayout);
        ((RelativeLayout.LayoutParams)canvasLayout.getLayoutParams()).removeRule(13);
        try {
            // A view can have only one parent, and addView throws if it still has one, so the
            // canvas is detached first.
            if (canvasLayout.getParent() != null) {
                ((ViewGroup)canvasLayout.getParent()).removeView(canvasLayout);
            }
            // Index 0 puts the canvas first among bottomLayout2's children, so it is drawn beneath
            // its siblings.
            bottomLayout2.addView(canvasLayout, 0);

            // Undoes any full-screen scaling and sizes the texture view to the canvas. If anything
            // here throws, the exception is only printed and fullscreenLayout stays visible.
            canvasLayout.setScaleX(1.0f);
            canvasLayout.setScaleY(1.0f);
            textureView.getLayoutParams().width = canvasLayout.getWidth();
            textureView.getLayoutParams().height = canvasLayout.getHeight();
            fullscreenLayout.setVisibility(View.GONE);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void refreshStickerLayer() {
        int n = -1;
        // With nothing selected, the animation goes to every sticker whose tag matches
        // animatedSticker's sticker. Depth -1 is passed when there is no stickerAnimConfig.
        if (stickerCanvas.getImageTransformPanel().sticker == null || stickerCanvas.getImageTransformPanel().sticker.sticker == null) {
            final int tag = animatedSticker.sticker.getTag();
            for (int i = 0; i < stickerCanvas.getStickers().size(); ++i) {
                if (stickerCanvas.getStickers().get(i).sticker.getTag() == tag) {
                    final BaseSticker content = stickerCanvas.getStickers().get(i).sticker;
                    if (stickerAnimConfig != null) {
                        n = stickerAnimConfig.depth;
                    }
                    content.applyAnimation(n);
                }
            }
        }
        else {
            final BaseSticker content2 = stickerCanvas.getImageTransformPanel().sticker.sticker;
            if (stickerAnimConfig != null) {
                n = stickerAnimConfig.depth;
            }
            content2.applyAnimation(n);
        }
        startPreview(previewStart, true);
    }

    public void onMirrorClick(View view) {
        if (tryAcquire()) {
            // Nothing happens when no picture is selected.
            if (progressBar2.getselpic() == null) {
                return;
            }
            MediaUtils.logEvent("VideoMakerActivity", "pic", "Mirror");
            CrashLogWriter.writeAsync("editor-adjusttouch_editPicView-Mirror");
            // The change is made before the history snapshot, so the recorded state includes the
            // mirror. The list is then pushed to videoInfo and the preview redrawn at the current
            // time.
            progressBar2.getselpic().viData.setMirror();
            postCall(1, AppUtils.HistoryUtil.toJson(dataList2), R.string.his_mirror);
            videoInfo.setDatalist(dataList2);
            startPreview(progressBar2.getShowtime(), false);
        }
    }

    public void onRotateClick(View view) {
        if (tryAcquire() && progressBar2.getselpic() != null) {
            MediaUtils.logEvent("VideoMakerActivity", "pic", "Roate");
            CrashLogWriter.writeAsync("editor-adjusttouch_editPicView-Roate");
            progressBar2.getselpic().viData.setRotate();
            for (int i = 0; i < stickerCanvas.getDiyStickers().size(); ++i) {
                VideoSticker videoSticker = (VideoSticker)stickerCanvas.getDiyStickers().get(i).sticker;
                if (progressBar2.getselpic().viData.getTag() == videoSticker.getTag()) {
                    Logger.logExecute();
                    Matrix matrix = new Matrix();
                    matrix.postRotate(progressBar2.getselpic().viData.getRotate());
                    Matrix matrix2 = new Matrix();
                    // Centres the picture on the canvas. Example: a canvas width of 1080 and a
                    // picture width of 720 give an x offset of (1080 - 720) / 2 = 180.
                    matrix2.postTranslate((stickerCanvas.getWidth() - progressBar2.getselpic().viData.getPoswidth()) / 2.0f, (stickerCanvas.getHeight() - progressBar2.getselpic().viData.getPosheight()) / 2.0f);
                    // Only the DIY sticker whose tag equals the selected picture's tag is rebuilt.
                    // Its three matrices are replaced together: rotation, centring, and a fresh
                    // translate matrix. This happens before the transform is pushed to the
                    // sticker.
                    stickerCanvas.getDiyStickers().get(i).matrices.savedMatrix = matrix;
                    stickerCanvas.getDiyStickers().get(i).matrices.imageMatrix = matrix2;
                    stickerCanvas.getDiyStickers().get(i).matrices.translateMatrix = new Matrix();
                    videoSticker.setMatrix(stickerCanvas.getDiyStickers().get(i).getFullMatrix());
                    videoSticker.snapToCenter();
                    Matrix translateMatrix = new Matrix();
                    // Fits the rotated picture inside the canvas by taking the smaller of the two
                    // ratios. Example: a 1080 x 1080 canvas and a 720 x 1280 picture give
                    // 1080/1280 = 0.84375 and 1080/720 = 1.5, so the scale is 0.84375. A scale of
                    // exactly 1 leaves the identity translate matrix from above in place.
                    float n = stickerCanvas.getHeight() / (float)progressBar2.getselpic().viData.getShowheight();
                    float n2 = stickerCanvas.getWidth() / (float)progressBar2.getselpic().viData.getShowwidth();
                    float scale = Math.min(n, n2);
                    if (scale != 1.0f) {
                        translateMatrix.postScale(scale, scale);
                        stickerCanvas.getDiyStickers().get(i).matrices.translateMatrix = translateMatrix;
                        videoSticker.setMatrix(stickerCanvas.getDiyStickers().get(i).getFullMatrix());
                        videoSticker.snapToCenter();
                    }
                }
            }
            postCall(1, AppUtils.HistoryUtil.toJson(dataList2), R.string.his_rotate);
            videoInfo.setDatalist(dataList2);
            startPreview(progressBar2.getShowtime(), false);
        }
    }

    public final void alignTextSticker(TextInfoBean infoBean) {
        infoBean.isEdit = false;
        StickerItem selectedSticker = stickerCanvas.getStickerRenderable();
        Matrix matrix = selectedSticker.matrices.imageMatrix;
        final float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);

        Matrix matrix2 = selectedSticker.matrices.translateMatrix;

        final float[] matrixValues2 = new float[9];
        matrix2.getValues(matrixValues2);

        // Must stay equal to the 0.8 used when the text bitmap is rendered in onEventMainThread.
        // The offset below re-centres the shrunken box. Example: width 200 shrinks to 160, so the
        // translation moves by (200 - 160) / 2 = 20.
        float scale = 0.8f;
        infoBean.scale = matrixValues2[0] * scale;
        infoBean.translationX = matrixValues[2] - infoBean.translationX + infoBean.translationX - (infoBean.width - infoBean.width * scale) / 2;
        infoBean.translationY = matrixValues[5] - infoBean.translationY + infoBean.translationY - (infoBean.height - infoBean.height * scale) / 2;

        float[] values = new float[9];
        selectedSticker.getFullMatrix().getValues(values);
        // Reads the rotation back out of the final transform. For a rotation of θ, MSKEW_X is -sin
        // θ and MSCALE_X is cos θ, so atan2 gives -θ and the sign flip restores it. Example: 30°
        // gives skewX -0.5 and scaleX 0.866, so atan2 is -30° and rotate is 30. A uniform scale
        // multiplies both values equally and leaves the angle unchanged.
        infoBean.rotate = -(float) (Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]) * (180 / Math.PI));

        Logger.info(infoBean);
        if (addTextSticker(BitmapFactory.decodeFile(infoBean.saveLocalPath), "text_sticker", infoBean) != null) {
            Matrix matrix3 = new Transformation().getMatrix();
            matrix3.preScale(0.8f, 0.8f);
        }

        MyStickerCanvasView canvas = stickerCanvas;
        StickerItem renderable = canvas.getStickerRenderable();
        float[] scaleValues = new float[9];
        renderable.matrices.translateMatrix.getValues(scaleValues);
        float scaleX = canvas.fromScaleX = scaleValues[0];
        float scaleY = canvas.fromScaleY = scaleValues[4];
        canvas.toScaleX = scaleX;
        canvas.toScaleY = scaleY;
        // 150 ms animation of the new sticker's scale
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(150L);
        animator.addUpdateListener(canvas.new ScaleUpdateListener(renderable));
        animator.addListener(canvas.new ScaleEndListener(renderable));
        animator.start();
    }

    public void setBackgroundImage(String s, String filePath) {
        // An empty file path only shows an error toast and changes no picture data.
        if (TextUtils.isEmpty(filePath)) {
            MediaUtils.showShortToast(this.getText(R.string.errortoast).toString());
        }
        else {
            Logger.info(filePath);
            backgroundPanel.setshowfile(filePath);

            ViData viData = progressBar2.getshowtimepic();
            if (viData != null) {
                // Clears the colour, position and blur choices (-1) before the image file is
                // stored as the background.
                viData.setBackcolor(Color.BLACK);
                viData.setBgimgpos(-1);
                viData.setBgpos(-1);
                viData.setBlur(-1);

                MediaUtils.logEvent("VideoMakerActivity", "piceditbc", "img" + filePath);
                CrashLogWriter.writeAsync("piceditbcimg" + filePath);

                viData.setBackfilename(filePath);
                if (!TextUtils.isEmpty(filePath)) {
                    viData.setChoosePicName(filePath);
                }
                if (!TextUtils.isEmpty(s)) {
                    viData.setChoosebgfile(s);
                }
                viData.setChoosePic(true);
                viData.setUserPicBg(true);
                // The picture is updated and pushed to videoInfo before the preview refresh. The
                // history snapshot is taken last, after all changes.
                applyBackgroundBlur(viData);
                videoInfo.setDatalist(dataList2);
                startPreview(progressBar2.getShowtime(), false);
                postCall(1, AppUtils.HistoryUtil.toJson(dataList2), R.string.his_Backgrounds);
            }
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // -1 is Activity.RESULT_OK. Cancelled results and results without an Intent are ignored.
        if (i2 == -1 && intent != null) {
            if (i == 1688) {
                if (this.backgroundPanel != null) {
                    Uri data = intent.getData();
                    String realPath = MediaUtils.getRealPath(this, data);
                    if (TextUtils.isEmpty(realPath)) {
                        MediaUtils.showShortToast(getText(R.string.errortoast).toString());
                        return;
                    }
                    String absolutePath = new File(realPath).getAbsolutePath();
                    // A file that already has a mapped copy uses that copy as the background and
                    // skips the size check.
                    if (MediaUtils.hasMapping(absolutePath)) {
                        setBackgroundImage(absolutePath, MediaUtils.getMappedPath(absolutePath));
                        return;
                    }
                    int[] imageSize = ViewUtils.getImageSize(absolutePath);
                    // Images wider or taller than 2000 px go through loadImageFromUri instead of
                    // being used directly. Only the direct path below applies the background to
                    // all pictures.
                    if (imageSize[0] > 2000 || imageSize[1] > 2000) {
                        loadImageFromUri(data, true, -1, false);
                        return;
                    }
                    setBackgroundImage(absolutePath, absolutePath);
                    if (backgroundPanel.isAllSelected()) {
                        MediaUtils.showShortToast(this.getText(R.string.applied_to_all).toString());
                        applyPicBackground();
                    }
                }
            }
            else if (i == 1003) {
                Logger.logExecute();
                MediaUtils.logEvent("VideoMakerActivity", "unLockWatermark", "ok");
            }
            else if (i == 1689) {
                Uri data2 = intent.getData();
                String realPath2 = MediaUtils.getRealPath(this, data2);
                if (TextUtils.isEmpty(realPath2)) {
                    MediaUtils.showShortToast(getText(R.string.errortoast).toString());
                    return;
                }
                String absolutePath2 = new File(realPath2).getAbsolutePath();
                if (MediaUtils.hasMapping(absolutePath2)) {
                    // A mapped file is added as a sticker at once. Otherwise the image is loaded
                    // from the URI with the sticker flag set.
                    addLocalSticker(MediaUtils.getMappedPath(absolutePath2));
                }
                else {
                    loadImageFromUri(data2, false, -1, true);
                }
            }
            else {
                if (i == 1001) {
                    this.setPanelVisibility(0);
                    this.effectUnlockView.setVisibility(View.GONE);
                }
                else {
                    if (i != 19) {
                        if (i == 20) {
                            if (intent.getData() != null) {
                                MusicChooseView chooser = this.musicChooser;
                                if (chooser != null) {
                                    Uri data3 = intent.getData();
                                    try {
                                        String uriText = data3.toString();
                                        String prefix = AppUtils.rootDir;
                                        String musicFile;
                                        if (uriText.contains(prefix)) {
                                            // When the URI text contains the app path prefix, the
                                            // file path is rebuilt from the prefix plus the text
                                            // that follows it. Otherwise it is resolved through
                                            // the content resolver.
                                            musicFile = prefix + data3.toString().split(prefix)[1];
                                        } else {
                                            try {
                                                musicFile = MediaUtils.getRealPath(AppUtils.appContext, data3);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                musicFile = null;
                                            }
                                        }
                                        if (!TextUtils.isEmpty(musicFile)) {
                                            ArrayList<SelfMusicinfo> musicList = chooser.musicList;
                                            if (musicList != null && musicList.size() > 0) {
                                                for (SelfMusicinfo musicinfo : chooser.musicList) {
                                                    // A song counts as already added when either its
                                                    // path or its URI matches. In that case it is
                                                    // selected and scrolled to instead of being added
                                                    // again.
                                                    if (!musicinfo.getPath().equals(musicFile)
                                                            && !musicinfo.getUri().equals(data3.toString())) {
                                                        continue;
                                                    }
                                                    // already in the list: select it and scroll to it
                                                    int indexOf = chooser.musicList.indexOf(musicinfo);
                                                    chooser.selfAdapter.setSelected(indexOf);
                                                    chooser.selfAdapter.notifyItemChanged(indexOf, null);
                                                    chooser.addMusicView.getMyrec().scrollToPosition(indexOf);
                                                    return;
                                                }
                                            }
                                            // The duration is read by preparing a MediaPlayer
                                            // synchronously and releasing it straight away. Any
                                            // failure here is caught below and the result is
                                            // dropped.
                                            MediaPlayer player = new MediaPlayer();
                                            player.setDataSource(chooser.getContext(), data3);
                                            player.prepare();
                                            int duration = player.getDuration();
                                            player.release();
                                            SelfMusicinfo musicinfo = new SelfMusicinfo(duration, data3, musicFile);
                                            if (chooser.musicList == null) {
                                                ArrayList<SelfMusicinfo> list = chooser.musicList = new ArrayList<>();
                                                chooser.selfAdapter.setMusicList(list);
                                            }
                                            chooser.musicList.add(0, musicinfo);
                                            // The shown rows are a copy of the list; the new song heads them too.
                                            chooser.selfAdapter.displayed.add(0, musicinfo);
                                            chooser.selfAdapter.notifyDataSetChanged();
                                            chooser.selfAdapter.notifyItemChanged(0, null);
                                            MusicAdapter adapter = chooser.selfAdapter;
                                            adapter.setSelected(0);
                                            adapter.notifyItemInserted(0);
                                            // The new song was inserted at position 0, so a song
                                            // that was already playing moved down one row. Its
                                            // play position is shifted by one to keep pointing at
                                            // it.
                                            int playPosition = adapter.lastPlaying;
                                            if (playPosition != -1) {
                                                adapter.setPlaying(playPosition + 1);
                                            }
                                            adapter.notifyDataSetChanged();
                                        }
                                        return;
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        return;
                                    }
                                }
                            }
                            return;
                        }
                        if (i == 21) {
                            ArrayList<TrimState> selectedMedia = GalleryActivity.selectedMedia;
                            if (selectedMedia != null && selectedMedia.size() > 0) {
                                // Marks the screen busy while the new gallery selection is loaded.
                                // An empty or null selection leaves everything unchanged.
                                this.busy = true;

                                if (this.dataList == null) {
                                    this.dataList = new ArrayList<>();
                                }
                                this.dataList.clear();

                                // These arrays hold one slot per selected item and are resized on
                                // every new selection.
                                TextDrawerConfig.fontLabels = new String[GalleryActivity.selectedMedia.size()];
                                TextDrawerConfig.fontIcons = new String[GalleryActivity.selectedMedia.size()];
                                TextDrawerConfig.fontSizes = new float[GalleryActivity.selectedMedia.size()];
                                TextDrawerConfig.fontOffsets = new float[GalleryActivity.selectedMedia.size()];

                                // The cancel flag is cleared before loading starts at index 0.
                                PreviewLoader.cancelled = false;

                                loadGalleryPaths(0);

                                if (this.guideView == null) {
                                    this.guideView = (GuideView) this.findViewById(R.id.guideview);
                                }
                                if (this.progressBar2 != null && this.progressBar2.getList() != null) {
                                    this.guideView.setpicnum(this.progressBar2.getList().size());
                                    this.guideView.showStep(2);
                                }
                                return;
                            }
                        }
                        return;
                    }

                    this.setPanelVisibility(0);
                    this.effectUnlockView.setVisibility(View.GONE);
                    this.musicOptions.setVisibility(View.GONE);
                }
                this.startPreview(1, true);
            }
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_editor2);

        // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON.
        this.getWindow().addFlags(128);
        try {
            this.initActivity();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            this.showError();
            // On a failed setup the screen returns to MainActivity, unless memory is low. In that
            // case it stays and continues with the rest of onCreate.
            if (!AppUtils.isLowMemory) {
                this.finishAndOpen(MainActivity.class);
                return;
            }
        }
        DownloadManager.activityContext = this;
        if (HistoryInfo.store == null) {
            HistoryInfo.getStore();
        }
        // Edit history starts empty for each editor session, with keys counting from 1.
        HistoryInfo.store.clear();
        HistoryInfo.keySequence = 1;


        final PowerManager powerManager = (PowerManager) this.getSystemService("power");
        // 6 is PowerManager.SCREEN_DIM_WAKE_LOCK. It is acquired without a timeout.
        this.wakeLock = powerManager.newWakeLock(6, "VideoMakerActivity");
        if (this.wakeLock != null) {
            this.wakeLock.acquire();
        }


        this.adBannerLayout = findViewById(R.id.fl_ad_banner);
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int heightPixels = displayMetrics.heightPixels;
        boolean b = false;
        final AppSettings config = VDMakerApplication.config;
        // The banner is hidden for pro users, when banner ads are off, or when the screen is under
        // 1280 px tall. A deferred guide is shown in that case.
        if (!config.bannerEnabled || config.isPro) {
            b = true;
        }
        // no banner without banner ads or on short screens
        if (b || heightPixels < 1280) {
            this.adBannerLayout.setVisibility(View.GONE);
            if (this.adShowDeferred) {
                this.showNextGuide();
            }
        } else {
            BannerAdHelper bannerAdHelper = new BannerAdHelper(this, this.adBannerLayout);
            bannerAdHelper.listener = new AnimationCallbackAdapter(this);
            bannerAdHelper.load();
        }
        // The rewarded ad that unlocks pro items and the watermark, for users who are not pro.
        if (config.rewardEnabled && !config.isPro) {
            this.rewardAdLoader = new RewardAdLoader(this, 30L);
        }

        // The full-screen ad check runs 500 ms after creation.
        progressHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppSettings cfg = VDMakerApplication.config;
                boolean show = cfg.fullAdEnabled && !cfg.isPro;

                // Without the full ad enabled, it still shows when the on-resume option is set,
                // the user is not pro, and fromHistory is true.
                if (!show && cfg.fullAdOnResume && !cfg.isPro && fromHistory) {
                    show = true;
                }

                if (show) {
                    Objects.requireNonNull(VideoMakerActivity.this);
                    MediaUtils.logEvent("VideoMakerActivity", "AdmobFull", "VideoMakerActivity");
                    InterstitialAdHelper.showInterstitialAd();
                }
            }
        }, 500L);
    }

    @Subscribe
    public void onEventMainThread(final Map<String, Object> map) {
        final String s = (String)map.get("type");
        if ("refresh_text_bit".equals(s)) {
            // ignore further refreshes for one second
            if (!this.autoPlay) {
                this.autoPlay = true;
                final TextStickerView textStickerView = (TextStickerView)map.get("text_sticker_view");
                Logger.logExecute();
                if (textStickerView != null && textStickerView.info != null) {
                    final int width = textStickerView.getWidth();
                    final int height = textStickerView.getHeight();
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    final Canvas canvas = new Canvas(bitmap);
                    Matrix matrix = new Matrix();
                    // The text view is drawn at 0.8 of its size. alignTextSticker uses the same
                    // 0.8 factor, so the saved text info matches this bitmap.
                    matrix.setScale(0.8f, 0.8f);
                    canvas.setMatrix(matrix);
                    textStickerView.draw(canvas);
                    // Crops the drawn bitmap to the area the 0.8 canvas scale actually covered,
                    // rounding to the nearest pixel. Example: a 300 x 125 view gives (int)(240.5)
                    // = 240 and (int)(100.5) = 100.
                    Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int)(width * 0.8f + 0.5f), (int)(height * 0.8f + 0.5f));
                    bitmap.recycle();
                    this.addTextSticker(scaledBitmap, "text_sticker", textStickerView.info);
                }
                else {
                    Logger.info(textStickerView.info);
                }
                this.progressHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VideoMakerActivity.this.autoPlay = false;
                    }
                }, 1000L);
            }
        }
        else if ("updateMaterial".equals(s)) {
            final StickerTabView stickerTabView = this.stickerTabView;

            Objects.requireNonNull(stickerTabView);
            ProChecker.initBanners();
            StickerManager.getInstance().loadStickers();
            // The tabs and pager are rebuilt from reloaded materials. Both are set to index 2 so
            // the tab strip and the page stay in step.
            stickerTabView.tabLayout.setup(stickerTabView.getContext(), stickerTabView.pager, ViewUtils.getStickerTabTitles());
            stickerTabView.pagerAdapter = new BannerPagerAdapter(AppUtils.appContext);
            stickerTabView.pagerAdapter.clickListener = stickerTabView.new TabStickerClickListener();
            stickerTabView.pager.setAdapter(stickerTabView.pagerAdapter);

            stickerTabView.pager.setCurrentItem(2);
            stickerTabView.tabLayout.setCurrentTab(2);

        }
        else if ("is_start_from_notify".equals(s)) {
            // Opening from a notification clears the static active flag.
            VideoMakerActivity.isActive = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pro users get no banner, and cancelPreview runs on every resume while pro.
        if (VDMakerApplication.config.isPro) {
            adBannerLayout.setVisibility(View.GONE);
            removeWatermark();
        }

        if (this.guideView == null) {
            this.guideView = this.findViewById(R.id.guideview);
        }

        GuideView guide = this.guideView;
        // Bind the guide hint views the first time they are needed
        if (guide.guideText == null) {
            guide.guideText = (GuideTextView) guide.findViewById(R.id.guidetext);
            guide.touchScaleAnim = (LottieAnimationView) guide.findViewById(R.id.touchscale);
            guide.touchScaleText = (TextView) guide.findViewById(R.id.touchscaletv);
            guide.touchScaleText.setTypeface(null);
            guide.touchScaleText.setText(AppUtils.appContext.getString(R.string.guidetouchscale));
            guide.longTouchSwapView = guide.findViewById(R.id.longtouchswap);
            guide.longTouchSwapText = (TextView) guide.findViewById(R.id.longtouchswaptv);
            guide.longTouchSwapText.setTypeface(null);
            guide.longTouchSwapText.setText(AppUtils.appContext.getString(R.string.guidelongtouchswap));
            guide.touchOutView = guide.findViewById(R.id.touchout);
            guide.touchOutText = (TextView) guide.findViewById(R.id.touchouttv);
            guide.touchOutText.setTypeface(null);
            guide.touchOutText.setText(AppUtils.appContext.getString(R.string.guidetouchout));
            guide.longTouchMoveView = guide.findViewById(R.id.longtouchmove);
            guide.longTouchMoveText = (TextView) guide.findViewById(R.id.longtouchmovetv);
            guide.longTouchMoveText.setTypeface(null);
            guide.longTouchMoveText.setText(AppUtils.appContext.getString(R.string.guidelongtouchmove));
            guide.touchDragView = guide.findViewById(R.id.touchDrag);
            guide.touchDragText = (TextView) guide.findViewById(R.id.touchdragtv);
            guide.touchDragText.setTypeface(null);
            guide.touchDragText.setText(AppUtils.appContext.getString(R.string.guidetouchout));
            guide.touchAdjustScaleView = guide.findViewById(R.id.touchadjustscale);
            guide.touchAdjustScaleText = (TextView) guide.findViewById(R.id.touchadjustscaletv);
            guide.touchAdjustScaleText.setTypeface(null);
            guide.touchAdjustScaleText.setText(AppUtils.appContext.getString(R.string.guidetouchtime));
        }
        // The listener is created once, but it is put in the static PreviewCache slot on every
        // resume, so preview progress always reaches the last resumed editor.
        if (callback == null) {
            callback = new PreviewRefreshListener(this);
        }
        PreviewCache.listener = callback;
        // The whole resume path is guarded so that a failure in one step leaves the screen open
        // instead of crashing it.
        try {
            if (musicOptions != null && musicOptions.getVisibility() == View.VISIBLE && VDMakerApplication.config.isPro) {
                musicOptions.getIvpro().setVisibility(View.GONE);
                ViewUtils.enableItem(musicOptions.getApply_all_tran());
            }
            if (effectPanel2 != null && effectPanel2.getVisibility() == View.VISIBLE && VDMakerApplication.config.isPro) {
                effectPanel2.setIsPro(false);
                ViewUtils.enableItem(musicOptions.getApply_all_tran());
            }
            this.isPaused = false;
            if (needExport) {
                needExport = false;
                this.exportAndShare();
            }
            if (this.notificationManager != null) {
                this.notificationManager.cancel(requestCode);
            }

            // When isDirty2 is set, the resume skips the preview restart and all reloads.
            if (this.isDirty2) {
                return;
            }

            if (this.isReady) {
                // The preview is rebuilt from the current canvas size after a busy period or in
                // full screen; cancelled must be cleared before the start call.
                if (this.isBusy || AppUtils.isFullScreen ) {
                    this.setOutputSize(BaseSticker.screenWidth, BaseSticker.screenHeight, false);
                    // Cleared here so onStop updates the play state again.
                    this.isBusy = false;
                    Logger.info(canvasLayout.getWidth()
                            + "   " + canvasLayout.getHeight());
                    PreviewLoader.cancelled = false;
                    this.startOpenglPreview(canvasLayout.getWidth(),
                            canvasLayout.getHeight());
                    this.onSurfaceReady();
                    CrashLogWriter.writeAsync("shareactivity_back");
                }

                if (!this.adShowDeferred) {
                    CrashLogWriter.writeAsync("loaddata_start");
                    this.loadIntentImages();
                    if (stickerCanvas != null) {
                        this.stickerCanvas.reset();
                    }
                    if (this.guideView == null) {
                        this.guideView = (GuideView) this.findViewById(R.id.guideview);
                    }

                    if (GalleryActivity.selectedMedia != null && GalleryActivity.selectedMedia.size() != 0) {
                        this.guideView.setpicnum(GalleryActivity.selectedMedia.size());
                    }
                    this.guideView.setpicnum(0);
                }
                this.stickerCanvas.setVisibility(View.VISIBLE);
                this.stickerCanvas.refreshStickers();
                if (this.dataList2 != null) {
                    this.progressBar2.invalidate();
                    progressBar2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger.info(AppUtils.getScreenHeight());
                            Logger.info(canTouchView.getHeight());
                        }
                    }, 1000);

                    if (stickerTabView != null
                            && stickerTabView.getVisibility() == View.VISIBLE) {
                        Logger.logExecute();
                        // The page index comes from the pager, so a failed lookup or reload is
                        // logged and ignored.
                        try {
                            stickerTabView.pagerAdapter.pageViews[stickerTabView.pager.getCurrentItem()].loadStickers();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (mediaPlayer != null && !TextUtils.isEmpty(musicPath)) {
                        mediaPlayer.stop();
                    }
                    this.getSeekPosition();
                    CrashLogWriter.writeAsync("onresume end");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // While busy, the play state is left as it is.
        if (!this.isBusy) {
            updatePlayState(false);
        }
        MusicWavesView.resetPlayback();
        // A failed history save must not stop the rest of the cleanup.
        try {
            this.saveHistory(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // Selections are cleared so that no track shows as chosen when the screen comes back.
        if (musicChooser != null) {
            assetIndex = -1;
            selectedIndex2 = -1;
            if (musicChooser.netAdapter != null) {
                musicChooser.netAdapter.setSelected(-1);
            }
            if (musicChooser.getSelfadapter() != null) {
                musicChooser.getSelfadapter().setSelected(-1);
            }
        }
    }

    public void finishAndOpen(Class<?> targetActivityClass) {
        Intent transIntent = null;
        // With a null target the editor only closes; nothing else is opened and no toast is shown.
        if (targetActivityClass != null) {
            transIntent = new Intent(VideoMakerActivity.this, targetActivityClass);
            VideoMakerActivity.this.startActivity(transIntent);
            VideoMakerActivity.this.overridePendingTransition(0, 0);
            Toast.makeText(AppUtils.context, fromHistory ? R.string.savedraft2 : R.string.save_to_draft,
                    Toast.LENGTH_SHORT).show();
            VideoMakerActivity.instances.remove(VideoMakerActivity.this);
        }
        stopFfmpeg();
        showProcessDialog("");
        this.dismissProgressDialog();
        if (this.rootLayout != null) {
            this.rootLayout.removeAllViews();
        }
        CrashLogWriter.writeAsync("editor-close");
        PreviewLoader.shutdown();
        fromHistory = false;
        AppUtils.isLowMemory = false;
        finish();
        // The interstitial is shown only after finish(), and only when ads are on and the user is
        // not pro.
        boolean boo = (VDMakerApplication.config.adsEnabled && !VDMakerApplication.config.isPro);
        if (boo) {
            MediaUtils.logEvent("VideoMakerActivity", "AdmobFull", "backToHome");
            InterstitialAdHelper.showInterstitialAd();
        }
    }

    /**
     * Fits the canvas to the selected aspect ratio inside the free screen area and lays each photo
     * out again for the new size. Example: a 1080x2000 screen at density 3 leaves 2000-690 px, so
     * maxHeight = min(1080, 1310) = 1080; at 16:9 the ratio is about 1.778 and the canvas becomes
     * 1080x607.
     */
    public final void adjustLayoutScale(ArrayList<ViData> dataList) {
        /* 设置画布的大小 */
        float ratio = (float) ScaleRatioView.getposw() / ScaleRatioView
                .getposh();
        float maxWidth = AppUtils.getScreenWidth();
        float maxHeight = Math.min(maxWidth, AppUtils.getScreenHeight() - AppUtils.dpToPx(230));
        float scaleWidth = maxWidth;
        float scaleHeight = maxHeight;
        if (maxWidth / maxHeight > ratio) {
            scaleWidth = maxHeight * ratio;
        } else {
            scaleHeight = maxWidth / ratio;
        }
        // Keeps the fitted height inside maxHeight and keeps the width on the same ratio.
        if (scaleHeight > maxHeight) {
            scaleHeight = maxHeight;
            scaleWidth = maxHeight * ratio;
        }
        ViewGroup.LayoutParams canvasParams = canvasLayout.getLayoutParams();
        // The outer layout is a square of screen width; saveSnapshot relies on the sticker canvas
        // being centred in it.
        canvasParams.width = canvasParams.height = (int) maxWidth;
        canvasLayout.setLayoutParams(canvasParams);
        // New layout params only apply on the next layout pass, so these still hold the old size.
        int origWidth = this.stickerCanvas.getWidth();
        int origHeight = this.stickerCanvas.getHeight();
        ViewGroup.LayoutParams stickerCanvasParams = this.stickerCanvas
                .getLayoutParams();
        stickerCanvasParams.width = (int) scaleWidth;
        stickerCanvasParams.height = (int) scaleHeight;
        this.stickerCanvas.setLayoutParams(stickerCanvasParams);
        // Stickers are rescaled only after a change and only when both sizes exceed 10 px, which
        // skips a canvas that has not been laid out yet.
        if (hasChanges && origWidth > 10 && origHeight > 10
                && stickerCanvasParams.width > 10
                && stickerCanvasParams.height > 10) {

            this.stickerCanvas.needRescale = true;
            this.stickerCanvas.oldWidth = origWidth;
            this.stickerCanvas.oldHeight = origHeight;
            this.stickerCanvas.newWidth = stickerCanvasParams.width;
            this.stickerCanvas.newHeight = stickerCanvasParams.height;
        }
        // These static sizes drive setOutputSize and every photo placement below.
        BaseSticker.screenWidth = stickerCanvasParams.width;
        BaseSticker.screenHeight = stickerCanvasParams.height;
        this.setOutputSize(BaseSticker.screenWidth,
                BaseSticker.screenHeight, false);
        // The stickers are cleared because addDiySticker adds each photo again below.
        if (this.stickerCanvas != null) {
            if (this.stickerCanvas.getDiyStickers() != null && this.stickerCanvas.getDiyStickers().size() > 0) {
                this.stickerCanvas.getDiyStickers().clear();
            }
        }

        /* 得到画布的宽高比例 */
        float canvasRatio = (float) BaseSticker.screenWidth
                / BaseSticker.screenHeight;
        // The frame comes from videoInfo when it exists, otherwise from history; a tag other than
        // -1 is applied by tag, otherwise by position.
        if (videoInfo == null)
        {
            if (historyInfo != null)
            {
                if (historyInfo.getFrametag() != -1) {
                    this.applyFrame(historyInfo.getFrametag(), true);
                } else {
                    this.applyFrame(historyInfo.getFramepos(), false);
                }
            }
        } else {
            this.applyFrame(videoInfo.getFramertag(),
                    videoInfo.getFramertag() != -1);
        }

        // With no new list, the current photos are placed again on the resized canvas; with a new
        // list, that list replaces them.
        if (dataList == null) {
            if (dataList2 != null && dataList2.size() > 0) {
                for (ViData vidata : dataList2) {
                    // Items with bitscale 0 are skipped, so 1 / bitscale below never divides by
                    // zero. Example: on a 1080x607 canvas (ratio 1.778), a photo of ratio 1.0 gets
                    // height 607 and width 1.0 / 1.778 * 1080 = 607.
                    if (vidata.getBitscale() != 0) {
                        vidata.setShowcenterx(BaseSticker.screenWidth / 2);
                        vidata.setShowcentery(BaseSticker.screenHeight / 2);
                        float showratio2 = vidata.getBitscale();
                        if (showratio2 >= canvasRatio) {
                            vidata.setShowwidth(BaseSticker.screenWidth);
                            vidata.setShowheight(canvasRatio / showratio2
                                    * BaseSticker.screenHeight);
                        } else {
                            vidata.setShowheight(BaseSticker.screenHeight);
                            vidata.setShowwidth(showratio2 / canvasRatio
                                    * BaseSticker.screenWidth);
                        }
                        // Position info is taken from the unrotated size, before any quarter-turn
                        // adjustment.
                        vidata.setposinfo();
                        // A turn of 90 or 270 degrees swaps width and height, so the fit uses the
                        // inverse ratio.
                        if (vidata.getRotate() % 180 != 0) {
                            float bitamp = 1 / vidata.getBitscale();
                            if (bitamp >= canvasRatio) {
                                vidata.setShowwidth(BaseSticker.screenWidth);
                                vidata.setShowheight(canvasRatio / bitamp
                                        * BaseSticker.screenHeight);
                            } else {
                                vidata.setShowheight(BaseSticker.screenHeight);
                                vidata.setShowwidth(bitamp / canvasRatio
                                        * BaseSticker.screenWidth);
                            }
                        }
                        this.addDiySticker(vidata);
                    }
                }
                String json = AppUtils.gson.toJson(dataList2);
                saveHistoryEntry(1, json);
                videoInfo.setDatalist(dataList2);
            }
        } else {
            if (dataList2 != null) {
                // The previous list is emptied, and the caller's list is then kept as the live
                // list.
                dataList2.clear();
            }
            dataList2 = dataList;
            this.refreshTimeline();
        }
        CrashLogWriter.writeAsync("setlayoutscaleend:  suw="
                + BaseSticker.screenWidth + "  suh=" + BaseSticker.screenHeight);
    }

    /**
     * Renders preview plus stickers into a small thumbnail and stores it under cachePath in both
     * the disk and memory caches. Example: a 1080x607 canvas at density 3 gives rs = 607/360 =
     * 1.686 and a 640x640 scaled image.
     */
    public final void saveSnapshot(String cachePath) {
        Logger.info(cachePath);
        Bitmap bitmap = this.textureView.getBitmap();
        // getBitmap returns null when the texture has no content yet; then nothing is saved.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        // For any ratio other than the first, the stickers are drawn offset by half the gap,
        // matching the centred canvas.
        if (ScaleRatioView.getSelpos() != 0) {
            canvas.translate(
                    (canvasLayout.getWidth() - this.stickerCanvas
                            .getWidth()) / 2,
                    (canvasLayout.getHeight() - this.stickerCanvas
                            .getHeight()) / 2);
        }
        try {
            this.stickerCanvas.draw(canvas);
            float rs = (float) Math.min(this.stickerCanvas.getWidth(),
                    this.stickerCanvas.getHeight()) / AppUtils.dpToPx(120);
            int wh = (int) (bitmap.getWidth() / rs);
            Bitmap tmpBitmap = Bitmap.createScaledBitmap(bitmap, wh, wh,
                    false);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.isRecycled();
                bitmap = null;
            }
            // The square image is cropped to the canvas ratio. Example: a 640 square image at 16:9
            // gives dy = 640 * (1 - 0.5625) / 2 = 140, so rows 140 to 500 fill a 640x360 bitmap.
            if (ScaleRatioView.getSelpos() != 0) {
                Bitmap nbitmap = Bitmap.createBitmap((int) (this.stickerCanvas.getWidth() / rs), (int) (this.stickerCanvas.getHeight() / rs), Bitmap.Config.ARGB_8888);
                Canvas ncanvas = new Canvas(nbitmap);
                Rect srcRect = new Rect(0, 0, tmpBitmap.getWidth(), tmpBitmap.getHeight());
                Rect dstRect = new Rect(0, 0, nbitmap.getWidth(), nbitmap.getHeight());
                Logger.info(ScaleRatioView.getposw() + "   " + ScaleRatioView.getposh());
                if (ScaleRatioView.getposw() > ScaleRatioView.getposh()) {
                    float temp = tmpBitmap.getHeight();
                    int dy = (int) (temp * (1 - (float) ScaleRatioView.getposh() / ScaleRatioView.getposw())) / 2;
                    srcRect.top += dy;
                    srcRect.bottom -= dy;
                } else {
                    float temp = tmpBitmap.getWidth();
                    int dx = (int) (temp * (1 - (float) ScaleRatioView.getposw() / ScaleRatioView.getposh())) / 2;
                    srcRect.left += dx;
                    srcRect.right -= dx;

                }
                ncanvas.drawBitmap(tmpBitmap, srcRect, dstRect, null);
                if (tmpBitmap != null && !tmpBitmap.isRecycled()) {
                    tmpBitmap.isRecycled();
                    tmpBitmap = null;
                }
                Logger.info(nbitmap.getWidth() + "  " + nbitmap.getHeight());
                tmpBitmap = nbitmap;
            }
            BitmapStore.saveBitmapToCache(cachePath, tmpBitmap);
            BitmapLoader.bitmapCache.put(cachePath, tmpBitmap);
            if (tmpBitmap != null && !tmpBitmap.isRecycled()) {
                tmpBitmap.isRecycled();
                tmpBitmap = null;
            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds overlayList in timeline order, skipping null slots; every other entry must be an
     * EffectClip.
     */
    public final void collectOverlays() {
        overlayList.clear();
        for (int i = 0; i < progressBar2.getListeffect().size(); i++) {
            if (progressBar2.getListeffect().get(i) != null) {
                overlayList.add(progressBar2.getListeffect().get(i).overlay);
            }
        }
        Logger.info(overlayList.size());
    }

    /**
     * A null argument falls back to the sticker the canvas marked for removal; if both are null,
     * nothing happens.
     */
    public void deleteSticker(BaseSticker sticker) {
        if (sticker == null) {
            sticker = this.stickerCanvas.getCurRemoveSticker();
        }
        if (sticker != null) {
            int stickerId = sticker.getTag();
            this.removeSticker(stickerId);
            for (int i = 0; i < progressBar2.getListstickers().size(); i++) {
                // The clip index in getListstickers is used as the index into stickerClips, so
                // both lists must stay in the same order.
                if (progressBar2.getListstickers().get(i).getTag() != stickerId) {
                    continue;
                }
                Logger.info(i);
                ArrayList<StickerClip> clips = progressBar2.stickers;
                if (clips != null && clips.size() > i) {
                    StickerClip clip = progressBar2.stickers.get(i);
                    // Unlink the clip from its neighbours before removing it
                    StickerClip prev = clip.previous;
                    if (prev != null) {
                        prev.next = clip.next;
                    }
                    StickerClip next = clip.next;
                    if (next != null) {
                        next.previous = prev;
                    }
                    progressBar2.stickers.remove(i);
                    clip.previous = null;
                    clip.next = null;
                    // Cleared so the timeline does not keep a reference to the removed clip.
                    progressBar2.selSticker = null;
                    progressBar2.updateLayerCount();
                    progressBar2.invalidate();
                    Logger.logExecute();
                }
                // Only the first clip with this id is handled.
                break;
            }
            // This runs whenever a sticker was resolved, even if no timeline clip matched.
            this.stickerCanvas.setTouchResult(false);
            this.clearTransformPanel();
        }

    }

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
            textSticker.info = progressBar2.getSelstickeritem().sticker.getTextInfoBean();
            textSticker.info.isEdit = true;
            AddTextView.bgBitmap = textureView.getBitmap();
            Intent intent = new Intent(this, AddTextActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
            overridePendingTransition(0, 0);
            //传参：宽、高、距离顶部、距离左边、角度
            StickerItem se = stickerCanvas.getStickerRenderable();
            float[] vd = new float[9];
            se.matrices.imageMatrix.getValues(vd);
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
                se.matrices.translateMatrix.getValues(vs1);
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
            se.getFullMatrix().getValues(f);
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
            Logger.info(e);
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
                if (progressBar2 != null) {
                    // When no frame store is visible the whole selection is cleared. Otherwise
                    // only the music and effect picks are dropped and their menus hidden.
                    if (progressBar2 != null &&
                            (stickerAnimationPanel == null || stickerAnimationPanel.getVisibility() == View.GONE)) {
                        progressBar2.clearSelection(false);
                    } else {
                        progressBar2.selMusic = null;
                        progressBar2.selEffect = null;
                        progressBar2.postInvalidate();
                        if (progressBar2.timelineCallback != null) {
                            ((EditMenuController) progressBar2.timelineCallback).showMusicMenu(false);
                            ((EditMenuController) progressBar2.timelineCallback).showTransitionMenu(false);
                        }
                    }
                    progressBar2.touching = false;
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
                    startPreview(1, true);
                    seekBar.setProgress(1);
                } else if (!hasPendingChange && !isLocked && progressBar2.getShowtime() >= AdjustProgressBar.totalDuration - 50) {
                    startPreview(1, true);
                } else {
                    // With a pending change, playback starts at previewStart. The exception is
                    // a visible effect panel whose current time lies strictly between
                    // previewStart and endTime; then it starts at that time.
                    if (hasPendingChange) {
                        showTime = previewStart;
                        if (effectPanel2 != null && effectPanel2.getVisibility() == View.VISIBLE) {
                            int showTime2 = progressBar2.getShowtime();
                            if (showTime2 > previewStart && progressBar2.getShowtime() < endTime) {
                                showTime = progressBar2.getShowtime();
                            }
                        }
                    } else if (isLocked) {
                        showTime = seekBar.getProgress();
                    } else {
                        showTime = progressBar2.getShowtime();
                    }
                    startPreview(showTime, true);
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
            // fromHistory selects between restoring a saved project and building a new one from
            // the gallery selection.
            if (fromHistory) {
                if (historyInfo == null) {
                    //没有历史记录
                    showError();
                } else {
                    //加载历史记录
                    videoInfo = new VideoInfo();
                    String datalist2 = historyInfo.getData();
                    if (!TextUtils.isEmpty(datalist2)) {
                        dataList2 = (ArrayList<ViData>) AppUtils.gson.fromJson(datalist2, new ViDataListType(this).getType());
                    }
                    int showError = 0;
                    if (dataList2 == null || dataList2.size() == 0) {
                        showError();
                        showError = 1;
                    }
                    if (showError == 0) {
                        //历史参数
                        prefs.putString("Save_history1", datalist2);
                        String overlaylist = historyInfo.getEffect();
                        if (!TextUtils.isEmpty(overlaylist)) {
                            overlayList = AppUtils.gson.fromJson(overlaylist, new OverlayListType(this).getType());
                        }
                        prefs.putString("Save_history3", overlaylist);
                        String audiolist = historyInfo.getAudio();
                        if (!TextUtils.isEmpty(audiolist)) {
                            audioList = AppUtils.gson.fromJson(audiolist, new AudioListType(this).getType());
                        }
                        prefs.putString("Save_history2", audiolist);
                        String stickerlist = historyInfo.getSticker();
                        if (!TextUtils.isEmpty(stickerlist)) {
                            stickerList = AppUtils.gson.fromJson(stickerlist, new StickerListType(this).getType());
                        }
                        prefs.putString("Save_history4", stickerlist);
                        //赋值
                        videoInfo.setOverlaylist(overlayList);
                        videoInfo.setAudiolist(audioList);
                        videoInfo.setStickerlist(stickerList);
                        // The missing-file check runs only when the code of historyInfo2 is above
                        // 100.
                        if (this.sourceHistory.getCode() > 100 ) {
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
                                        dividerView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                        refreshTimeline();
                        progressBar2.layoutPics();
                        if (overlayList != null) {
                            refreshOverlays();
                        } else {
                            overlayList = new ArrayList<ViOverlay>();
                            videoInfo.setOverlaylist(overlayList);
                        }
                        if (audioList != null) {
                            loadMusicList();
                        } else {
                            audioList = new ArrayList<ViAudio>();
                            videoInfo.setAudiolist(audioList);
                        }
                        if (stickerList != null) {
                            loadStickers();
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
                        progressBar2.updateDuration(1.0f);
                        videoInfo.setFramerpos(historyInfo.getFramepos());
                        videoInfo.setFramertag(historyInfo.getFrametag());
                        prefs.putString("Save_history6", historyInfo.getFrametag() + "");
                        // A watermark position of 0 marks the project as dirty.
                        dirty = historyInfo.getWatermarkpos() == 0;
                        updatePreviewState(1);
                        prefs.putString("Save_history7", historyInfo.getWatermarkpos() + "");
                    }
                }
            } else {
                //创建工程
                if (GalleryActivity.selectedMedia == null || GalleryActivity.selectedMedia.size() == 0) {
                    showError();
                    showTimeline = false;
                } else if (TextDrawerConfig.fontIcons != null && TextDrawerConfig.fontIcons.length != 0) {
                    if (TextDrawerConfig.fontLabels != null && TextDrawerConfig.fontLabels.length != 0) {
                        adjustItems = new ArrayList<ClipItem>();
                        dataList2 = new ArrayList<ViData>();
                        AppUtils.lastState = 0;
                        videoInfo = new VideoInfo();
                        videoInfo.setDatalist(dataList2);//设置数据源
                        float f = 1.0f;
                        // The aspect ratio defaults to 1 when the view has not been measured yet.
                        if (stickerCanvas != null && stickerCanvas.getWidth() > 0 && stickerCanvas.getHeight() > 0) {
                            f = (float) stickerCanvas.getWidth() / stickerCanvas.getHeight();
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
                            adjustItems.add(clipItem);
                            addDiySticker(viData2);
                        }
                        progressBar2.setList(adjustItems);
                        progressBar2.layoutPics();
                        addedCount += GalleryActivity.selectedMedia.size();
                        videoInfo.setTotallength(AdjustProgressBar.totalDuration);
                        overlayList = new ArrayList<ViOverlay>();
                        videoInfo.setOverlaylist(overlayList);
                        audioList = new ArrayList<ViAudio>();
                        videoInfo.setAudiolist(audioList);
                        videoInfo.setCmd(0);
                        //保存到data文件
                        saveHistoryEntry(1, AppUtils.gson.toJson(dataList2));
                        saveHistoryEntry(0, AppUtils.gson.toJson(videoInfo));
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
                progressBar2.setOntouch(progressListener);
                progressBar2.setDelItem(new RemoveItemCallback(this));
                statusText.setText(AppUtils.formatTime(AdjustProgressBar.totalDuration));
                progressBar.setMax(AdjustProgressBar.totalDuration);
            }
            // With no data list this returns before both resumePlayback and the final seek.
            if (dataList2 == null) {
                return;
            }
            // The project is loaded: later resumes and loads only seek.
            adShowDeferred = true;
            onSurfaceReady();
        }
        startPreview(progressBar2.getShowtime(), z);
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
            if (stickerCanvas != null) {
                if (stickerCanvas.getFramerStickers() != null) {
                    stickerCanvas.getFramerStickers().clear();
                }
                if (stickerCanvas.getDiyStickers() != null) {
                    stickerCanvas.getDiyStickers().clear();
                }
                if (stickerCanvas.getStickers() != null) {
                    stickerCanvas.getStickers().clear();
                }
            }
            stickerCanvas = null;
            logBuilder = null;
            if(progressBar2 != null){
                progressBar2.release();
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
            Vibase selstickeritem=progressBar2.getshowtimepic();
            for (int i=0;i<stickerCanvas.getDiyStickers().size();i++) {
                // Diy stickers are matched to the current clip by comparing its tag with the
                // sticker clip's start time.
                if (selstickeritem.getTag()==stickerCanvas.getDiyStickers().get(i).sticker.getTag()) {
                    float[] valuesv = new float[9];
                    stickerCanvas.getDiyStickers().get(i).getFullMatrix().getValues(valuesv);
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

    // Draws the sticker layer over the current preview frame.
    public Bitmap captureFrame() {
        // Both a missing bitmap and an OutOfMemoryError return null, so callers must handle null.
        // previewBitmap is only replaced on success.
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
            previewBitmap = bitmap;
            return bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getLogTag() {
        return "VideoMakerActivity";
    }

    public String getPhotoPlayPath(String path) {
        return AppUtils.externalDir + "/FinalEditor/.photoplay/" + path;
    }

    public final void loadMusicList() {
        // The progress bar's music track is emptied before rebuilding, so calling this again does
        // not duplicate entries.
        if (progressBar2.getListmusic() != null) {
            progressBar2.getListmusic().clear();
        }
        progressBar2.setSelmusicitem(null);
        ArrayList<ViAudio> list = audioList;
        if (list != null && list.size() > 0) {
            if (musicChooser == null) {
                musicChooser = new MusicChooseView(this);
            }
            for (int i = 0; i < audioList.size(); i++) {
                // audioPos is a field. After the loop it holds the value of the last entry
                // visited.
                audioPos = audioList.get(i).getAudiopos();
                // AppUtils.lastState is raised to cover every loaded tag.
                AppUtils.lastState = Math.max(AppUtils.lastState, audioList.get(i).getTag());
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
                        selectedMusic = musicChooser.findMusicByPath(uri);
                    }
                    if (selectedMusic == null) {
                        audioList.remove(i);
                        // Step back, because removal shifts the next entry into index i.
                        i--;
                        continue;
                    }
                }
                progressBar2.addMusic(audioList.get(i), false);
            }
            // The chooser only exists here for getMusicInfo lookups and is released afterwards.
            musicChooser = null;
            videoInfo.setAudiolist(audioList);
        }
        AdjustProgressBar.TimelineCallback listener = progressListener;
        if (listener != null) {
            ((EditMenuController) listener).refreshTimeline(false);
        }
    }

    public final void onSurfaceReady() {
        // Without both the project and its clip list there is nothing to show, and the go button
        // stays unclickable.
        if (videoInfo != null && dataList2 != null) {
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
                if (isLocked) {
                    startPreview(seekBar.getProgress(), true);
                } else if (surfaceShown) {
                    startPreview(progressBar2.getShowtime(), false);
                }
            }
            // First-time-only work: the guide and the tip text.
            if (!surfaceShown) {
                surfaceShown = true;
                if (adShowDeferred) {
                    showNextGuide();
                }
                titleText.setText(R.string.picerrshow);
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
            if (info != null && dataList2 != null) {
                int totalLength = info.getTotallength();
                int barLength = AdjustProgressBar.totalDuration;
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
                    for (ViData data : dataList2) {
                        data.setscale(scale);
                    }
                    // clearcache is 1 only for this one push to the player and is reset to 0
                    // afterwards.
                    videoInfo.setClearcache(1);
                    yjvideolib.YjAddJsonPara(AppUtils.gson.toJson(videoInfo));
                    for (ViData data : dataList2) {
                        data.setscale(1.0F / scale);
                    }
                    // buildJson also clears haschange, and it runs after the second setscale loop.
                    buildJson();
                    videoInfo.setTotallength(AdjustProgressBar.totalDuration);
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
                    this.currentOffset = position;
                    lastTickTime = System.currentTimeMillis();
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
        if (progressBar2.getListstickers() != null) {
            progressBar2.getListstickers().clear();
        }
        ArrayList<ViSticker> stickers = this.stickerList;
        if (stickers != null && stickers.size() > 0) {
            // invalidStickers exists only during this loop. Whatever ends up in it is removed from
            // stickerItems after iterating, not during, and it is null again afterwards.
            invalidStickers = new ArrayList<>();
            for (int i = 0; i < this.stickerList.size(); i++) {
                ViSticker sticker = this.stickerList.get(i);
                AppUtils.lastState = Math.max(AppUtils.lastState, sticker.getTag());
                addStickerItem(sticker, true);
            }
            this.stickerList.removeAll(invalidStickers);
            invalidStickers.clear();
            invalidStickers = null;
        }
        clearTransformPanel();
    }

    public final String buildJson() {
        lastJsonPara = null;
        // Stickers are attached only while serializing. Afterwards videoInfo carries no sticker
        // list, and the JSON is kept in lastJsonPara.
        videoInfo.setStickerlist(stickerList);
        lastJsonPara = AppUtils.gson.toJson(videoInfo);
        videoInfo.setStickerlist(null, false);
        videoInfo.setHaschange(false);
        return lastJsonPara;
    }

    public final void setupBackgroundPanel() {
        // The panel and its listeners are built once and reused.
        if (bgPanel == null) {
            (bgPanel = new BackgroundEditView(this)).getBg_suretv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RelativeLayout panel = VideoMakerActivity.this.bgPanel;
                    if (panel != null) {
                        panel.setVisibility(View.GONE);
                        VideoMakerActivity.setControlsVisibility(VideoMakerActivity.this, 0);
                        VideoMakerActivity.this.stickerCanvas.clearSelected();
                    }
                }
            });
            // Tab and pager both route the same way: position 0 opens the scale editor, and any
            // other position opens the background picker.
            bgPanel.getBg_top_tab().setOnTabSelectListener(new ProgressListener() {
                @Override
                public void onStop(int position) {
                    if (position == 0) {
                        VideoMakerActivity.this.showEditScale();
                    } else {
                        VideoMakerActivity.this.initBackgroundPanel();
                    }
                }

                @Override
                public void onStart(int position) {}
            });
            bgPanel.getBg_pager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
            ViewUtils.initPanel(bgPanel);
            rootLayout.addView(bgPanel);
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
        TouchSettings guide = TouchSettings.getInstance();
        // Guide 7 takes priority. Guide 6 is only tried when 7 is not due.
        int step = 7;
        int x;
        int y;
        int textRes;
        if (guide.isFeatureEnabled(7)) {
            FrameLayout layout = adBannerLayout;
            // The hint sits 60 dp lower while the ad layout is visible, at 480 dp instead of 420
            // dp.
            float offset = layout != null && layout.getVisibility() == View.VISIBLE ? 480.0F : 420.0F;
            x = AppUtils.dpToPx(225.0F);
            y = AppUtils.dpToPx(offset);
            textRes = R.string.guidefindmore;
        } else {
            TouchSettings manager = TouchSettings.getInstance();
            step = 6;
            // The transition guide needs at least two clips and a first clip that is a photo.
            // Otherwise nothing is shown, and key 9 is consumed if it is still due.
            if (!manager.isFeatureEnabled(6) || dataList2.size() <= 1 || dataList2.get(0).getIsvideo()) {
                if (TouchSettings.getInstance().isFeatureEnabled(9)) {
                    Logger.logExecute();
                    consumeGuideKey(9);
                }
                return;
            }
            Logger.logExecute();
            FrameLayout layout = adBannerLayout;
            float offset = layout != null && layout.getVisibility() == View.VISIBLE ? 490.0F : 430.0F;
            // Example: with uiScale 1 the x position is dp2px(280).
            x = AppUtils.dpToPx(AppUtils.scale * 2.0F * 50.0F + 180.0F);
            y = AppUtils.dpToPx(offset);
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
            giphyView.setGiphyViewListener(new GiphyViewCallback() {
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
        ViewUtils.showPanel(giphyView, this);

    }

    public void showEffectPanel(boolean autoSave) {
        autoSaveEnabled = autoSave;
        savedShowTime = progressBar2.getShowtime();
        // The item listener is created only with the first panel and captures isOldUser from that
        // first call. autoSaveEnabled is read from the field, so it follows the latest call.
        boolean isOldUser = AppUtils.kv.getBoolean("isOldUser",false);

        updatePlayState(false);
        if (effectPanel2 == null) {
            EffectPanel panel = effectPanel2 = new EffectPanel(this);
            rootLayout.addView(panel);
            effectPanel2.setClick(new ClipEditListener() {
                @Override
                public boolean onItemSelected(int index, Object obj) {
                    // tryAcquire gates taps, and hidden-panel taps are ignored.
                    if (VideoMakerActivity.this.tryAcquire() && VideoMakerActivity.this.effectPanel2.getVisibility() == View.VISIBLE) {
                        EffectItem em = null;
                        if (obj instanceof EffectItem)
                            em = (EffectItem) obj;
                        EffectPanel effects = VideoMakerActivity.this.effectPanel2;
                        if (em != null) {
                            boolean needPro;
                            if (em.pro) {
                                // A pro effect stays locked unless the user is vip or an old user.
                                needPro = !VDMakerApplication.config.isPro && !isOldUser;
                            } else {
                                needPro = false;
                            }
                            effects.setIsPro(needPro);
                        } else {
                            effects.setIsPro(false);
                        }
                        if (em != null && em.pro) {
                            incrementAddCount(VideoMakerActivity.this);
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

            effectPanel2.getNoneiv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyOverlay(-1);
                    effectPanel2.refreshEffectAdapters();
                    MediaUtils.logEvent("VideoMakerActivity", "effect", "clear");
                    CrashLogWriter.writeAsync("editor-effectclear");
                }
            });
            effectPanel2.getSureiv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A visible pro badge means a locked effect was previewed. Confirming reverts
                    // to no effect and returns to the saved time.
                    if (effectPanel2 != null && effectPanel2.getIvpro().getVisibility() == View.VISIBLE) {
                        applyOverlay(-1);
                        effectPanel2.refreshEffectAdapters();
                        progressBar2.setShowtime(savedShowTime);
                        ViewUtils.hidePanel(effectPanel2, VideoMakerActivity.this);
                        updatePlayState(false);
                        startPreview(savedShowTime, false);
                        return;
                    }
                    ArrayList<ViOverlay> list = bgOverlays;
                    // In auto-save mode the new overlay replaces the selected effect. It takes
                    // that effect's start and stop times and its index in overlayList.
                    if (autoSaveEnabled) {
                        OverlayItem sel=progressBar2.getSeleffectitem();
                        Logger.info(sel==null);
                        if (list != null && list.size() > 0 && sel != null) {
                            Vibase selOverlay = sel.overlay;
                            ViOverlay vioverlay = bgOverlays.get(0);
                            vioverlay.setStarttime(selOverlay.getStarttime());
                            vioverlay.setStoptime(selOverlay.getStoptime());
                            int pos = overlayList.indexOf(selOverlay);
                            overlayList.remove(pos);
                            if (progressListener != null)
                                ((EditMenuController) progressListener).removeEffectByTag(progressBar2.getSeleffectitem().getTag());
                            progressBar2.removeEffect(progressBar2.selEffect);
                            // Re-inserting at the same index keeps the overlay order unchanged.
                            overlayList.add(pos, vioverlay);
                            progressBar2.addEffect(vioverlay);
                            progressBar2.clearSelection(true);
                            collectOverlays();
                            videoInfo.setOverlaylist(overlayList);

                            progressBar2.setShowtime(savedShowTime);
                            startPreview(savedShowTime, false);
                            bgOverlays.clear();
                            String rmp_num = AppUtils.gson.toJson(overlayList);
                            postCall(3, rmp_num, R.string.replacing_effect);
                        }
                    } else if (list != null && list.size() > 0) {
                        ViOverlay vioverlay = bgOverlays.get(0);
                        vioverlay.setStarttime(savedShowTime);
                        int startTime = savedShowTime;
                        ArrayList<OverlayItem> items = progressBar2.effects;
                        int endTime;
                        if (items != null && items.size() != 0) {
                            // end before the next effect that would overlap
                            float end = Math.min(startTime + 4000, AdjustProgressBar.totalDuration);
                            for (OverlayItem item : progressBar2.effects) {
                                if (end >= item.getStartTime() && item.getStopTime() > startTime) {
                                    end = item.getStartTime() - 1.0F;
                                }
                            }
                            endTime = (int) end;
                        } else {
                            // With no effects yet the overlay lasts 4000 ms, capped at the total.
                            // For example, start 28000 with total 30000 ends at 30000.
                            startTime += 4000;
                            endTime = Math.min(startTime, AdjustProgressBar.totalDuration);
                        }
                        vioverlay.setStoptime(endTime);
                        overlayList.add(vioverlay);
                        progressBar2.addEffect(vioverlay);
                        progressBar2.clearSelection(true);
                        collectOverlays();
                        videoInfo.setOverlaylist(overlayList);

                        progressBar2.setShowtime(savedShowTime);
                        startPreview(savedShowTime, false);
                        bgOverlays.clear();
                        String rmp_num = AppUtils.gson.toJson(overlayList);
                        postCall(3, rmp_num, R.string.his_effectadd);
                    }
                    CrashLogWriter.writeAsync("editor-effectsure" + VideoMakerActivity.this.currentEffectTag);
                    effectPanel2.refreshEffectAdapters();
                    ViewUtils.hidePanel(effectPanel2, VideoMakerActivity.this);
                }
            });
            effectPanel2.getIvpro().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Vip users never reach the rewarded ad.
                    if (VDMakerApplication.config.isPro) return;
                    RewardAdLoader adLoader=rewardAdLoader;
                    if (adLoader!=null&&!VDMakerApplication.config.isPro&&adLoader!=null)  {
                        adLoader.showRewardedAd(new RewardAdLoader.RewardStateListener() {
                            @Override
                            public void onLoading() {
                                showProcessDialog(getString(R.string.loading_ad));
                            }

                            @Override
                            public void onLoaded() {
                                // A completed reward unlocks the pro effect for this panel.
                                effectPanel2.setIsPro(false);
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
        ViewUtils.showPanel(effectPanel2, this);
    }

    public final void finishAddCleanup() {
        // Cleanup is posted on progressHandler with a 200 delay rather than run inline. The shared
        // static lists and this activity's clip list are cleared before the dialog is dismissed
        // and the bitmap cache emptied.
        this.progressHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> arrayList = TextDrawerConfig.fontPaths;
                if (arrayList != null) {
                    arrayList.clear();
                }
                ArrayList<TrimState> arrayList2 = GalleryActivity.selectedMedia;
                if (arrayList2 != null) {
                    arrayList2.clear();
                }
                ArrayList<ViData> arrayList3 = VideoMakerActivity.this.dataList;
                if (arrayList3 != null) {
                    arrayList3.clear();
                }
                CrashLogWriter.writeAsync("addover");
                VideoMakerActivity.this.dismissProgressDialog();
                BitmapCache.clear();
            }
        }, 200);
    }

    public void setupMusicPanel() {
        // The panel and its listeners are created only once. Later calls only update the delete
        // button and show the panel again.
        if (this.bottomPanel2 == null) {
            this.bottomPanel2 = new MusicEditView(this);
            this.bottomPanel2.getDelll().setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Every music action is gated by tryAcquire, so a tap is ignored while it
                    // returns false.
                    boolean tryAcquire = VideoMakerActivity.this.tryAcquire(); if (tryAcquire) {
                        if (VideoMakerActivity.this.progressBar2.getSelmusicitem() != null) {
                            // The list is created when absent, so the remove below runs on an
                            // empty list instead of throwing.
                            if (VideoMakerActivity.this.audioList == null) {
                                VideoMakerActivity videoMakerActivity = VideoMakerActivity.this;
                                videoMakerActivity.audioList = new ArrayList<>();
                            }
                            VideoMakerActivity.this.audioList.remove(VideoMakerActivity.this.progressBar2.getSelmusicitem().getAudio());
                            VideoMakerActivity.this.progressBar2.setmusic(null);
                            // The trimmed list is pushed back into videoInfo, so the project and
                            // the timeline describe the same tracks.
                            VideoMakerActivity.this.videoInfo.setAudiolist(VideoMakerActivity.this.audioList);
                            if (VideoMakerActivity.this.progressListener != null) {
                                ((EditMenuController) VideoMakerActivity.this.progressListener).showMusicMenu(false);
                            }

                            VideoMakerActivity.this.updateTimeAndPlay(VideoMakerActivity.this.progressBar2.getShowtime(), false);
                            if (VideoMakerActivity.this.bottomPanel2 != null) {
                                ViewUtils.disableItem(bottomPanel2.getCutll());
                                ViewUtils.disableItem(VideoMakerActivity.this.bottomPanel2.getReplacell());
                                ViewUtils.disableItem(VideoMakerActivity.this.bottomPanel2.getVolumell());
                                ViewUtils.disableItem(VideoMakerActivity.this.bottomPanel2.getDelll());
                                ViewUtils.disableItem(VideoMakerActivity.this.bottomPanel2.getSplitll());
                                ViewUtils.enableItem(VideoMakerActivity.this.bottomPanel2.getAddmusicll());
                                VideoMakerActivity.this.bottomPanel2.getAddmusicll().setVisibility(View.VISIBLE);
                                VideoMakerActivity.this.bottomPanel2.getReplacell().setVisibility(View.GONE);
                            }
                            if (VideoMakerActivity.this.musicChooser != null) {
                                VideoMakerActivity.this.musicChooser.resetRecSelection();
                                VideoMakerActivity.this.musicChooser.getSelfadapter().setSelected(-1);
                            }
                            VideoMakerActivity videoMakerActivity2 = VideoMakerActivity.this;
                            // Records the audio list (history type 2) after the deletion. It is
                            // posted rather than run inline, so it runs after this click handler
                            // returns.
                            videoMakerActivity2.postCall(2, AppUtils.HistoryUtil.toJson(VideoMakerActivity.this.audioList), R.string.his_musicdel);
                        }
                    }
                }
            });
            this.bottomPanel2.getAddmusicll().setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (VideoMakerActivity.this.tryAcquire()) {
                        // busy tells the music panel what it is for. It is false when a track is
                        // added and true when one is replaced, and it must be set before
                        // showMusicPanel runs.
                        VideoMakerActivity.this.canMoveRight = false;
                        VideoMakerActivity.this.showMusicPanel(true);
                        CrashLogWriter.writeAsync("editor-musicswap");
                    }
                }
            });
            this.bottomPanel2.getReplacell().setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    boolean tryAcquire = VideoMakerActivity.this.tryAcquire(); if (tryAcquire) {
                        VideoMakerActivity.this.canMoveRight = true;
                        VideoMakerActivity.this.showMusicPanel(true);
                        CrashLogWriter.writeAsync("editor-musicreplace");
                    }
                }
            });
            this.bottomPanel2.getCutll().setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    boolean tryAcquire = VideoMakerActivity.this.tryAcquire(); if (tryAcquire) {
                        if (VideoMakerActivity.this.progressBar2.getSelmusicitem() != null) {
                            if (VideoMakerActivity.this.progressBar2.getSelmusicitem().getAudio() != null) {
                                VideoMakerActivity.this.showMusicEditPanel();
                                CrashLogWriter.writeAsync("editor-musicCut");
                            }
                        }
                    }
                }
            });
            this.bottomPanel2.getVolumell().setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (VideoMakerActivity.this.tryAcquire()) {
                        if (VideoMakerActivity.this.progressBar2.getSelmusicitem() != null) {
                            if (VideoMakerActivity.this.progressBar2.getSelmusicitem().getAudio() != null) {
                                VideoMakerActivity.this.showMusicEditPanel();
                                CrashLogWriter.writeAsync("editor-musicCut");
                            }
                        }
                    }
                }
            });
            this.bottomPanel2.getSplitll().setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    boolean tryAcquire = VideoMakerActivity.this.tryAcquire(); if (tryAcquire) {
                        if (VideoMakerActivity.this.progressBar2 != null) {
                            // After a split nothing is selected any more, so every per-item action
                            // is disabled and replace is shown in place of add.
                            VideoMakerActivity.this.splitItem(VideoMakerActivity.this.progressBar2.getSelmusicitem(), false);
                            ViewUtils.disableItem(VideoMakerActivity.this.bottomPanel2.getCutll());
                            ViewUtils.disableItem(VideoMakerActivity.this.bottomPanel2.getVolumell());
                            ViewUtils.disableItem(VideoMakerActivity.this.bottomPanel2.getDelll());
                            ViewUtils.disableItem(VideoMakerActivity.this.bottomPanel2.getReplacell());
                            ViewUtils.disableItem(VideoMakerActivity.this.bottomPanel2.getSplitll());
                            ViewUtils.disableItem(VideoMakerActivity.this.bottomPanel2.getAddmusicll());
                            VideoMakerActivity.this.bottomPanel2.getAddmusicll().setVisibility(View.GONE);
                            VideoMakerActivity.this.bottomPanel2.getReplacell().setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            this.bottomPanel2.getBackiv().setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    VideoMakerActivity.this.backsave(VideoMakerActivity.this.bottomPanel2);
                    VideoMakerActivity.this.progressBar2.setSelmenu(-1);
                }
            });
            this.bottomPanel.addView(this.bottomPanel2);
            // With no audio in the project, every action that needs an existing track starts
            // disabled.
            if (this.videoInfo != null && (this.videoInfo.getAudiolist() == null || this.videoInfo.getAudiolist().size() == 0)) {
                ViewUtils.disableItem(this.bottomPanel2.getCutll());
                ViewUtils.disableItem(this.bottomPanel2.getReplacell());
                ViewUtils.disableItem(this.bottomPanel2.getVolumell());
                ViewUtils.disableItem(this.bottomPanel2.getSplitll());
            }
            ViewUtils.showPanel(this.bottomPanel2, this);
        }

        // This check sits outside the creation block, so delete is disabled again each time the
        // panel opens with no tracks.
        if (this.audioList == null || this.audioList.size() == 0) {
            ViewUtils.disableItem(this.bottomPanel2.getDelll());
        }

        this.bottomPanel2.setVisibility(View.VISIBLE);
    }

    public void releaseMediaPlayer() {
        Log.d("VideoMakerActivityTest", "mediadestory");
        // The waveform play time is reset even when no player exists.
        MusicWavesView.setPlaytime(0);
        try {
            if (this.mediaPlayer != null) {
                Log.d("VideoMakerActivityTest", "mediaPlayer");
                // MediaPlayer.stop throws IllegalStateException when the player is in a state that
                // does not allow it. That exception is caught here.
                this.mediaPlayer.stop();
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public final void removeWatermark() {
        try {
            // History type 7 is recorded before the watermark is hidden. The selected position
            // saved as the tag is the one in effect before removal.
            saveHistory(7, "0", "" + this.waterMarkView.getSelpos(), R.string.his_watermarkremove);
            this.hintView.setVisibility(View.GONE);
            this.waterMarkView.setVisibility(View.GONE);
            this.waterMarkView.setBitmaps(0);
            this.dirty = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void postCall(int hisType, String data, int hisTxt) {
        // Posting puts the history write after the current event on the handler's queue, not
        // inside it.
        this.progressHandler.post(new DelayedCall(this, hisType, data, hisTxt));
    }

    public void removeSticker(BaseSticker baseSticker) {
        // A null argument falls back to the sticker the canvas has marked for removal. If neither
        // exists, no history entry is written.
        if (baseSticker == null) {
            baseSticker = this.stickerCanvas.getCurRemoveSticker();
        }

        if (baseSticker != null) {
            if (baseSticker instanceof FrameAnimSticker) {
                baseSticker.toggleMirror();
            }
            postCall(4, AppUtils.HistoryUtil.toJson(this.stickerList), R.string.stickers);
        }
    }

    public void onReady() {
    }

    public void onBackFromMusic() {
        // When no track exists and hasNoMusic is set, the music edit panel is closed together with
        // the chooser.
        if ((this.audioList == null || this.audioList.size() <= 0) && this.hasNoMusic) {
            backsave(this.bottomPanel2);
        }

        backsave(this.musicChooser);
        this.selectedIndex2 = -1;

        // The audio panel is hidden 200 later on a Handler bound to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                VideoMakerActivity.this.previewView.setVisibility(View.GONE);
            }
        }, 200);
    }

    public final void clearTransformPanel() {
        try {
            if (this.stickerCanvas == null) {
                // The canvas is looked up lazily, so this can run before the field has been
                // assigned.
                this.stickerCanvas = (MyStickerCanvasView) this.findViewById(R.id.stickerview);
            }

            if (this.stickerCanvas.getImageTransformPanel() != null) {
                // Clearing the target and redrawing removes the selection frame. All sticker
                // actions are disabled because nothing is selected.
                this.stickerCanvas.getImageTransformPanel().setSticker(null);
                this.stickerCanvas.invalidate();
            }

            if (this.bottomSheet != null) {
                ViewUtils.disableItem(this.bottomSheet.getSplit());
                ViewUtils.disableItem(this.bottomSheet.getToleftll());
                ViewUtils.disableItem(this.bottomSheet.getToRightll());
                ViewUtils.disableItem(this.bottomSheet.getDelll());
                ViewUtils.disableItem(this.bottomSheet.getCopylll());
                ViewUtils.disableItem(this.bottomSheet.getMirrorll());
                ViewUtils.disableItem(this.bottomSheet.getEditll());
                ViewUtils.disableItem(this.bottomSheet.getStylell());
                ViewUtils.disableItem(this.bottomSheet.getFontll());
                ViewUtils.disableItem(this.bottomSheet.getArtll());
                ViewUtils.disableItem(this.bottomSheet.getAnimll());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasEnoughTimeLeft() {
        // The result is true only when strictly more than 1000 remain after the playhead. A total
        // of 5000 with the playhead at 4000 gives false.
        return AdjustProgressBar.totalDuration - this.progressBar2.getShowtime() > 1000;
    }

    public void applyBackgroundBlur(ViData data) {
        if (data != null && this.backgroundPanel != null) {
            int blur = data.getBlur();
            int bgpos = data.getBgpos();
            int bgimgpos = data.getBgimgpos();
            data.getBgholidaypos();
            data.getBgtgpos();
            // Only blur, background and background image positions reach the panel.
            this.backgroundPanel.applyBackground(blur, bgpos, bgimgpos);
        }
    }

    public void updateTimeAndPlay(int time, boolean isPlaying) {
        // The total duration label is refreshed even when the player is not ready. The seek and
        // the play-button state change only once isPlayerReady is true.
        this.statusText.setText(AppUtils.formatTime(AdjustProgressBar.totalDuration));
        if (this.isPlayerReady) {
            // A negative played time is treated as no ffmpeg playback running. Only an active
            // playback is stopped before seeking.
            if (yjvideolib.YjGetFfmpegPlayedTime() >= 0) {
                stopFfmpeg();
            }

            startPreview(time, isPlaying);

            if (this.playButton != null) {
                this.playButton.setIsplay(isPlaying);
            }
        }
    }

    public void updateTimeDisplay(int time) {
        this.emptyHintView.setText(AppUtils.formatTime(time));

        // The new max is set before the progress, because ProgressBar clamps progress to its
        // current max; with the order swapped, a longer timeline would pin the bar at the old end.
        if (this.progressBar.getMax() != AdjustProgressBar.totalDuration) {
            this.progressBar.setMax(AdjustProgressBar.totalDuration);
        }

        this.progressBar.setProgress(time);
        if (this.fullscreenLayout.getVisibility() == View.VISIBLE) {
            this.currentTimeText.setText(AppUtils.formatTime(time));
        }

        if (this.cropPanel != null && this.cropPanel.getVisibility() == View.VISIBLE) {
            // The crop panel shows "edit" when a sticker can be added at the current time, and
            // "replace" when it cannot.
            if (canAddSticker()) {
                ViewUtils.enableItem(this.cropPanel.getEditoreffectll());
                this.cropPanel.getEditoreffectll().setVisibility(View.VISIBLE);
                this.cropPanel.getReplaceeffectll().setVisibility(View.GONE);
            } else {
                ViewUtils.disableItem(this.cropPanel.getEditoreffectll());
                this.cropPanel.getEditoreffectll().setVisibility(View.GONE);
                this.cropPanel.getReplaceeffectll().setVisibility(View.VISIBLE);
            }
        }

        if (this.dataList2 != null) {
            try {
                ViData viDataAt = this.progressBar2.getViDataAt(time);
                // The divider is shown only when the clip under the playhead is flagged as an
                // error. A missing clip counts as no error.
                boolean isError = viDataAt != null && viDataAt.isError();
                this.dividerView.setVisibility(isError ? View.VISIBLE : View.GONE);
                syncScaleSeekbar();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void setPanelVisibility(int visibility) {
        this.contentView.setVisibility(visibility);
        this.goButton.setVisibility(visibility);
        this.lookButton.setVisibility(visibility);
    }

    public final void updateNavButtons() {
        if (this.historyIndex < 1) {
            ViewUtils.disableItem(this.hisBackView);
        } else {
            ViewUtils.enableItem(this.hisBackView);
        }

        // historyIndex runs from 0 to filterItems.size(). Back is disabled at 0, and forward
        // (hintView) is disabled once the index reaches the end of the list.
        if (this.historyIndex == this.filterItems.size()) {
            ViewUtils.disableItem(this.audioPanel);
        } else {
            ViewUtils.enableItem(this.audioPanel);
        }

        // The time display is redrawn after undo or redo so the panels match the restored state.
        updateTimeDisplay(this.progressBar2.getShowtime());
    }

    public final void saveHistoryEntries(String tag, int flag) {
        // The sticker list is attached only for this serialisation and detached straight after.
        // The type 0 snapshot then carries the stickers, while the live videoInfo keeps no sticker
        // list between saves.
        this.videoInfo.setStickerlist(this.stickerList);
        String infoJson = AppUtils.HistoryUtil.toJson(this.videoInfo);
        this.videoInfo.setStickerlist(null);

        // The whole-project entry (type 0) is written first. The per-part entries 1, 3, 2 and 4
        // follow, each with its own key.
        this.saveHistory(0, infoJson, tag, flag);
        this.saveHistoryEntry(1, AppUtils.HistoryUtil.toJson(this.dataList2));
        this.saveHistoryEntry(3, AppUtils.HistoryUtil.toJson(this.overlayList));
        this.saveHistoryEntry(2, AppUtils.HistoryUtil.toJson(this.audioList));
        this.saveHistoryEntry(4, AppUtils.HistoryUtil.toJson(this.stickerList));
    }

    public void closeMusicPanel() {
        this.canMoveRight = false;
        this.showMusicPanel(false);
    }

    public void saveHistoryEntry(int type, String json) {
        // Each type has its own key, so type 3 is stored under "Save_history3". A later save of
        // the same type replaces the earlier one.
        this.prefs.putString("Save_history" + type, json);

        // Type 0 also refreshes the clip entry unless fromHistory is set. saveHistoryEntries
        // writes type 1 again right after, so that path stores the clips twice.
        if (type == 0 && !fromHistory) {
            this.prefs.putString("Save_history1", AppUtils.HistoryUtil.toJson(this.dataList2));
        }

        // The commit happens before saveHistoryInfo runs, so the per-type keys are stored before
        // the summary record is rebuilt.
        this.prefs.commit();
        this.saveHistoryInfo(type);
    }

    public final void openTextEditor() {
        CrashLogWriter.writeAsync("editor-clickWatermark");
        // Playback is paused before the frame is captured, so the text editor gets a still image.
        this.updatePlayState(false);

        try {
            // The bitmaps reach AddTextActivity through static fields on AddTextView, not through
            // the Intent.
            AddTextView.tempBitmap = this.captureFrame();
            AddTextView.bgBitmap = this.textureView.getBitmap();
            this.startActivity(new Intent(this, AddTextActivity.class));
            // Passing 0 and 0 turns off the activity transition animation.
            this.overridePendingTransition(0, 0);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            this.progressHandler.post(new ErrorToastRunnable2(this));
        } catch (Exception e) {
            this.progressHandler.post(new VideoMakerErrorToastRunnable(this));
        }
    }

    // type: 0 all, 1 clips, 2 audio, 3 effects, 4 stickers, 5 scale, 6 frame, 7 watermark
    public final void saveHistoryInfo(int type) {
        // Nothing is recorded while there are no clips, because the cover uri is read from the
        // first clip.
        if (this.dataList2 != null && this.dataList2.size() != 0) {
            // The summary is built once per activity and fully filled on creation. Later calls
            // only refresh the fields for the given type.
            if (this.historyInfo2 == null) {
                this.historyInfo2 = new HisListInfo();
                this.historyInfo2.setHistag(this.historyTag);

                if (TextUtils.isEmpty(this.historyInfo2.getName())) {
                    // The counter defaults to 1 when nothing is stored under the formatted key.
                    int count = AppUtils.kv.getInt(AppUtils.formatDateTime(AppUtils.mode), 1);
                    String datePart = new SimpleDateFormat("yyyyMMdd").format(new Date());

                    // The counter is padded to two digits: count 3 gives "<yyyyMMdd>-03" and count
                    // 12 gives "<yyyyMMdd>-12". Counts of 100 or more get three digits.
                    if (count < 10) {
                        this.historyInfo2.setName(datePart + "-0" + count);
                    } else {
                        this.historyInfo2.setName(datePart + "-" + count);
                    }
                }

                this.historyInfo2.setUpdateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                this.historyInfo2.setHistag(this.historyTag);
                this.historyInfo2.setCode(this.currentCode);
                this.historyInfo2.setPicnum(this.addedCount);
                this.historyInfo2.setData(AppUtils.HistoryUtil.toJson(this.dataList2));
                this.historyInfo2.setEffect(AppUtils.HistoryUtil.toJson(this.overlayList));
                this.historyInfo2.setAudio(AppUtils.HistoryUtil.toJson(this.audioList));
                this.historyInfo2.setSticker(AppUtils.HistoryUtil.toJson(this.stickerList));
                this.historyInfo2.setScale(ScaleRatioView.getSelpos());
                this.historyInfo2.setFrametag(this.videoInfo.getFramertag());
                this.historyInfo2.setFramepos(this.videoInfo.getFramerpos());
                this.historyInfo2.setShowuri(this.dataList2.get(0).getLocaluri());
                this.historyInfo2.setVideotag(PreviewCache.nextId);
            }

            // Type 0 rewrites every field, so a save that follows straight after creation writes
            // the same values twice.
            if (type == 0) {
                this.historyInfo2.setPicnum(this.addedCount);
                this.historyInfo2.setData(AppUtils.HistoryUtil.toJson(this.dataList2));
                this.historyInfo2.setEffect(AppUtils.HistoryUtil.toJson(this.overlayList));
                this.historyInfo2.setAudio(AppUtils.HistoryUtil.toJson(this.audioList));
                this.historyInfo2.setSticker(AppUtils.HistoryUtil.toJson(this.stickerList));
                this.historyInfo2.setScale(ScaleRatioView.getSelpos());
                this.historyInfo2.setFrametag(this.videoInfo.getFramertag());
                this.historyInfo2.setFramepos(this.videoInfo.getFramerpos());
                this.historyInfo2.setShowuri(this.dataList2.get(0).getLocaluri());
                this.historyInfo2.setVideotag(PreviewCache.nextId);
            } else if (type == 1) {
                this.historyInfo2.setPicnum(this.addedCount);
                this.historyInfo2.setData(AppUtils.HistoryUtil.toJson(this.dataList2));
                this.historyInfo2.setShowuri(this.dataList2.get(0).getLocaluri());
            } else if (type == 4) {
                this.historyInfo2.setSticker(AppUtils.HistoryUtil.toJson(this.stickerList));
            } else if (type == 2) {
                this.historyInfo2.setAudio(AppUtils.HistoryUtil.toJson(this.audioList));
            } else if (type == 3) {
                this.historyInfo2.setEffect(AppUtils.HistoryUtil.toJson(this.overlayList));
            } else if (type == 5) {
                this.historyInfo2.setScale(ScaleRatioView.getSelpos());
            } else if (type == 6) {
                this.historyInfo2.setFrametag(this.videoInfo.getFramertag());
                this.historyInfo2.setFramepos(this.videoInfo.getFramerpos());
            } else if (type == 7) {
                this.historyInfo2.setFrametag(this.waterMarkView.getSelpos());
            }

            // Total duration and storage are updated for every type, including types with no
            // branch above.
            this.historyInfo2.setToltime(AdjustProgressBar.totalDuration);
            AppUtils.kv.putString("localhisuseinfp", AppUtils.HistoryUtil.toJson(this.historyInfo2));
        }
    }

    public void captureStickerMatrix(StickerItem stickerItem) {
        if (stickerItem == null) {
            stickerItem = this.stickerCanvas.getStickerRenderable();
        }

        if (stickerItem != null) {
            this.isDirty2 = true;
            // The nine values of the sticker's 3x3 matrix are copied into the reused array, which
            // is why matrixValues has length 9.
            stickerItem.buildMatrix(false).getValues(this.matrixValues);
        }
    }

    @Override
    public void onStickerUpdated(StickerItem stickerItem) {
        if (stickerItem != null) {
            this.isDirty2 = true;
            stickerItem.buildMatrix(false).getValues(this.matrixValues);
        }
    }

    public final void cleanTextStickerFiles() {
        String stickerDir;
        if (this.stickerList != null) {
            // Text sticker files live under <photoplay dir>TextSticker/<textName>/. Only stickers
            // flagged as text images are examined.
            stickerDir = BitmapStore.getPhotoplayDir() + "TextSticker/";

            for (ViSticker sticker : this.stickerList) {
                if (sticker.isIstextImage()) {
                    File dir = new File(StringBuilderFactory.of(stickerDir).append(sticker.getTextInfoBean().getTextName()).append("/").toString());
                    // Folders are left alone when they are missing or when the sticker has no
                    // saved path, so a sticker that was never saved loses nothing.
                    if (dir.exists() && !TextUtils.isEmpty(sticker.getTextInfoBean().saveLocalPath)) {

                        // Delete files in the sticker's folder that are not part of its saved image
                        for (String fileName : dir.list()) {
                            // This is a substring test on the full saved path. A file is kept if
                            // its name appears anywhere in that path, not only when it is the
                            // exact saved file.
                            if (!sticker.getTextInfoBean().saveLocalPath.contains(fileName)) {
                                AppUtils.deleteDirLogged(new File(dir, fileName));
                            }
                        }
                    }
                }
            }
        }
    }

    public void startOpenglPreview(int width, int height) {
        if (textureView == null || textureView.getSurfaceTexture() == null)
            return;

        // A new Surface is created when none exists yet or when the low-memory flag is set. The
        // flag is cleared right after, so the next call reuses this surface.
        if (previewSurface == null || AppUtils.isLowMemory) {
            previewSurface = new Surface(textureView.getSurfaceTexture());
        }
        AppUtils.isLowMemory = false;
        // the preview is scaled so that its longer side is 720
        float scale = 720.F / Math.max(width, height);
        // For 1080x1920 the scale is 0.375 and the thread gets 405x720. The int casts truncate, so
        // an odd result can come out one pixel short.
        yjvideolib.StartOpenglThread(previewSurface, (int) (width * scale), (int) (height * scale));
    }

    public void showGuide(int left, int top, int width, int height) {
        // Nothing is shown while locked.
        if (!isLocked) {
            if (guideView == null) {
                guideView = (GuideView) findViewById(R.id.guideview);
            }
            guideView.show(left, top, width, height);
        }
    }

    /**
     * Returns false without touching the guide while locked. Key 1 also pauses playback before the
     * guide sees it.
     */
    public boolean consumeGuideKey(int key) {
        Logger.info(key);
        if (isLocked)
            return false;
        if (guideView == null) {
            guideView = (GuideView) findViewById(R.id.guideview);
        }
        if (key == 1) {
             updatePlayState(false);
        }
        return guideView.handleKey(key);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While locked, Back only restores the preview layout and never reaches the panel list
            // or the draft save.
            if (isLocked) {
                restorePreviewLayout();
                return true;
            } else {
                // List order decides which panel closes first when several are visible. Null
                // entries are skipped, so panels that were never built do no harm.
                ArrayList<View> checkList = new ArrayList<>();
                checkList.add(bgPanel);
                checkList.add(animationPanel);
                checkList.add(musicOptions);
                checkList.add(durationPanel);
                checkList.add(musicChooser);
                checkList.add(editScaleView);
                checkList.add(picToolPanel);
                checkList.add(volumePanel);
                checkList.add(musicEditPanel);
                checkList.add(bottomPanel2);
                checkList.add(effectPanel2);
                checkList.add(cropPanel);
                checkList.add(exportPanel);
                checkList.add(filterPanel);
                checkList.add(frameContainer);
                checkList.add(stickerTabView);
                checkList.add(bottomSheet);
                // the first panel on screen is closed instead of leaving the editor
                for (View ele : checkList) {
                    if (ele != null && ele.isShown()) {
                        if (ele instanceof MusicChooseView)
                            onBackFromMusic();
                        else {
                            ele.setVisibility(View.INVISIBLE);
                            ViewUtils.hidePanel(ele, this);
                            setPanelVisibility(0);
                        }
                        return true;
                    }
                }

                // Back is consumed even when saveDraftDelayed does nothing because isDirty is set.
                saveDraftDelayed();
                return true;
            }
        }

        super.onKeyDown(keyCode, event);
        return false;
    }

    /**
     * This only runs while isDirty is false. It drops pending progress message 1 and puts the
     * timeline and stickers at time 1. After 500 ms it always leaves through one runnable or
     * another. A cast or other Exception picks ReturnToMainTask, and any other Throwable picks
     * ReturnToMainRunnable.
     */
    public final void saveDraftDelayed() {
        if (!isDirty) {
            showProcessDialog(getString(R.string.draft_saving));
            try {
                progressHandler.removeMessages(1);
                progressBar2.setShowtime(1);

                BaseSticker.setCurrentTime(1);
                ((EditMenuController) progressListener).syncPlayPosition();
                progressHandler.postDelayed(new VideoMakerReturnRunnable(VideoMakerActivity.this), 500L);
            } catch (Exception e) {
                e.printStackTrace();
                progressHandler.postDelayed(new ReturnToMainTask(VideoMakerActivity.this), 500L);
            } catch (Throwable t) {
                progressHandler.postDelayed(new ReturnToMainRunnable(VideoMakerActivity.this), 500L);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Removing this key keeps fragments from being restored out of the saved bundle when the
        // activity is recreated.
        outState.remove("android:support:fragments");
    }

    /**
     * The native estimate is divided by 1024 twice and rounded half-up to one decimal. For
     * example, 2,700,000 gives 2.57..., which is shown as 2.6M.
     */
    public void showEstimatedSize(int outputSize) {

        // The estimate uses the canvas-shaped size from computePreviewSize, truncated to ints, not
        // the raw outputSize.
        float[] size = computePreviewSize(outputSize);
        int size2 = yjvideolib.YjEstimateOutVideoSize((int) size[0],
                (int) size[1]);
        Logger.info("size = " + size2);
        BigDecimal b2 = new BigDecimal(size2 / 1024f / 1024f);
        float f2 = b2.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        Logger.info("size2 = " +  f2);
                exportPanel.getTvExport()
                .setText(getText(R.string.estimated_size)
                .toString() + " " + f2 + "M");
    }

    /**
     * Reading the position also seeks the native player to the clamped timeline time.
     */
    public int getSeekPosition() {
        int progress = progressBar2.getShowtime();
        progress = seekToTime(progress);
        return progress;

    }

    /**
     * The value is clamped to 0..totalDuration before the native seek, and the clamped value is
     * returned. A value of -50 seeks to 0.
     */
    public int seekToTime(int value) {
        value = Math.max(0, value);
        value = Math.min(value, AdjustProgressBar.totalDuration);
        yjvideolib.YjFfmpegSeek(value);
        return value;
    }

    /**
     * This rebuilds the same audioList instance from the timeline music items, skipping items
     * whose audio is null. Nothing changes while videoInfo is null.
     */
    public void syncAudioList() {
        if (videoInfo != null) {
            audioList.clear();
            for (int i = 0; i < progressBar2.getListmusic().size(); i++)
                if (progressBar2.getListmusic().get(i).getAudio() != null)
                    audioList.add(progressBar2.getListmusic().get(i).getAudio());
            videoInfo.setAudiolist(audioList);
        }
    }

    /**
     * The pattern always prints one decimal and at least one integer digit, so 3.14159 gives "3.1"
     * and 0.5 gives "0.5". If formatting throws, the plain float text is returned instead.
     */
    public String formatOneDecimal(float number) {
        DecimalFormat df = new DecimalFormat("##0.0");
        try {
            return df.format(number);
        } catch (Exception ex) {
            ex.printStackTrace();
            return number + "";
        }
    }

    public PendingIntent createPendingIntent() {
        // Request code 1 with FLAG_UPDATE_CURRENT means repeated calls share one pending intent,
        // and the current intent's extras replace the earlier ones.
        return PendingIntent.getActivity(this, 1, getIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void showToolbarPanel(boolean animation) {
        // The sticker panel is built and wired only once. Later calls just show it again and reset
        // its scroll.
        if (bottomSheet == null) {
            ViewUtils.initPanel(bottomSheet = new StickerAddView(this));
            stickerContainer.addView(bottomSheet);
            bottomSheet.getAddsticker().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each guarded action stops here when tryAcquire returns false. The style,
                    // font and art buttons below have no such guard.
                    if (!tryAcquire()) return;
                    // Adding is refused with a toast when hasRemainingTime returns false.
                    if (hasEnoughTimeLeft())
                        showStickerPanel();
                    else
                        Toast.makeText(AppUtils.context, R.string.lastaddnotime, Toast.LENGTH_SHORT).show();
                }
            });
            bottomSheet.getAddgiphy().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!tryAcquire()) return;
                    if (hasEnoughTimeLeft())
                        showGiphyPanel();
                    else
                        Toast.makeText(AppUtils.context, R.string.lastaddnotime, Toast.LENGTH_SHORT).show();
                }
            });
            bottomSheet.getAddlltext().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!tryAcquire()) return;
                    if (hasEnoughTimeLeft())
                        openTextEditor();
                    else
                        Toast.makeText(AppUtils.context, R.string.lastaddnotime, Toast.LENGTH_SHORT).show();
                }
            });
            bottomSheet.getBackiv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!tryAcquire()) return;

                    backsave(bottomSheet);
                    editorEngine.notifyItemChanged(6);
                }
            });
            // The event and crash log entries are written before tryAcquire, so they are recorded
            // even when the click is rejected.
            bottomSheet.getDelll().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaUtils.logEvent("VideoMakerActivity", "sticker", "textdel");
                    CrashLogWriter.writeAsync("editor-adjusttouch_Textsticker-del");
                    if (!tryAcquire()) return;
                    // The sticker is removed from the canvas by tag first, then from the timeline,
                    // and only then is the selection cleared.
                    if (progressBar2.getSelstickeritem() != null) {
                        removeSticker(progressBar2.getSelstickeritem().getTag());
                        progressBar2.removeSticker();
                        progressBar2.clearSelection(true);
                    }
                }
            });
            bottomSheet.getSplit().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!tryAcquire()) return;
                    // The selected item is passed as is and may be null when nothing is selected.
                    if (progressBar2 != null)
                        splitItem(progressBar2.getSelstickeritem(), false);
                }
            });
            bottomSheet.getCopylll().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!tryAcquire()) return;
                    if (hasEnoughTimeLeft()) {
                        Logger.info("copySticker");
                        BaseSticker curRemoveSticker = stickerCanvas.getCurRemoveSticker();
                        if (curRemoveSticker != null) {
                            if (curRemoveSticker instanceof GifStickerView) {
                                Logger.info("copyGifSticker");
                                // The GIF copy reuses the first uri and the gif uri of the source
                                // sticker.
                                addGifSticker(curRemoveSticker.getSticker().getUrilist().get(0).getUri(),
                                        curRemoveSticker.getSticker().getGifuri());
                                MediaUtils.logEvent("VideoMakerActivity", "copy", "GifSticker");
                            } else if (curRemoveSticker instanceof StickerTextLayer) {
                                Logger.info("copySmallTextSticker");
                                // The copy is added to stickerList before its offset is applied
                                // and before it is placed on the canvas.
                                ViSticker original = curRemoveSticker.sticker;
                                ViSticker sticker = original.copy();
                                stickerList.add(sticker);
                                // the copy is shifted a little so that it does not cover the original
                                sticker.getValuet()[2] = sticker.getValuet()[2] + 10.0F;
                                sticker.getValuet()[5] = sticker.getValuet()[5] + 10.0F;
                                sticker.setLinenum(-1);
                                addStickerItem(sticker, false);
                                Logger.info(sticker.getValuet());
                                Logger.info(original.getValuet());
                            } else if (curRemoveSticker instanceof FrameAnimSticker) {
                                Logger.info("copyImageSticker");
                                // A text_sticker copy gets its own file under
                                // TextSticker/<textName>/, and the copied bean points at that
                                // file. The method then returns early, so the history notice below
                                // is not posted for this case.
                                if ("text_sticker".equals(curRemoveSticker.getLabel())) {
                                    TextInfoBean bean = curRemoveSticker.sticker.getTextInfoBean().copy();
                                    String dir = BitmapStore.getPhotoplayDir() + "TextSticker/" + bean.textName + "/";
                                    try {
                                        Logger.info("copy.saveLocalPath = " + bean.saveLocalPath);
                                        File file = new File(dir);
                                        if (!file.exists()) {
                                            file.mkdirs();
                                        }
                                        AppUtils.copyFile(bean.saveLocalPath, dir + bean.textName);
                                        bean.saveLocalPath = dir + bean.textName;
                                        alignTextSticker(bean);
                                        return;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        MediaUtils.showShortToast(getText(R.string.errortoast).toString());
                                        return;
                                    }
                                }
                                ArrayList<String> paths = ((FrameAnimSticker) curRemoveSticker).frameList;
                                // An image sticker without frame paths is not copied, and no
                                // history notice is posted.
                                if (paths == null) {
                                    return;
                                }
                                addStickersFromPaths(paths, curRemoveSticker.getFrameLength());
                                MediaUtils.logEvent("VideoMakerActivity", "copy", "ImageSticker");
                            }
                            Logger.info(curRemoveSticker.getSticker());
                            // The stickers are serialized here only after GIF, small-text and
                            // frame-image copies, because the text_sticker branch and the
                            // frameless case have already returned.
                            postCall(4, AppUtils.gson.toJson(stickerList), R.string.stickers);
                        }
                    } else
                        Toast.makeText(AppUtils.context, R.string.lastaddnotime, Toast.LENGTH_SHORT).show();
                }
            });
            bottomSheet.getMirrorll().setOnClickListener(new ResetBackgroundClickListener(VideoMakerActivity.this));
            bottomSheet.getEditll().setOnClickListener(new TextInputClickListener(
                    VideoMakerActivity.this));
            bottomSheet.getAnimll().setOnClickListener(new StickerAnimationClickListener(VideoMakerActivity.this));
            bottomSheet.getStylell().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaUtils.logEvent("VideoMakerActivity", "editText", "Text_style");
                    openTextEditor(2);
                }
            });
            bottomSheet.getFontll().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaUtils.logEvent("VideoMakerActivity", "editText", "Text_font");
                    openTextEditor(1);
                }
            });
            bottomSheet.getArtll().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaUtils.logEvent("VideoMakerActivity", "editText", "Text_ART");
                    openTextEditor(3);
                }
            });
            bottomSheet.getToRightll().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap saves the flag and hides the "new" badge.
                    AppUtils.getUpdateKv().putBoolean("toright", false);
                    if (bottomSheet.getTorightnew().getVisibility() == View.VISIBLE) {
                        bottomSheet.getTorightnew().setVisibility(View.GONE);
                    }

                    MediaUtils.logEvent("VideoMakerActivity", "sticker", "toRight");
                    // The timeline is only redrawn, and a history notice only posted, when
                    // adjustStopTime reports a change.
                    if (adjustStopTime(progressBar2.getSelstickeritem())) {
                        progressBar2.invalidate();
                        postCall(4, AppUtils.gson.toJson(stickerList), R.string.his_crop);
                    }

                }
            });

            bottomSheet.getToleftll().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.getUpdateKv().putBoolean("toleft", false);
                    if (bottomSheet.getToleftnew().getVisibility() == View.VISIBLE) {
                        bottomSheet.getToleftnew().setVisibility(View.GONE);
                    }
                    MediaUtils.logEvent("VideoMakerActivity", "sticker", "toleft");
                    // The timeline is only redrawn, and a history notice only posted, when
                    // adjustStartTime reports a change.
                    if (adjustStartTime(progressBar2.getSelstickeritem())) {
                        progressBar2.invalidate();
                        postCall(4, AppUtils.gson.toJson(stickerList), R.string.his_crop);
                    }
                }
            });
            ViewUtils.addClickEffect(bottomSheet.getSplit());
            ViewUtils.addClickEffect(bottomSheet.getToRightll());
            ViewUtils.addClickEffect(bottomSheet.getToleftll());
            ViewUtils.addClickEffect(bottomSheet.getDelll());
            ViewUtils.addClickEffect(bottomSheet.getCopylll());
            ViewUtils.addClickEffect(bottomSheet.getMirrorll());
            ViewUtils.addClickEffect(bottomSheet.getEditll());
            ViewUtils.addClickEffect(bottomSheet.getStylell());
            ViewUtils.addClickEffect(bottomSheet.getFontll());
            ViewUtils.addClickEffect(bottomSheet.getArtll());
            ViewUtils.addClickEffect(bottomSheet.getAnimll());
        }


        if (animation) {
            ViewUtils.showPanel(bottomSheet, this);
        } else {
            bottomSheet.setVisibility(View.VISIBLE);
        }
        bottomSheet.getAdd_sticker_view_hs().scrollTo(0, 0);

        // Each time the panel is shown, the sticker canvas is made visible and touchable again,
        // with diy mode off.
        if (stickerCanvas != null) {
            stickerCanvas.setVisibility(View.VISIBLE);
            stickerCanvas.setStoptouch(false);
            stickerCanvas.setIsdiy(false);
        }
    }

    /**
     * Non-positive sizes are ignored. With oneSide set, the sizes go to the native side unchanged.
     * Otherwise a square becomes 720x720 and anything else is scaled so its longer side is 720,
     * for example 1920x1080 becomes 720x405.
     */
    public final void setOutputSize(int width, int height, boolean oneSide) {
        if (width > 0 && height > 0) {
            if (!oneSide){
                if (width == height){
                    yjvideolib.setVideoSize(720, 720);
                    return;
                }
                float scale = 720.F / Math.max(width, height);
                width = (int) (width * scale);
                height = (int) (height * scale);
                Logger.info(width + "  " + height);
            }
            yjvideolib.setVideoSize(width, height);
        }
    }

    /**
     * Whichever canvas side is shorter gets outputSize and the other side keeps the canvas aspect
     * ratio. A 1080x1920 canvas with 720 gives 720x1280, and a 1920x1080 canvas gives 1280x720. A
     * square canvas takes the else branch and stays 720x720.
     */
    public final float[] computePreviewSize(float outputSize) {
        float[] size = new float[]{outputSize, outputSize};
        if (stickerCanvas.getWidth() > stickerCanvas.getHeight()) {
            size[1] = outputSize;
            size[0] = outputSize * stickerCanvas.getWidth() / stickerCanvas.getHeight();
        } else {
            size[0] = outputSize;
            size[1] = outputSize / stickerCanvas.getWidth() * stickerCanvas.getHeight();
        }
        return size;
    }

    /**
     * When transitionSeekBar exists, previewStart is recomputed as endTime minus the current progress
     * minus 600, so endTime 5000 at progress 1000 gives 3400. Without transitionSeekBar, the value from the
     * previous call is passed on unchanged.
     */
    public void applyTransition(ViData transition) {
        if (transitionSeekBar != null) {
            previewStart = endTime - transitionSeekBar.getProgress() - 600;
        }
        yjvideolib.setTransitionInfo(previewStart, transition.getTransitions(), transition.getTransitionstime(),
                transition.getTranvideo());
        // isPlaying is cleared before updatePlayState(true), so every transition change ends with
        // playback being started again.
        isPlaying = false;
        updatePlayState(true);

    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast is unchecked and erased, so t is thrown unchanged whatever its type. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(t)".
        throw (T) t;
    }

    /**
     * True while the transition picker is shown for a selected transition (written by the timeline).
     */
    public boolean tranSelected;
}
