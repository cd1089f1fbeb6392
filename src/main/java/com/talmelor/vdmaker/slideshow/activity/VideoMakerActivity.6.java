package com.talmelor.vdmaker.slideshow.activity;

import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.recyclerview.widget.RecyclerView;

import app.promo.AdRewardHelper;
import base.feature.basic.tools.AppHelper;
import base.video.app.core.AppConfig;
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
import base.video.app.core.editor.panel.FrameStorePanel;
import base.video.app.core.editor.stage.EditorStage;
import app.slideshow.panel.ScaleRatioView;
import app.sticker.model.ClipItem;
import app.sticker.anim.BaseSticker;
import app.sticker.anim.StickerLayer;
import app.sticker.anim.StickerMarker;
import app.sticker.anim.StickerUpdateListener;
import app.history.HistoryInfo;
import app.preview.PreviewCache;
import app.activity.BaseActivity;
import app.video.maker.core.util.AppUtils;
import app.editor.text.CrashLogWriter;
import app.log.Logger;
import app.editor.text.MediaUtils;
import app.editor.text.TextDrawerConfig;
import app.edit.panel.BackgroundEditView;
import app.edit.panel.BackgroundPickView;
import app.edit.panel.EffectPanel;
import app.edit.panel.ExportPanel;
import base.video.app.core.view.panel.MenuSheetPanel;
import app.edit.panel.StickerAddView;
import app.edit.panel.TransitionPickerView;
import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.VDMakerApplication;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.HisListInfo;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.SelfMusicinfo;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TransitionInfo;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TransitionManager;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViAudio;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViData;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViSticker;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.VideoInfo;
import com.talmelor.vdmaker.slideshow.baselibs.view.CanTouchView;
import com.talmelor.vdmaker.slideshow.baselibs.view.CenterWaitView;
import com.talmelor.vdmaker.slideshow.baselibs.view.LoadingViewNew;
import com.talmelor.vdmaker.slideshow.baselibs.view.MyStickerCanvasView;
import com.talmelor.vdmaker.slideshow.baselibs.view.PlayBtView;
import com.talmelor.vdmaker.slideshow.baselibs.view.ShowCenterLineView;
import com.talmelor.vdmaker.slideshow.baselibs.view.adjustProgressBar.AdjustProgressBar;
import com.talmelor.vdmaker.slideshow.custom.view.GuideView;
import com.talmelor.vdmaker.slideshow.custom.view.MusicChooseView;
import com.talmelor.vdmaker.slideshow.custom.view.WaterMarkImageView;
import com.velvovan.yjvideolib.MediacodecCallback;
import com.velvovan.yjvideolib.yjvideolib;

import g.a.c0;
import g.a.h1;
import g.a.q0;
import g.a.q1;
import g.a.q_2;
import g.a.y0;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

public class VideoMakerActivity extends BaseActivity implements StickerMarker, StickerUpdateListener {

    public static boolean fromHistory;
    public static ArrayList<VideoMakerActivity> instances = new ArrayList<>();

    public EditorStage stage;
    public int currentCode;
    public RelativeLayout volumeLayout;
    public BaseSticker.StickerListener stickerCallback;
    public CenterWaitView waitView;
    public HisListInfo historyInfo;
    public View hisBackView;
    public View hintView;
    public View audioPanel;
    public PlayBtView playButton;
    public WaterMarkImageView waterMarkView;
    public View historyLayout;
    public View bottomBar;
    public View secondaryPanel;
    public CanTouchView canTouchView;
    public String outputPath;
    public ToolbarAdapter editorEngine;
    public String historyTag;
    public View goButton;
    public MenuSheetPanel bottomSheet;
    public String hisInfoDir;
    public String savePath;
    public ArrayList<HistoryInfo> filterItems;
    public ImageView coverImage;
    public VideoInfo videoInfo;
    public RelativeLayout rootLayout;
    public float showScale;
    public FrameStorePanel frameStore;
    public ArrayList<ViAudio> audioList;
    public View lookButton;
    public View contentView;
    public ImageView playIcon;
    public ShowCenterLineView centerLineView;
    public PlayBtView playButtonSmall;
    public RelativeLayout bottomLayout;
    public RelativeLayout fullscreenLayout;
    public View overlayView;
    public SeekBar seekBar;
    public TextView currentTimeText;
    public TextView showEndText;
    public RelativeLayout canvasLayout;
    public SeekBar.OnSeekBarChangeListener seekBarListener;
    public RelativeLayout bottomLayout2;
    public int duration;
    public ArrayList<ViData> imageDataList;
    public RelativeLayout deleteLayout;
    public boolean isDirty;
    public ArrayList<ViSticker> stickerList;
    public EffectPanel effectPanel;
    public ArrayList<ClipItem> adjustItems;
    public float canvasScale;
    public LoadingViewNew loadingView;
    public MyStickerCanvasView stickerCanvas;
    public Bitmap previewBitmap;
    public BackgroundPickView backgroundPickView;
    public View mask;
    public TextureView textureView;
    public BackgroundEditView backgroundEditView;
    public ProgressBar progressBar;
    public TextView emptyHintView;
    public String musicPath;
    public TextView statusText;
    public RelativeLayout bottomPanel;
    public AdjustProgressBar progressBar2;
    public View bottomPanel3;
    public View bottomBar2;
    public RecyclerView toolRecycler;
    public TextView hintText;
    public BaseActivity.ActivityCallback dialogHelper;
    public View dividerView;
    public RelativeLayout topLayout;
    public TextView titleText;
    public TransitionInfo transitionInfo;
    public ExportPanel effectAdapter;
    public StickerAddView stickerAddView;
    public FrameLayout frameContainer;
    public GuideView guideView;
    public MusicChooseView musicChooser;
    public String musicPath2;
    public TransitionPickerView transitionPicker;
    public String tempPath;
    public HisListInfo sourceHistory;
    public boolean adShownFlag = false;
    public boolean isEnabled = true;
    public boolean adShowDeferred = false;
    public boolean exportReady = false;
    public boolean isPlaying = false;
    public int audioPosition = -1;
    public int currentOffset = 0;
    public boolean hasTransition = true;
    public float lastScale = 0.0F;
    public float[] matrixValues = new float[9];
    public int addedCount = 0;
    public boolean isLocked = false;
    public boolean isSeeking = false;
    public boolean hasWatermark = false;

    public void initActivity() {
        final VideoMakerActivity activity = this;
        try {
            o.b.a.c.b().j(this);
            b.a.a.b.g_2 giphyCore = b.a.a.b.g_2.e;
            String apiKey = activity.getString(R.string.giphy_key);
            b.a.a.b.g_2.d = null;
            b.a.a.b.e configureBlock = new b.a.a.b.e(this, null);
            // Run the GIPHY setup block on a blocking event loop of the current thread
            Thread thread = Thread.currentThread();
            q1 threadLoops = q1.b;
            q0 eventLoop = q1.a();
            g.a.v0 globalScope = g.a.v0.m;
            l.o.f coroutineContext = g.a.w.a(globalScope, eventLoop);
            g.a.d blockingCoroutine = new g.a.d<>(coroutineContext, thread, eventLoop);
            blockingCoroutine.J(c0.DEFAULT, blockingCoroutine, configureBlock);
            try {
                q0 startLoop = blockingCoroutine.q;
                if (startLoop != null) {
                    startLoop.d0(false);
                }
                try {
                    // This blocks the current thread until blockingCoroutine.q() stops returning a
                    // g.a.x0. An interrupt is first passed to the coroutine through i() and then
                    // thrown, so the wait never ignores an interrupt.
                    while (true) {
                        if (Thread.interrupted()) {
                            InterruptedException interrupted = new InterruptedException();
                            blockingCoroutine.i(interrupted);
                            throw interrupted;
                        }
                        q0 currentLoop = blockingCoroutine.q;
                        // With no event loop the wait has no timeout, so the thread stays parked
                        // until it is unparked or interrupted. parkNanos can also return early,
                        // which is why the state is checked again on every pass instead of once.
                        long parkNanos = currentLoop != null ? currentLoop.f0() : Long.MAX_VALUE;
                        if (!(blockingCoroutine.q() instanceof g.a.x0)) {
                            break;
                        }
                        LockSupport.parkNanos(blockingCoroutine, parkNanos);
                    }
                } finally {
                    q0 finishedLoop = blockingCoroutine.q;
                    if (finishedLoop != null) {
                        finishedLoop.Z(false);
                    }
                }
            } catch (Throwable error) {
                throw error;
            }
            // When the final state is wrapped in a y0 with a non-null inner state, the inner state
            // is checked instead. If it is a q_2, its b_4 is thrown here, so a failure in
            // configureBlock stops initActivity before any header or view setup.
            Object state = blockingCoroutine.q();
            g.a.a.r_2 completingSymbol = h1.a;
            y0 incompleteBox = (y0) (!(state instanceof y0) ? null : state);
            if (incompleteBox != null) {
                g.a.x0 boxedState = incompleteBox.a;
                if (boxedState != null) {
                    state = boxedState;
                }
            }
            q_2 completedExceptionally = (q_2) (!(state instanceof q_2) ? null : state);
            if (completedExceptionally != null) {
                throw completedExceptionally.b_4;
            }
            // Request headers, account preferences and clients of the GIPHY SDK
            b.a.a.a.b_2 giphyApi = b.a.a.a.b_2.f;
            // The array has exactly five slots. Adding a header means changing the size as well.
            l.f[] headers = new l.f[5];
            String sdkVersion = b.a.a.a.b_2.d;
            headers[0] = new l.f<>("X-GIPHY-SDK-VERSION", sdkVersion);
            String sdkName = b.a.a.a.b_2.c;
            headers[1] = new l.f<>("X-GIPHY-SDK-NAME", sdkName);
            headers[2] = new l.f<>("X-GIPHY-SDK-PLATFORM", "Android");
            // This is "true" only when the base context is a Service, so for this activity it is
            // "false".
            String isExtension = String.valueOf(Service.class.isInstance(activity.getBaseContext()));
            headers[3] = new l.f<>("X-GIPHY-UI-SDK-IS-EXTENSION", isExtension);
            headers[4] = new l.f<>("Accept-Encoding", "gzip,br");
            b.a.a.a.b_2.b = l.m.e.j(headers);
            b.a.a.c.a accountSession = b.a.a.c.a.d;
            HashMap<String, String> headerMap = b.a.a.a.b_2.b;
            // The account session receives the same map object as b.a.a.a.b_2.b, so a change
            // through either one is seen by both.
            b.a.a.c.a.c = headerMap;
            Context applicationContext = activity.getApplicationContext();
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("ACCOUNT_PREFS", 0);
            b.a.a.c.a.b = sharedPreferences;
            b.a.a.c.a.a = new b.a.a.c.b.e(apiKey, true, false, null, true, 12);
            b.a.a.c.b.a apiClient = new b.a.a.c.b.a(apiKey, true, true);
            b.a.a.a.b_2.a = new b.a.a.a.c.a.c(apiKey, null, apiClient, 2);
            Context applicationContext2 = activity.getApplicationContext();
            b.a.a.b.g_2.c_3 = new b.a.a.b.j_2(applicationContext2);
            // Dark and light GIPHY theme colors
            Object colorLock = i.i.c.a.a_4;
            i.i.c.a.d.a(activity, R.color.gph_channel_color_dark);
            i.i.c.a.d.a(activity, R.color.gph_handle_bar_dark);
            i.i.c.a.d.a(activity, R.color.gph_background_dark);
            i.i.c.a.d.a(activity, R.color.gph_text_color_dark);
            i.i.c.a.d.a(activity, R.color.gph_active_text_color_dark);
            i.i.c.a.d.a(activity, R.color.gph_image_color_dark);
            i.i.c.a.d.a(activity, R.color.gph_active_image_color_dark);
            i.i.c.a.d.a(activity, R.color.gph_search_bar_background_dark);
            i.i.c.a.d.a(activity, R.color.gph_blurred_search_bar_background_dark);
            // Of the looked-up colors, only the search-query and more-by-you colors are stored,
            // dark ones in b.a.a.b.p.a and light ones in b.a.a.b.p.c.
            b.a.a.b.p.a.a = i.i.c.a.d.a(activity, R.color.gph_search_query_dark);
            i.i.c.a.d.a(activity, R.color.gph_suggestion_back_dark);
            b.a.a.b.p.a.b = i.i.c.a.d.a(activity, R.color.gph_more_by_you_back_dark);
            i.i.c.a.d.a(activity, R.color.gph_back_button_dark);
            i.i.c.a.d.a(activity, R.color.gph_dialog_overlay_dark);
            i.i.c.a.d.a(activity, R.color.gph_channel_color_light);
            i.i.c.a.d.a(activity, R.color.gph_handle_bar_light);
            i.i.c.a.d.a(activity, R.color.gph_background_light);
            i.i.c.a.d.a(activity, R.color.gph_text_color_light);
            i.i.c.a.d.a(activity, R.color.gph_active_text_color_light);
            i.i.c.a.d.a(activity, R.color.gph_image_color_light);
            i.i.c.a.d.a(activity, R.color.gph_active_image_color_light);
            i.i.c.a.d.a(activity, R.color.gph_search_bar_background_light);
            i.i.c.a.d.a(activity, R.color.gph_blurred_search_bar_background_light);
            b.a.a.b.p.c.a = i.i.c.a.d.a(activity, R.color.gph_search_query_light);
            i.i.c.a.d.a(activity, R.color.gph_suggestion_back_light);
            b.a.a.b.p.c.b = i.i.c.a.d.a(activity, R.color.gph_more_by_you_back_light);
            i.i.c.a.d.a(activity, R.color.gph_back_button_light);
            i.i.c.a.d.a(activity, R.color.gph_dialog_overlay_light);

            r.a.a.a("configure " + b.a.a.a.b_2.c);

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
            ClipItem.pixelScale = AppUtils.unusedIntG / 2 * AppUtils.scale;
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
                ArrayList<HisListInfo> hisListArr = AppHelper.loadHistoryList();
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
            String defaultFont = AppUtils.defaultFont;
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
            activity.mask = activity.findViewById(R.id.mask);
            activity.progressBar = activity.findViewById(R.id.time_progressBar);
            activity.emptyHintView.setTypeface(null);
            activity.bottomBar2 = activity.findViewById(R.id.effectunlk);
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
                            if (null == activity.effectAdapter) {
                                activity.effectAdapter = new ExportPanel(activity);
                                if (mode != 0) {
                                    activity.effectAdapter.export1080Button.setVisibility(View.GONE);
                                }
                                activity.bottomLayout2.addView(activity.effectAdapter);
                                activity.effectAdapter.setOnExportClickListener(new VideoMakerExportListener(activity));
                            }

                            // Each time the panel opens it resets to 720 and shows the estimated
                            // size for 720.
                            activity.effectAdapter.getExport720().setChecked(true);
                            activity.showEstimatedSize(720);
                            CrashLogWriter.writeAsync("initexportView_over");
                            // 添加入场动画
                            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                            alphaAnimation.setDuration(300);
                            activity.effectAdapter.startAnimation(alphaAnimation);
                            activity.effectAdapter.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // With no captured frame, the save flow stops and only an error toast is
                        // posted.
                        activity.progressHandler.post(new ErrorToastRunnable(this));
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

            AppHelper.setWindow(activity.fullscreenLayout = activity.findViewById(R.id.showrl));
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
            activity.deleteLayout = activity.findViewById(R.id.delrl);
            activity.volumeLayout = activity.findViewById(R.id.volumeparent);
            activity.filterItems = new ArrayList<>();
            activity.hisBackView = activity.findViewById(R.id.hisbackiv);
            activity.audioPanel = activity.findViewById(R.id.hisgoiv);
            activity.historyLayout = activity.findViewById(R.id.hisll);
            TextView tv = activity.findViewById(R.id.hisnum);
            tv.setVisibility(View.GONE);
            activity.hisBackView.setOnClickListener(new VideoMakerDebounceClickListener(activity));
            activity.audioPanel.setOnClickListener(new DebouncedClickListener(activity));
            AppHelper.addClickEffect(activity.audioPanel);
            AppHelper.addClickEffect(activity.hisBackView);
            activity.setupBottomPanel();
            activity.playButton = activity.findViewById(R.id.playbt);
            activity.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click does nothing unless tryAcquire() succeeds. When play starts while
                    // the bottom sheet is open and the frame store is hidden, prepareForPlay()
                    // runs before the state flips.
                    if (activity.tryAcquire()) {
                        if (null != activity.bottomSheet && activity.bottomSheet.getVisibility() == View.VISIBLE &&
                                (null == activity.frameStore || activity.frameStore.getVisibility() == View.GONE) && !activity.isPlaying) {
                            activity.prepareForPlay();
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
                    activity.hasWatermark = true;
                    AppUtils.isFullScreen = true;
                    activity.startOpenglPreview(width, height);
                    activity.resumePlayback();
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
            activity.bottomBar2.setOnClickListener(new View.OnClickListener() {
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
                    VideoMakerActivity.onTapCounted(VideoMakerActivity.this);
                    if (!activity.isLocked) {
                        AppConfig config = VDMakerApplication.config;
                        // The reward dialog appears only when rewards are enabled and the user is
                        // not pro. In every other case the watermark is removed directly.
                        if (config.rewardEnabled && !config.isPro) {
                            // Ask whether to watch a rewarded ad to remove the watermark
                            i.b.c.d.a builder = new i.b.c.d.a(new i.b.f.c(activity, R.style.DialogTheme));
                            String title = activity.getString(R.string.remove_ads);
                            builder.a.d = title;
                            String message = activity.getString(R.string.watch_ads_to_remove);
                            AlertController.b_2 alertParams = builder.a;
                            alertParams.f = message;
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // isPro is checked again at click time, because it may have
                                    // changed while the dialog was open. With no reward helper,
                                    // the OK button does nothing.
                                    if (!VDMakerApplication.config.isPro) {
                                        AdRewardHelper rewardHelper = activity.rewardHelper;
                                        if (rewardHelper != null) {
                                            rewardHelper.showRewardAd(new AdRewardHelper.RewardStateListener() {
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
                            alertParams.g = alertParams.a.getText(android.R.string.ok);
                            AlertController.b_2 buttonParams = builder.a;
                            buttonParams.h = listener;
                            buttonParams.i = buttonParams.a.getText(android.R.string.cancel);
                            builder.a.j = null;
                            builder.a().show();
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

            activity.stickerCallback = new BaseSticker.StickerListener() {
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
            MusicChooseView.favoriteMusic = (List) AppUtils.gson.c(AppUtils.kv.getString("favoriteList", ""),
                    new b.f.e.e0.a<List<SelfMusicinfo>>() {}.b_4);
            activity.waitView = activity.findViewById(R.id.waitview);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

}
