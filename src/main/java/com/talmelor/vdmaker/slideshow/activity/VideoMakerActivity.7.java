package com.talmelor.vdmaker.slideshow.activity;

import android.app.Notification;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import app.activity.BaseActivity;
import app.background.BitmapLoader;
import app.core.listeners.InvalidateRunnable;
import app.core.listeners.MediaScanListener;
import app.edit.panel.FrameAnimSticker;
import app.edit.panel.GifStickerView;
import app.editor.adapter.ToolbarAdapter;
import app.video.maker.core.util.AppUtils;
import app.editor.text.CrashLogWriter;
import app.editor.text.MediaUtils;
import app.editor.text.TextDrawerConfig;
import app.frame.FrameBorderDrawable;
import app.history.HistoryInfo;
import app.log.Logger;
import app.media.item.TrimState;
import app.slideshow.panel.ScaleRatioView;
import app.sticker.anim.BaseSticker;
import app.sticker.anim.StickerItem;
import app.sticker.anim.StickerLayer;
import app.sticker.anim.StickerMarker;
import app.sticker.anim.StickerUpdateListener;
import app.sticker.model.StickerClip;
import app.sticker.model.StickerManager;
import app.ui.effect.StickerAnimationView;
import com.google.gson.reflect.TypeToken;
import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.Easyuri;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.FrameStickerBean;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.HistoryScaleInfo;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TextInfoBean;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViAudio;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViData;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViSticker;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.VideoInfo;
import com.talmelor.vdmaker.slideshow.baselibs.view.MyStickerCanvasView;
import com.talmelor.vdmaker.slideshow.baselibs.view.adjustProgressBar.AdjustProgressBar;
import com.tencent.mmkv.MMKV;
import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class VideoMakerActivity extends BaseActivity implements StickerMarker, StickerUpdateListener {
    /**
     * History message kind shared by the GIF, text and local sticker add paths.
     */
    private static final int MSG_STICKER_ADD = 4;
    public static boolean adShownFlag;
    public static ArrayList<VideoMakerActivity> instances = new ArrayList<>();
    public AdjustProgressBar progressBar2;
    public MMKV prefs = HistoryInfo.getStore();
    public View progressLayout;
    public View contentView2;
    public ArrayList<HistoryInfo> filterItems;
    public StickerAnimationView frameStore;
    public TextView remainingText;
    public boolean autoPlay;
    public float scaleFactor;
    public boolean isPaused = false;
    public VideoInfo videoInfo;
    public boolean canSave = true;
    public MyStickerCanvasView stickerCanvas;
    public boolean isDirty2 = false;
    public boolean dirty = false;
    public Notification notification;
    public float currentVolume = 0.0F;
    public StickerClip canvasHolder;
    public ActivityCallback dialogHelper;
    public AdjustProgressBar.TimelineCallback progressListener;
    public RelativeLayout rootLayout;
    public ArrayList<ViAudio> audioList;
    public ToolbarAdapter editorEngine;
    public TextureView textureView;
    public int selectedIndex = -1;
    public int selectedIndex2 = -1;
    public ArrayList<ViSticker> stickerList;
    public ArrayList<ViData> dataList;
    public boolean isSeeking = false;
    public BaseSticker.StickerListener stickerCallback;
    public SeekBar.OnSeekBarChangeListener seekBarListener;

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
            prepareStickerCanvas();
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
            item.matrices.rotateMatrix.getValues(vals);
            item.holder.getStickerInfo().setValuer(vals);
            vals = new float[9];
            item.matrices.scaleMatrix.getValues(vals);
            item.holder.getStickerInfo().setValues(vals);
            vals = new float[9];
            item.matrices.translateMatrix.getValues(vals);
            item.holder.getStickerInfo().setValuet(vals);

            progressBar2.addSticker(vi, true);
            saveHistory(MSG_STICKER_ADD, AppUtils.gson.toJson(stickerList), R.string.his_stickeradd);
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
            StickerLayer layer = stickerCanvas.layers.currentLayer;
            StickerItem item = layer.selection.selectedItem;
            if (item != null) {
                // The label "fordiy" sends removal to diyItems; any other label removes from
                // brushItems.
                boolean isTextDiy = item.holder.getLabel().equals("fordiy");
                (isTextDiy ? layer.diyItems : layer.brushItems).remove(item);
                layer.selection.select(null);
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
            prepareStickerCanvas();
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
            float tx = config.translationX + (float)(config.width - 0.8F * (float) config.width)/2;
            float ty = config.translationY + (float)(config.height - 0.8F * (float) config.height)/2;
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
            addedItem.matrices.rotateMatrix.getValues(rValues);
            addedItem.holder.getStickerInfo().setValuer(rValues);
            rValues = new float[9];
            addedItem.matrices.scaleMatrix.getValues(rValues);
            addedItem.holder.getStickerInfo().setValues(rValues);
            rValues = new float[9];
            addedItem.matrices.translateMatrix.getValues(rValues);
            addedItem.holder.getStickerInfo().setValuet(rValues);

            if (stickerList == null) {
                Logger.logExecute();
                stickerList = new ArrayList<>();
            }
            float[] dest = new float[9];
            addedItem.getMatrix().getValues(dest);
            Math.atan2(dest[1], dest[0]);
            stickerList.add(existing);
            Logger.info("stickers = " + stickerList.size());
            progressBar2.addSticker(existing, true);
            saveHistory(MSG_STICKER_ADD, AppUtils.gson.toJson(stickerList), R.string.his_stickertextadd);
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
            prepareStickerCanvas();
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
            item.matrices.rotateMatrix.getValues(vals);
            item.holder.getStickerInfo().setValuer(vals);
            vals = new float[9];
            item.matrices.scaleMatrix.getValues(vals);
            item.holder.getStickerInfo().setValues(vals);
            vals = new float[9];
            item.matrices.translateMatrix.getValues(vals);
            item.holder.getStickerInfo().setValuet(vals);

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
        saveHistory(MSG_STICKER_ADD, AppUtils.gson.toJson(stickerList), R.string.his_stickeradd);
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
        // When adShownFlag is set, the saved project is loaded and the selection logic below is
        // skipped.
        if (adShownFlag) {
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

                GalleryActivity.selectedMedia = AppUtils.gson.fromJson(jsonStr, new TypeToken<ArrayList<String>>() {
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
                ContentValues values = buildContentValues(path);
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
}
