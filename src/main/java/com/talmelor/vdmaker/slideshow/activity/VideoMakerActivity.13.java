package com.talmelor.vdmaker.slideshow.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.VDMakerApplication;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.HisListInfo;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViAudio;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViData;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViOverlay;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViSticker;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.VideoInfo;
import com.talmelor.vdmaker.slideshow.baselibs.view.CanTouchView;
import com.talmelor.vdmaker.slideshow.baselibs.view.GuideTextView;
import com.talmelor.vdmaker.slideshow.baselibs.view.MyStickerCanvasView;
import com.talmelor.vdmaker.slideshow.baselibs.view.PlayBtView;
import com.talmelor.vdmaker.slideshow.baselibs.view.adjustProgressBar.AdjustProgressBar;
import com.talmelor.vdmaker.slideshow.baselibs.view.music.MusicWavesView;
import com.talmelor.vdmaker.slideshow.custom.view.GuideView;
import com.talmelor.vdmaker.slideshow.custom.view.MusicChooseView;

import video.ads.manager.AdManager;
import video.common.ui.helper.ViewHelper;
import app.activity.BaseActivity;
import app.slideshow.panel.ScaleRatioView;
import video.maker.app.core.editor.view.clip.EffectClip;
import app.sticker.model.StickerClip;
import app.sticker.anim.BaseSticker;
import app.sticker.anim.StickerMarker;
import app.sticker.anim.StickerUpdateListener;
import app.core.listeners.PreviewRefreshListener;
import app.preview.PreviewCache;
import app.preview.PreviewLoader;
import app.edit.panel.EffectPanel;
import app.edit.panel.ExportPanel;
import app.edit.panel.FrameView;
import app.edit.panel.StickerTabView;
import app.edit.panel.TransitionPickerView;
import app.video.maker.core.util.AppUtils;
import app.editor.text.CrashLogWriter;
import app.editor.text.MediaUtils;
import app.background.BitmapLoader;
import app.background.BitmapStore;
import app.log.Logger;

import java.util.ArrayList;

/**
 * Editor screen that lays out the canvas, places photos and stickers on it, runs the preview and
 * saves state when it leaves the foreground.
 */
public class VideoMakerActivity extends BaseActivity implements
        StickerMarker, StickerUpdateListener {

    public float scaleFactor;

    public boolean isPaused = false;
    public boolean hasChanges = false;
    public boolean isReady = true;
    public boolean autoPlay = false;
    public boolean adShowDeferred = false;
    public static boolean isDraftEdit;
    public boolean isDirty2 = false;
    public boolean isDirty = false;
    public boolean isBusy = false;
    public boolean hasPendingChange;
    public boolean isExporting;
    public float currentVolume = 0.0f;
    public String musicPath2;
    public String musicPath;

    public RelativeLayout canvasLayout;
    
    public RelativeLayout stickerContainer;
    public TransitionPickerView musicOptions;
    public EffectPanel effectPanel2;
    public FrameView filterPanel;
    public StickerTabView guideView2;

    public GuideView guideView;
    public VideoInfo videoInfo;
    public HisListInfo historyInfo;
    public RelativeLayout rootLayout;
    public AdjustProgressBar progressBar2;
    public ArrayList<ViSticker> stickerList;
    public ArrayList<ViOverlay> overlayList;
    public ArrayList<ViData> dataList2;
    public Notification notification;
    /**
     * Open editor instances; finishAndOpen removes this one only when it opens another screen.
     */
    public static ArrayList<VideoMakerActivity> instances = new ArrayList<>();
    public String lastJson = null;
    public int addedCount = 0;
    public float[] matrixValues = new float[9];
    public NotificationManager notificationManager;
    public FrameLayout adBannerLayout;
    /**
     * Notification id, cancelled on every resume.
     */
    public static int requestCode = 123;
    /**
     * One-shot static flag; onResume clears it before exporting so the export runs once.
     */
    public static boolean needExport = false;
    /**
     * -1 means no music item is selected; onStop resets both indices to it.
     */
    public int selectedIndex2 = -1;
    public int assetIndex = -1;
    public ExportPanel effectAdapter;
    public BaseActivity.ActivityCallback dialogHelper;
    public MusicChooseView musicChooser;

    public MyStickerCanvasView stickerCanvas;
    public CanTouchView canTouchView;
    public TextureView textureView;
    public PreviewCache.ProgressListener callback;
    public MediaPlayer mediaPlayer;
    public View contentView;

    public View previewView;
    public PlayBtView playButton;
    public int currentOffset;
    public View dividerView;
    public View bottomBar;
    public TextView titleText;
    public ArrayList<ViAudio> audioList;

    @Override
    public void onResume() {
        super.onResume();
        // Pro users get no banner, and cancelPreview runs on every resume while pro.
        if (VDMakerApplication.config.isPro) {
            adBannerLayout.setVisibility(View.GONE);
            cancelPreview();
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
        PreviewCache.progressListener = callback;
        // The whole resume path is guarded so that a failure in one step leaves the screen open
        // instead of crashing it.
        try {
            if (musicOptions != null && musicOptions.getVisibility() == View.VISIBLE && VDMakerApplication.config.isPro) {
                musicOptions.getIvpro().setVisibility(View.GONE);
                ViewHelper.unlock(musicOptions.getApply_all_tran());
            }
            if (effectPanel2 != null && effectPanel2.getVisibility() == View.VISIBLE && VDMakerApplication.config.isPro) {
                effectPanel2.setIsPro(false);
                ViewHelper.unlock(musicOptions.getApply_all_tran());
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
                    this.resumePlayback();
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

                    if (GalleryActivity.jpPhotoPath != null && GalleryActivity.jpPhotoPath.size() != 0
                            && GalleryActivity.jpPhotoPath.get(0).isSelected) {
                        this.guideView.setpicnum(GalleryActivity.jpPhotoPath.size());
                    }
                    this.guideView.setpicnum(0);
                }
                this.stickerCanvas.setVisibility(View.VISIBLE);
                this.stickerCanvas.refresh();
                if (this.dataList2 != null) {
                    this.progressBar2.refresh();
                    progressBar2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger.info(AppUtils.getScreenHeight());
                            Logger.info(canTouchView.getHeight());
                        }
                    }, 1000);

                    if (guideView2 != null
                            && guideView2.getVisibility() == View.VISIBLE) {
                        Logger.logExecute();
                        // The page index comes from the pager, so a failed lookup or reload is
                        // logged and ignored.
                        try {
                            guideView2.pagerAdapter.pages[guideView2.viewPager.getCurrentItem()].reload();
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
        MusicWavesView.b();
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
            if (musicChooser.adapter != null) {
                musicChooser.adapter.setSelectPos(-1);
            }
            if (musicChooser.getSelfadapter() != null) {
                musicChooser.getSelfadapter().setSelectPos(-1);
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
            Toast.makeText(AppUtils.context, isDraftEdit ? R.string.savedraft2 : R.string.save_to_draft,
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
        isDraftEdit = false;
        AppUtils.isLowMemory = false;
        finish();
        // The interstitial is shown only after finish(), and only when ads are on and the user is
        // not pro.
        boolean boo = (VDMakerApplication.config.adEnabled && !VDMakerApplication.config.isPro);
        if (boo) {
            MediaUtils.logEvent("VideoMakerActivity", "AdmobFull", "backToHome");
            AdManager.showInterstitialAd();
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
                String json = AppUtils.gson.g(dataList2);
                updateJsonData(1, json);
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
            BitmapLoader.cache.put(cachePath, tmpBitmap);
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
                overlayList.add(((EffectClip) progressBar2.getListeffect().get(i)).overlay);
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
            int stickerId = sticker.getId();
            this.removeSticker(stickerId);
            for (int i = 0; i < progressBar2.getListstickers().size(); i++) {
                // The clip index in getListstickers is used as the index into stickerClips, so
                // both lists must stay in the same order.
                if (((StickerClip) progressBar2.getListstickers().get(i)).getStickerId() != stickerId) {
                    continue;
                }
                Logger.info(i);
                ArrayList<StickerClip> clips = progressBar2.stickerClips;
                if (clips != null && clips.size() > i) {
                    StickerClip clip = progressBar2.stickerClips.get(i);
                    // Unlink the clip from its neighbours before removing it
                    StickerClip prev = clip.prev;
                    if (prev != null) {
                        prev.next = clip.next;
                    }
                    StickerClip next = clip.next;
                    if (next != null) {
                        next.prev = prev;
                    }
                    progressBar2.stickerClips.remove(i);
                    clip.prev = null;
                    clip.next = null;
                    // Cleared so the timeline does not keep a reference to the removed clip.
                    progressBar2.selectedClip = null;
                    progressBar2.recalculate();
                    progressBar2.invalidate();
                    Logger.logExecute();
                }
                // Only the first clip with this id is handled.
                break;
            }
            // This runs whenever a sticker was resolved, even if no timeline clip matched.
            this.stickerCanvas.setTouchResult(false);
            this.updateDirtyState();
        }

    }

}
