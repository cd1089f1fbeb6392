package com.talmelor.vdmaker.slideshow.activity;

import android.app.PendingIntent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.BaseActivity;
import app.video.maker.core.util.AppUtils;
import app.editor.text.CrashLogWriter;
import app.editor.text.MediaUtils;
import app.editor.text.StickerTextLayer;
import app.log.Logger;
import app.common.storage.FileUtils;
import app.core.listeners.EditMenuController;
import app.core.listeners.ResetBackgroundClickListener;
import app.core.listeners.ReturnToMainRunnable;
import app.core.listeners.ReturnToMainTask;
import app.core.listeners.StickerAnimationClickListener;
import app.core.listeners.TextInputClickListener;
import app.core.listeners.VideoMakerReturnRunnable;
import app.edit.panel.BackgroundEditView;
import app.edit.panel.DurationView;
import app.edit.panel.EffectPanel;
import app.edit.panel.ExportPanel;
import app.edit.panel.FrameAnimSticker;
import app.edit.panel.FrameView;
import app.edit.panel.GifStickerView;
import app.edit.panel.MusicEditView;
import app.edit.panel.MusicTimeWavePanel;
import app.edit.panel.PicSelfToolPanel;
import app.edit.panel.StickerAddView;
import app.edit.panel.StickerTabView;
import app.edit.panel.ToolPanel;
import app.edit.panel.TransitionPickerView;
import app.edit.panel.VideoVolumePanel;
import app.editor.adapter.ToolbarAdapter;
import app.ui.effect.EffectAddLayout;
import app.slideshow.panel.AnimationPanel;
import app.slideshow.panel.ScaleRatioView;
import app.sticker.model.ClipItem;
import app.slideshow.panel.model.MusicItem;
import app.sticker.model.StickerClip;
import app.sticker.anim.BaseSticker;
import app.sticker.anim.StickerMarker;
import app.sticker.anim.StickerUpdateListener;
import app.ui.anim.PanelAnimator;
import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.Easyuri;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TextInfoBean;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TransitionInfo;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViAudio;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViData;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViSticker;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.VideoInfo;
import com.talmelor.vdmaker.slideshow.baselibs.view.MyStickerCanvasView;
import com.talmelor.vdmaker.slideshow.baselibs.view.SeekBarView;
import com.talmelor.vdmaker.slideshow.baselibs.view.adjustProgressBar.AdjustProgressBar;
import com.talmelor.vdmaker.slideshow.custom.view.GuideView;
import com.talmelor.vdmaker.slideshow.custom.view.MusicChooseView;
import com.velvovan.yjvideolib.yjvideolib;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class VideoMakerActivity extends BaseActivity implements
        StickerMarker, StickerUpdateListener {

    public static boolean isOpen;
    public AnimationPanel editorHelper;
    public StickerClip canvasHolder;
    public ToolbarAdapter editorEngine;
    public StickerAddView bottomSheet;
    public AdjustProgressBar.TimelineCallback progressListener;
    public VideoInfo videoInfo;
    public String tempPath;
    public ClipItem editItem;
    public ArrayList<ViAudio> audioList;
    public boolean autoSaveEnabled;
    public View backButton;
    public boolean adShownFlag;
    public ToolPanel toolPanel;
    public RelativeLayout stickerContainer;
    public ArrayList<ViSticker> stickerList;
    public BackgroundEditView bgPanel;
    public float scaleFactor;
    public DurationView editorPanel;
    public Surface previewSurface;
    public MusicEditView bottomPanel2;
    public MyStickerCanvasView stickerCanvas;
    public ScaleRatioView editScaleView;
    public PicSelfToolPanel transitionPanel;
    public TextureView textureView;
    public VideoVolumePanel effectPanel;
    public MusicTimeWavePanel musicEditPanel;
    public EffectPanel effectPanel2;
    public EffectAddLayout cropPanel;
    public AdjustProgressBar progressBar2;
    public View contentView2;
    public RecyclerView toolRecycler;
    public View dividerView;
    public TextView titleText;
    public TransitionInfo transitionInfo;
    public ExportPanel effectAdapter;
    public FrameView filterPanel;
    public SeekBarView seekBar2;
    public FrameLayout frameContainer;
    public int lastOrientation;
    public GuideView guideView;
    public int endTime;
    public MusicChooseView musicChooser;
    public String musicPath;
    public TransitionPickerView musicOptions;
    public StickerTabView guideView2;
    public String currentEffectTag;
    public boolean isReady = true;
    public boolean isPaused = false;
    public boolean isDirty = false;
    public boolean isDirty3 = false;
    public boolean isPlaying = false;
    public boolean hasPendingChange = false;
    public float currentVolume = 0f;
    public int selectedIndex = -1;
    public float[] matrixValues = new float[9];
    public int selectedIndex2 = -1;
    public int assetIndex = -1;
    public boolean isLocked = false;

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
                checkList.add(editorHelper);
                checkList.add(musicOptions);
                checkList.add(editorPanel);
                checkList.add(musicChooser);
                checkList.add(editScaleView);
                checkList.add(transitionPanel);
                checkList.add(effectPanel);
                checkList.add(musicEditPanel);
                checkList.add(bottomPanel2);
                checkList.add(effectPanel2);
                checkList.add(cropPanel);
                checkList.add(effectAdapter);
                checkList.add(filterPanel);
                checkList.add(frameContainer);
                checkList.add(guideView2);
                checkList.add(bottomSheet);
                // the first visible panel is closed instead of leaving the editor
                for (View ele : checkList) {
                    if (ele != null && ele.getVisibility() == View.VISIBLE) {
                        if (ele instanceof MusicChooseView)
                            hideMusicChooser();
                        else {
                            ele.setVisibility(View.INVISIBLE);
                            PanelAnimator.slideOut(ele, this);
                            setToolbarMode(0);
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
                effectAdapter.getTvExport()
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
                if (((MusicItem) progressBar2.getListmusic().get(i)).getAudio() != null)
                    audioList.add(((MusicItem) progressBar2.getListmusic().get(i)).getAudio());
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
            PanelAnimator.initPanel(bottomSheet = new StickerAddView(this));
            stickerContainer.addView(bottomSheet);
            bottomSheet.getAddsticker().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each guarded action stops here when tryAcquire returns false. The style,
                    // font and art buttons below have no such guard.
                    if (!tryAcquire()) return;
                    // Adding is refused with a toast when hasRemainingTime returns false.
                    if (hasRemainingTime())
                        showStickerPanel();
                    else
                        Toast.makeText(AppUtils.context, R.string.lastaddnotime, Toast.LENGTH_SHORT).show();
                }
            });
            bottomSheet.getAddgiphy().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!tryAcquire()) return;
                    if (hasRemainingTime())
                        showGiphyPanel();
                    else
                        Toast.makeText(AppUtils.context, R.string.lastaddnotime, Toast.LENGTH_SHORT).show();
                }
            });
            bottomSheet.getAddlltext().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!tryAcquire()) return;
                    if (hasRemainingTime())
                        showAddTextPanel();
                    else
                        Toast.makeText(AppUtils.context, R.string.lastaddnotime, Toast.LENGTH_SHORT).show();
                }
            });
            bottomSheet.getBackiv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!tryAcquire()) return;

                    backsave(bottomSheet);
                    editorEngine.selectTool(6);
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
                    if (hasRemainingTime()) {
                        Logger.info("copySticker");
                        BaseSticker curRemoveSticker = stickerCanvas.getCurRemoveSticker();
                        if (curRemoveSticker != null) {
                            if (curRemoveSticker instanceof GifStickerView) {
                                Logger.info("copyGifSticker");
                                // The GIF copy reuses the first uri and the gif uri of the source
                                // sticker.
                                addGifSticker(((Easyuri) curRemoveSticker.getSticker().getUrilist().get(0)).getUri(),
                                        curRemoveSticker.getSticker().getGifuri());
                                MediaUtils.logEvent("VideoMakerActivity", "copy", "GifSticker");
                            } else if (curRemoveSticker instanceof StickerTextLayer) {
                                Logger.info("copySmallTextSticker");
                                // The copy is added to stickerList before its offset is applied
                                // and before it is placed on the canvas.
                                ViSticker original = curRemoveSticker.viSticker;
                                ViSticker sticker = original.copy();
                                stickerList.add(sticker);
                                // the copy is shifted a little so that it does not cover the original
                                sticker.getValuet()[2] = sticker.getValuet()[2] + 10.0F;
                                sticker.getValuet()[5] = sticker.getValuet()[5] + 10.0F;
                                sticker.setLinenum(-1);
                                addSmallTextSticker(sticker, false);
                                Logger.info(sticker.getValuet());
                                Logger.info(original.getValuet());
                            } else if (curRemoveSticker instanceof FrameAnimSticker) {
                                Logger.info("copyImageSticker");
                                // A text_sticker copy gets its own file under
                                // TextSticker/<textName>/, and the copied bean points at that
                                // file. The method then returns early, so the history notice below
                                // is not posted for this case.
                                if ("text_sticker".equals(curRemoveSticker.getStickerType())) {
                                    TextInfoBean bean = curRemoveSticker.viSticker.getTextInfoBean().copy();
                                    String dir = FileUtils.getRootPath() + "TextSticker/" + bean.textName + "/";
                                    try {
                                        Logger.info("copy.saveLocalPath = " + bean.saveLocalPath);
                                        File file = new File(dir);
                                        if (!file.exists()) {
                                            file.mkdirs();
                                        }
                                        AppUtils.copyFile(bean.saveLocalPath, dir + bean.textName);
                                        bean.saveLocalPath = dir + bean.textName;
                                        addTextSticker(bean);
                                        return;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        MediaUtils.showToast(getText(R.string.errortoast).toString());
                                        return;
                                    }
                                }
                                ArrayList<String> paths = ((FrameAnimSticker) curRemoveSticker).framePaths;
                                // An image sticker without frame paths is not copied, and no
                                // history notice is posted.
                                if (paths == null) {
                                    return;
                                }
                                addImageSticker(paths, curRemoveSticker.getLevel());
                                MediaUtils.logEvent("VideoMakerActivity", "copy", "ImageSticker");
                            }
                            Logger.info(curRemoveSticker.getInfo());
                            // The stickers are serialized here only after GIF, small-text and
                            // frame-image copies, because the text_sticker branch and the
                            // frameless case have already returned.
                            showStickerNotice(4, AppUtils.gson.toJson(stickerList), R.string.stickers);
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
                        showStickerNotice(4, AppUtils.gson.toJson(stickerList), R.string.his_crop);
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
                        showStickerNotice(4, AppUtils.gson.toJson(stickerList), R.string.his_crop);
                    }
                }
            });
            PanelAnimator.addSpringToViewGroup(bottomSheet.getSplit());
            PanelAnimator.addSpringToViewGroup(bottomSheet.getToRightll());
            PanelAnimator.addSpringToViewGroup(bottomSheet.getToleftll());
            PanelAnimator.addSpringToViewGroup(bottomSheet.getDelll());
            PanelAnimator.addSpringToViewGroup(bottomSheet.getCopylll());
            PanelAnimator.addSpringToViewGroup(bottomSheet.getMirrorll());
            PanelAnimator.addSpringToViewGroup(bottomSheet.getEditll());
            PanelAnimator.addSpringToViewGroup(bottomSheet.getStylell());
            PanelAnimator.addSpringToViewGroup(bottomSheet.getFontll());
            PanelAnimator.addSpringToViewGroup(bottomSheet.getArtll());
            PanelAnimator.addSpringToViewGroup(bottomSheet.getAnimll());
        }


        if (animation) {
            PanelAnimator.slideIn(bottomSheet, this);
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
     * When seekBar2 exists, lastOrientation is recomputed as endTime minus the current progress
     * minus 600, so endTime 5000 at progress 1000 gives 3400. Without seekBar2, the value from the
     * previous call is passed on unchanged.
     */
    public void applyTransition(ViData transition) {
        if (seekBar2 != null) {
            lastOrientation = endTime - seekBar2.getProgress() - 600;
        }
        yjvideolib.setTransitionInfo(lastOrientation, transition.getTransitions(), transition.getTransitionstime(),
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
}
