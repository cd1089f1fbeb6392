package com.talmelor.vdmaker.slideshow.activity;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import app.common.text.builder.StringBuilderFactory;
import app.extension.trigger.ExportTrigger;
import app.video.maker.core.AppState;
import app.activity.BaseActivity;
import app.video.maker.core.editor.EditSession;
import app.core.listeners.EditMenuController;
import app.core.listeners.SaveStopClickListener;
import app.edit.panel.GifStickerView;
import app.video.maker.core.panel.sticker.StickerPanel;
import app.preview.PreviewLoader;
import app.frame.FrameBorderDrawable;
import app.video.maker.core.sticker.model.StickerModel;
import app.slideshow.panel.ScaleRatioView;
import app.sticker.anim.BaseSticker;
import app.sticker.anim.StickerItem;
import app.sticker.anim.StickerMarker;
import app.sticker.anim.StickerUpdateListener;
import app.sticker.anim.StickerView;
import app.video.maker.core.util.AppUtils;
import app.editor.text.CrashLogWriter;
import app.editor.text.MediaUtils;
import app.log.Logger;
import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.VDMakerApplication;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.Easyuri;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViAudio;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViData;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViOverlay;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViSticker;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.VideoInfo;
import com.talmelor.vdmaker.slideshow.baselibs.view.LoadingViewNew;
import com.talmelor.vdmaker.slideshow.baselibs.view.MyStickerCanvasView;
import com.talmelor.vdmaker.slideshow.baselibs.view.adjustProgressBar.AdjustProgressBar;
import com.talmelor.vdmaker.slideshow.custom.view.MusicChooseView;
import com.talmelor.vdmaker.slideshow.custom.view.WaterMarkImageView;
import com.velvovan.yjvideolib.yjvideolib;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Editor screen for slideshow videos. save() turns the editor state into a VideoInfo, serializes
 * it to JSON, passes it to yjvideolib for export and then polls the export progress.
 */
public class VideoMakerActivity extends BaseActivity implements StickerMarker, StickerUpdateListener {
    public static boolean adShownFlag;
    public static int requestCode = 123;
    public static boolean isActive = false;
    public ArrayList<ViOverlay> overlayList;
    public ViSticker currentSticker;
    public WaterMarkImageView waterMarkView;
    public int pendingIndex;
    public EditSession editSession;
    public StickerPanel stickerPanel;
    public AdjustProgressBar.AudioFadeListener progressListener;
    public VideoInfo videoInfo;
    public StickerModel stickerModel;
    public ArrayList<ViAudio> audioList;
    public SeekBar.OnSeekBarChangeListener seekBarListener;
    public ArrayList<ViData> dataList2;
    public ArrayList<ViSticker> stickerList;
    public LoadingViewNew loadingView;
    public MyStickerCanvasView stickerCanvas;
    public ScaleRatioView editScaleView;
    public AdjustProgressBar progressBar2;
    public RelativeLayout stickerLayout;
    public TextView addPhotoText;
    public MusicChooseView musicChooser;
    public String musicPath2;
    public boolean isReady = true;
    public boolean exportReady = false;
    public boolean isPaused = false;
    public boolean dirty = false;
    public int addedCount = 0;
    public int exportIndex = 0;
    public StringBuilder logBuilder = new StringBuilder();
    public int maxDuration = 6000;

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
        AdjustProgressBar.AudioFadeListener listener = this.progressListener;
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
                    BaseSticker baseSticker = ((StickerItem) this.stickerCanvas.getStickers().get(i6)).sticker;
                    if (baseSticker != null) {
                        // The mirror is turned off while the matrix is read and then turned back
                        // on, so the stored geometry leaves out the flip and the sticker keeps its
                        // mirror state.
                        if (baseSticker.isMirrored()) {
                            baseSticker.toggleMirror();
                            matrix = ((StickerItem) this.stickerCanvas.getStickers().get(i6)).getMatrix(false);
                            baseSticker.toggleMirror();
                        } else {
                            matrix = ((StickerItem) this.stickerCanvas.getStickers().get(i6)).getMatrix(false);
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
                MediaUtils.logEvent("VideoMakerActivity", "savesticker", ((Easyuri) viSticker2.getUrilist().get(0)).getUri());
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
                BaseSticker baseSticker2 = ((StickerItem) this.stickerCanvas.getFramerStickers().get(i8)).sticker;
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
                    Matrix matrix2 = ((StickerItem) this.stickerCanvas.getFramerStickers().get(i8)).getBaseMatrix();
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
            this.currentSticker.setCenterx((float) (this.videoInfo.getWidth() - ((this.currentSticker.getWidth() / 2) + (AppUtils.dpToPx(11.0f) * width))));
            this.currentSticker.setCentery((float) (this.videoInfo.getHeight() - ((this.currentSticker.getHeight() / 2) + (width * AppUtils.dpToPx(5.0f)))));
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
        this.loadingView.alertText.setVisibility(8);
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
        this.progressHandler.postDelayed(new Runnable() {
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
                        AppState appState = VDMakerApplication.appState;
                        // The trigger fires only when appState is enabled and not suppressed.
                        if (appState.enabled && !appState.suppressed) {
                            ExportTrigger.onExportStarted();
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
}
