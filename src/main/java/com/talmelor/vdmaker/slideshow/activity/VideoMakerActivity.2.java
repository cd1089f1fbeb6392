package com.talmelor.vdmaker.slideshow.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import app.activity.BaseActivity;
import app.bitmap.BitmapCache;
import app.bitmap.BitmapCallback;
import app.core.listeners.AdapterCallbackHolder;
import app.core.listeners.VideoMakerDelayedUiRunnable;
import app.slideshow.panel.ScaleRatioView;
import app.sticker.anim.BaseSticker;
import app.sticker.anim.StickerItem;
import app.sticker.anim.StickerMarker;
import app.sticker.anim.StickerUpdateListener;
import app.sticker.model.ClipItem;
import app.sticker.model.MusicClip;
import app.sticker.model.OverlayItem;
import app.sticker.model.StickerClip;
import app.sticker.model.TimeSpan;
import app.edit.panel.BackgroundEditView;
import app.edit.panel.BackgroundPickView;
import app.edit.panel.ExportPanel;
import app.edit.panel.StickerTabView;
import app.edit.panel.VideoVolumePanel;
import app.video.maker.core.util.AppUtils;
import app.editor.text.CrashLogWriter;
import app.editor.text.MediaUtils;
import app.editor.text.TextDrawerConfig;
import app.editor.text.TimestampHolder;
import app.log.Logger;
import common.ui.UiHelper;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TransitionInfo;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViAudio;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViData;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViOverlay;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViSticker;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.Vibase;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.VideoInfo;
import com.talmelor.vdmaker.slideshow.baselibs.view.LoadingViewNew;
import com.talmelor.vdmaker.slideshow.baselibs.view.MyStickerCanvasView;
import com.talmelor.vdmaker.slideshow.baselibs.view.SeekBarView;
import com.talmelor.vdmaker.slideshow.baselibs.view.adjustProgressBar.AdjustProgressBar;
import com.talmelor.vdmaker.slideshow.custom.view.GuideView;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class VideoMakerActivity extends BaseActivity implements StickerMarker, StickerUpdateListener {

    public static int requestCode = 123;
    public static boolean adShownFlag;
    public LoadingViewNew loadingView;
    public VideoInfo videoInfo;
    public ArrayList<ViData> dataList2;
    public StickerTabView guideView2;
    public BackgroundEditView bgPanel;
    public String lastJson = null;
    public ScaleRatioView editScaleView;
    public RelativeLayout stickerContainer;
    public MyStickerCanvasView stickerCanvas;
    public ExportPanel effectAdapter;
    public String outputPath;
    public BackgroundPickView backgroundPanel;
    public View hisBackView;
    public FrameLayout frameContainer;
    public int currentOffset;
    public VideoVolumePanel effectPanel;
    public BaseSticker.StickerListener stickerCallback;
    public ArrayList<ViOverlay> overlayList;
    public float scaleFactor;
    public ImageView coverImage;
    public View contentView2;
    public boolean isReady = true;
    public Notification notification;
    public boolean exportReady = false;
    public ArrayList<ViAudio> audioList;
    public TransitionInfo transitionInfo;
    public boolean isPaused = false;
    public ArrayList<ClipItem> adjustItems;
    public NotificationManager notificationManager;
    public AdjustProgressBar progressBar2;
    public ClipItem editItem;
    public Bitmap previewBitmap;
    public int pendingIndex;
    public String savePath;
    public SeekBar.OnSeekBarChangeListener seekBarListener;
    public GuideView guideView;
    public ArrayList<ViSticker> stickerList;
    public boolean canSave = true;
    public boolean hasNoMusic = false;

    public String hisInfoDir;
    public boolean isBusy = false;

    public int maxDuration = 6000;
    public ArrayList<ViSticker> stickerItems;

    public boolean isPlaying = false;
    public BaseActivity.Listener baseListener;
    public int audioPosition = -1;
    public int selectedIndex = -1;
    public float[] matrixValues = new float[9];
    public int addedCount = 0;
    public StringBuilder logBuilder = new StringBuilder();
    public Uri shareUri;
    public Uri outputUri;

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
            UiHelper.loadBitmap(getApplicationContext(), uri, 1440,
                    new BitmapCallback() {
                @Override
                public void onBitmapReady(Bitmap bmp) {
                    // A null or recycled result cannot be measured, so the failure details are
                    // logged instead.
                    if (null != bmp && !bmp.isRecycled()) {
                        ((TextDrawerConfig)null)
                                .fontSizes[index] =
                                (float) bmp.getWidth() / bmp.getHeight();
                        refreshPreview();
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
                    showLoadError();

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

            refreshPreview();
        }
    }

    /**
     * The scale listener is built once, on first use, and reused afterwards. The seek bar is
     * synced on every call.
     */
    public final void showEditScale() {
        initBgPanel();

        if (editScaleView == null) {
            editScaleView = bgPanel.getEditPicScaleView();
            editScaleView.setClickscale(new AdapterCallbackHolder(this));

            editScaleView.getScaleSeekbar().progressListener =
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
                                    ((StickerItem) stickerCanvas.getDiyStickers().get(i)).sticker;

                            // Only stickers whose tag equals the tag of the picture now shown on
                            // the timeline are scaled.
                            if (info.getTag() == sticker.getTag()) {
                                StickerItem item =
                                        (StickerItem) stickerCanvas.getDiyStickers().get(i);

                                // Below zero shrinks down to 0.2, above zero grows up to 4
                                float scaleX = (progress < 0)
                                        ? ((progress + 100) / 100f)
                                        : ((25 + progress) / 25f);

                                if (progress < 0) {
                                    if (scaleX < 0.2) scaleX = 0.2f;
                                } else {
                                    if (scaleX > 4.0f) scaleX = 4.0f;
                                }

                                item.holder.matrix.setScale(scaleX, scaleX);
                                item.refresh();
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
                        if (info.getTag() == ((StickerItem) stickerCanvas.getDiyStickers().get(i)).sticker.getTag()) {
                            onStickerReleased((StickerItem) stickerCanvas.getDiyStickers().get(i));
                        }
                    }
                }
            };
        }

        bgPanel.getBg_top_tab().setCurrentTab(0);

        if (bgPanel.getVisibility() == View.GONE) {
            UiHelper.showPanel(bgPanel, this);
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
                + Formatter.formatFileSize(app.editor.text.AppUtils.appContext, freeSpace));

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
                    retriever.release();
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
                insertVideoIntoMediaStore(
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
        if (progressBar2.selEffect != null && progressBar2.effectList != null) {
            for (Iterator it = progressBar2.effectList.iterator(); it.hasNext(); ) {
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
                ? (time > item.getStart() + 2000f && time < item.getEnd() - 2000f)
                : (time >= item.getStart() + 500.0f && time <= item.getEnd() - 500.0f);

        if (!valid) {
            MediaUtils.showShortToast(getString(com.talmelor.vdmaker.R.string.split_errortime));
            return;
        }

        String eventName = null;

        if (item instanceof ClipItem) {
            // The snapshot is taken before any change, so history restores the state from before
            // the split.
            String oldJson = saveProjectJson();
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

            ArrayList<StickerClip> stickers = progressBar2.stickerList;
            if (stickers != null && stickers.size() > 0) {
                // Stickers bound to the split data are first collected, then detached and
                // re-attached through attachStickerToPic after the loop, so the list being
                // iterated is not changed while iterating.
                ArrayList<StickerClip> toRemove = new ArrayList<>();
                for (StickerClip sc : stickers) {
                    if (sc.data == viData) {
                        sc.data = null;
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

            progressBar2.picList.add(clipIndex + 1, newClip);
            progressBar2.clampItems(newClip.durationMs);
            videoInfo.setDatalist(dataList2);
            addDiySticker(splitData);
            pushHistory(oldJson, com.talmelor.vdmaker.R.string.his_split);
            progressBar2.invalidate();
            eventName = "AdjustpicItem";
        } else if (item instanceof StickerClip) {
            StickerClip sc = (StickerClip) item;
            ViSticker splitSticker = sc.sticker.split(time);
            initSticker(splitSticker, false);
            stickerList.add(splitSticker);
            videoInfo.setStickerlist(stickerList);
            updateTimeline(time, false);
            // History kind 4 stores the sticker list, 3 the overlays and 2 the audio, each
            // serialized after the split.
            recordHistory(4, AppUtils.gson.toJson(stickerList), com.talmelor.vdmaker.R.string.his_split);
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
            updateTimeline(time, false);
            recordHistory(3, AppUtils.gson.toJson(overlayList), com.talmelor.vdmaker.R.string.his_split);
            eventName = "AdjustEffectItem";
        } else if (item instanceof MusicClip) {
            MusicClip mc = (MusicClip) item;
            ViAudio splitAudio = mc.getAudio().split(time);
            progressBar2.addMusic(splitAudio, true);
            syncAudioList();
            updateTimeline(time, false);
            recordHistory(2, AppUtils.gson.toJson(audioList), com.talmelor.vdmaker.R.string.his_split);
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
                        insertVideoIntoMediaStore(this, path, System.currentTimeMillis(),
                                videoInfo.getWidth(), videoInfo.getHeight(), maxDuration);

                        coverImage.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isBusy = true;
                                loadingView.fadeOut();

                                if (effectAdapter != null) {
                                    effectAdapter.setContentVisible(false);
                                    effectAdapter.setVisibility(View.GONE);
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
                i.i.b.i_2 compatBuilder = new i.i.b.i_2(this, null);

                compatBuilder.o.icon = com.talmelor.vdmaker.R.drawable.ic_notify;
                compatBuilder.c(true);

                String text;

                if (progress < 100) {
                    compatBuilder.d(progress + "%");
                    text = getResources().getString(com.talmelor.vdmaker.R.string.nofity_down);
                } else {
                    Intent intent = new Intent(this, ShareActivity.class);
                    intent.putExtra("save_path", savePath);
                    intent.putExtra("is_start_from_notify", true);

                    compatBuilder.g = PendingIntent.getActivity(
                            this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    text = getResources().getString(com.talmelor.vdmaker.R.string.saved) + ":" + AppUtils.externalDir + "/FinalEditor/";
                }

                compatBuilder.e(text);
                notification = compatBuilder.a();
            }

            notificationManager.notify(requestCode, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
