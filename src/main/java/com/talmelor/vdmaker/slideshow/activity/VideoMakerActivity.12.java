package com.talmelor.vdmaker.slideshow.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.VDMakerApplication;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.SelfMusicinfo;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TextInfoBean;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TransitionInfo;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViAudio;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViData;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViSticker;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.VideoInfo;
import com.talmelor.vdmaker.slideshow.baselibs.view.LoadingViewNew;
import com.talmelor.vdmaker.slideshow.baselibs.view.MyStickerCanvasView;
import com.talmelor.vdmaker.slideshow.baselibs.view.adjustProgressBar.AdjustProgressBar;
import com.talmelor.vdmaker.slideshow.custom.view.GuideView;
import com.talmelor.vdmaker.slideshow.custom.view.MusicChooseView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import lib.ads.manager.AdManager;
import app.core.AppSettings;
import app.editor.adapter.BannerPagerAdapter;
import lib.editor.app.core.adapter.EditorEngine;
import app.editor.adapter.MusicAdapter;
import app.media.item.TrimState;
import app.activity.BaseActivity;
import app.history.HistoryInfo;
import app.edit.panel.BackgroundPickView;
import app.edit.panel.DurationView;
import app.edit.panel.EffectPanel;
import app.edit.panel.FrameView;
import app.edit.panel.GifStickerView;
import app.edit.panel.StickerTabView;
import app.edit.panel.TransitionPickerView;
import app.preview.PreviewLoader;
import lib.editor.app.core.sticker.data.StickerData;
import app.download2.DownloadManager;
import app.sticker.anim.BaseSticker;
import lib.editor.app.core.sticker.view.anim.StickerCanvas;
import app.sticker.anim.StickerConfig;
import app.sticker.anim.StickerItem;
import app.sticker.anim.StickerMarker;
import app.sticker.anim.StickerUpdateListener;
import app.sticker.anim.VideoSticker;
import app.textsticker.TextStickerView;
import app.sticker.model.ProChecker;
import app.sticker.model.StickerClip;
import app.sticker.model.StickerManager;
import app.video.maker.core.util.AppUtils;
import app.editor.text.CrashLogWriter;
import app.log.Logger;
import app.editor.text.MediaUtils;
import app.editor.text.TextDrawerConfig;
import lib.media.image.util.ImageUtils;
import org.greenrobot.eventbus.Subscribe;

/**
 * VideoMakerActivity
 * The video editing screen: pictures, stickers, text stickers, backgrounds and music.
 */

public class VideoMakerActivity extends BaseActivity
    implements StickerMarker, StickerUpdateListener
{
    public static boolean adShownFlag;
    public static boolean isActive = false;
    public View bottomBar;
    public EditorEngine editorEngine;
    public String musicPath;
    public PowerManager.WakeLock wakeLock;
    public ArrayList<ViData> dataList;
    public FrameLayout adBannerLayout;
    public AdjustProgressBar.ProgressListener progressListener;
    public VideoInfo videoInfo;
    public RelativeLayout bottomLayout;
    public String musicPath2;
    public StickerConfig overlayController;
    public StickerData stickerData;
    public boolean autoPlay;
    public StickerClip canvasHolder;
    public ArrayList<ViAudio> audioList;
    public View dividerView;
    public BackgroundPickView backgroundPanel;
    public boolean busy;
    public RelativeLayout fullscreenLayout;
    public View contentView2;
    public RelativeLayout canvasLayout;
    public RelativeLayout bottomLayout2;
    public ArrayList<ViData> dataList2;
    public ArrayList<ViSticker> stickerList;
    public LoadingViewNew loadingView;
    public MyStickerCanvasView stickerCanvas;
    public TextureView textureView;
    public FrameView frameView;
    public EffectPanel effectPanel;
    public TransitionPickerView transitionPanel;
    public String tempPath;
    public AdjustProgressBar progressBar2;
    public View bottomBar2;
    public BaseActivity.Callback activityCallback;
    public View overlayView;
    public RelativeLayout topLayout;
    public TransitionInfo transitionInfo;
    public int lastOrientation;
    public GuideView guideView;
    public MusicChooseView musicChooser;
    public String historyTag;
    public DurationView durationPanel;
    public StickerTabView guideView2;
    public String currentEffectTag;
    public boolean isReady = true;
    public boolean adShowDeferred = false;
    public boolean vagueFixed = false;
    public boolean dirty = false;
    public boolean isBusy = false;
    public int currentFrame = 0;
    /**
     * Sized 9 because Matrix.getValues fills exactly nine entries.
     */
    public float[] matrixValues = new float[9];
    public boolean isLocked = false;

    public final void applyEditMode(int n) {
        // Playback is stopped and the panel hidden before the sticker scan decides which panel to
        // open.
        updatePlayState(false);
        setPanelVisibility(View.GONE);
        if (n == 1) {
            editorEngine.setMode(6);
        }
        boolean b = false;
        if (stickerCanvas != null && stickerCanvas.getStickers() != null) {
            Iterator<StickerItem> iterator = stickerCanvas.getStickers().iterator();
            while (iterator.hasNext()) {
                StickerItem item = iterator.next();

                if (n == 1) {
                    // In mode 1 the loop stops at the first GIF sticker. When b ends up true, no
                    // type panel is opened and the toolbar is shown with true.
                    b = (item.content instanceof GifStickerView);
                } else {
                    if (n == 2
                            ? item.content.getSticker() != null && !item.content.getSticker().isIsgif() && item.content.getSticker().isIstextImage()
                            : item.content.getSticker() != null && !item.content.getSticker().isIsgif() && !item.content.getSticker().isIstextImage()) {
                        b = true;
                        continue;
                    }
                    b = false;
                }

                if (b) break;
            }
        }

        if (!b && canApplyEdit()) {
            if (n == 1) {
                showGiphyPanel();
            } else if (n == 2) {
                showTextPanel();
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
        // canvasHolder's sticker. Depth -1 is passed when there is no overlayController.
        if (stickerCanvas.getImageTransformPanel().selectedSticker == null || stickerCanvas.getImageTransformPanel().selectedSticker.content == null) {
            final int tag = canvasHolder.sticker.getTag();
            for (int i = 0; i < stickerCanvas.getStickers().size(); ++i) {
                if (stickerCanvas.getStickers().get(i).content.getTag() == tag) {
                    final BaseSticker content = stickerCanvas.getStickers().get(i).content;
                    if (overlayController != null) {
                        n = overlayController.depth;
                    }
                    content.applyAnimation(n);
                }
            }
        }
        else {
            final BaseSticker content2 = stickerCanvas.getImageTransformPanel().selectedSticker.content;
            if (overlayController != null) {
                n = overlayController.depth;
            }
            content2.applyAnimation(n);
        }
        refreshPreview(lastOrientation, true);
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
            recordHistory(1, AppUtils.HistoryUtil.serialize(dataList2), R.string.his_mirror);
            videoInfo.setDatalist(dataList2);
            refreshPreview(progressBar2.getShowtime(), false);
        }
    }

    public void onRotateClick(View view) {
        if (tryAcquire() && progressBar2.getselpic() != null) {
            MediaUtils.logEvent("VideoMakerActivity", "pic", "Roate");
            CrashLogWriter.writeAsync("editor-adjusttouch_editPicView-Roate");
            progressBar2.getselpic().viData.setRotate();
            for (int i = 0; i < stickerCanvas.getDiyStickers().size(); ++i) {
                VideoSticker videoSticker = (VideoSticker)stickerCanvas.getDiyStickers().get(i).content;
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
                    stickerCanvas.getDiyStickers().get(i).matrixHolder.savedMatrix = matrix;
                    stickerCanvas.getDiyStickers().get(i).matrixHolder.imageMatrix = matrix2;
                    stickerCanvas.getDiyStickers().get(i).matrixHolder.translateMatrix = new Matrix();
                    videoSticker.setMatrix(stickerCanvas.getDiyStickers().get(i).getTransform());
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
                        stickerCanvas.getDiyStickers().get(i).matrixHolder.translateMatrix = translateMatrix;
                        videoSticker.setMatrix(stickerCanvas.getDiyStickers().get(i).getTransform());
                        videoSticker.snapToCenter();
                    }
                }
            }
            recordHistory(1, AppUtils.HistoryUtil.serialize(dataList2), R.string.his_rotate);
            videoInfo.setDatalist(dataList2);
            refreshPreview(progressBar2.getShowtime(), false);
        }
    }

    public final void alignTextSticker(TextInfoBean infoBean) {
        infoBean.isEdit = false;
        StickerItem selectedSticker = stickerCanvas.getStickerRenderable();
        Matrix matrix = selectedSticker.matrixHolder.imageMatrix;
        final float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);

        Matrix matrix2 = selectedSticker.matrixHolder.translateMatrix;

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
        selectedSticker.getTransform().getValues(values);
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

        StickerCanvas canvas = stickerCanvas;
        StickerItem renderable = canvas.getStickerRenderable();
        float[] scaleValues = new float[9];
        renderable.matrixHolder.translateMatrix.getValues(scaleValues);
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
                updatePicData(viData);
                videoInfo.setDatalist(dataList2);
                refreshPreview(progressBar2.getShowtime(), false);
                recordHistory(1, AppUtils.HistoryUtil.serialize(dataList2), R.string.his_Backgrounds);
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
                    int[] imageSize = ImageUtils.getImageSize(absolutePath);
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
                    this.bottomBar2.setVisibility(8);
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
                                        String prefix = AppUtils.pathPrefix;
                                        String musicFile;
                                        if (uriText.contains(prefix)) {
                                            // When the URI text contains the app path prefix, the
                                            // file path is rebuilt from the prefix plus the text
                                            // that follows it. Otherwise it is resolved through
                                            // the content resolver.
                                            musicFile = prefix + data3.toString().split(prefix)[1];
                                        } else {
                                            try {
                                                musicFile = ImageUtils.getPath(AppUtils.appContext, data3);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                musicFile = null;
                                            }
                                        }
                                        if (!TextUtils.isEmpty(musicFile)) {
                                            ArrayList<SelfMusicinfo> musicList = chooser.selfMusicList;
                                            if (musicList != null && musicList.size() > 0) {
                                                for (SelfMusicinfo musicinfo : chooser.selfMusicList) {
                                                    // A song counts as already added when either its
                                                    // path or its URI matches. In that case it is
                                                    // selected and scrolled to instead of being added
                                                    // again.
                                                    if (!musicinfo.getPath().equals(musicFile)
                                                            && !musicinfo.getUri().equals(data3.toString())) {
                                                        continue;
                                                    }
                                                    // already in the list: select it and scroll to it
                                                    int indexOf = chooser.selfMusicList.indexOf(musicinfo);
                                                    chooser.musicAdapter.setSelectPosition(indexOf);
                                                    chooser.musicAdapter.itemObserver.onItemChanged(indexOf, null);
                                                    chooser.musicListView.getMyrec().k0(indexOf);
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
                                            if (chooser.selfMusicList == null) {
                                                ArrayList<SelfMusicinfo> list = chooser.selfMusicList = new ArrayList<>();
                                                chooser.musicAdapter.setData(list);
                                            }
                                            chooser.selfMusicList.add(0, musicinfo);
                                            chooser.musicAdapter.observable.notifyChanged();
                                            chooser.musicAdapter.itemObserver.onItemChanged(0, null);
                                            MusicAdapter adapter = chooser.musicAdapter;
                                            adapter.setSelectPosition(0);
                                            adapter.itemObserver.onItemInserted(0);
                                            // The new song was inserted at position 0, so a song
                                            // that was already playing moved down one row. Its
                                            // play position is shifted by one to keep pointing at
                                            // it.
                                            int playPosition = adapter.playPosition;
                                            if (playPosition != -1) {
                                                adapter.setPlayPosition(playPosition + 1);
                                            }
                                            adapter.observable.notifyChanged();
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
                    this.bottomBar2.setVisibility(8);
                    this.transitionPanel.setVisibility(8);
                }
                this.refreshPreview(1, true);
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
                this.showGuide();
            }
        }

        // The full-screen ad check runs 500 ms after creation.
        progressHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppSettings cfg = VDMakerApplication.config;
                boolean show = cfg.fullAdEnabled && !cfg.isPro;

                // Without the full ad enabled, it still shows when the on-resume option is set,
                // the user is not pro, and adShownFlag is true.
                if (!show && cfg.fullAdOnResume && !cfg.isPro && adShownFlag) {
                    show = true;
                }

                if (show) {
                    Objects.requireNonNull(VideoMakerActivity.this);
                    MediaUtils.logEvent("VideoMakerActivity", "AdmobFull", "VideoMakerActivity");
                    AdManager.showFullAd();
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
            final StickerTabView guideView2 = this.guideView2;

            Objects.requireNonNull(guideView2);
            ProChecker.refresh();
            ImageUtils.resetMaterials();
            StickerManager.getInstance().loadStickers();
            // The tabs and pager are rebuilt from reloaded materials. Both are set to index 2 so
            // the tab strip and the page stay in step.
            guideView2.tabLayout.setup(guideView2.getContext(), guideView2.pager, ImageUtils.getMaterialTabs());
            guideView2.pagerAdapter = new BannerPagerAdapter(AppUtils.appContext);
            guideView2.pagerAdapter.callback = guideView2.new TabCallback();
            guideView2.pager.setAdapter(guideView2.pagerAdapter);

            guideView2.pager.setCurrentItem(2);
            guideView2.tabLayout.setCurrentTab(2);

        }
        else if ("is_start_from_notify".equals(s)) {
            // Opening from a notification clears the static active flag.
            VideoMakerActivity.isActive = false;
        }
    }

}
