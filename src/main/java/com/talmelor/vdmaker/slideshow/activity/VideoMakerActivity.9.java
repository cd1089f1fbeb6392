package com.talmelor.vdmaker.slideshow.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.activity.BaseActivity;
import app.core.listeners.BitmapSaveCallback;
import app.core.listeners.MusicCompletionListener;
import app.core.listeners.MusicPreparedListener;
import app.edit.panel.BackgroundPickView;
import app.edit.panel.DurationView;
import app.edit.panel.LoopPageChangeListener;
import app.edit.panel.MusicEditView;
import app.edit.panel.PreloadPageListener;
import app.edit.panel.StickerAddView;
import app.edit.panel.StickerTabView;
import app.edit.panel.ToolbarCloseClickListener;
import app.edit.panel.TouchSettings;
import app.edit.panel.TransitionPickerView;
import app.editor.adapter.BannerPagerAdapter;
import app.editor.adapter.MusicAdapter;
import app.editor.adapter.MusicListAdapter;
import app.media.item.EffectItem;
import app.media.item.EffectManager;
import app.video.maker.core.util.AppUtils;
import app.editor.text.CrashLogWriter;
import app.editor.text.MediaUtils;
import app.editor.text.TextDrawerConfig;
import app.log.Logger;
import app.download2.MusicLibrary;
import app.ui.effect.StickerAnimationView;
import app.slideshow.panel.ScaleRatioView;
import app.sticker.anim.BaseSticker;
import app.sticker.anim.BaseStickerLayer;
import app.sticker.anim.StickerItem;
import app.sticker.anim.StickerMarker;
import app.sticker.anim.StickerUpdateListener;
import app.sticker.model.ProChecker;
import app.sticker.model.StickerManager;
import base.tools.CommonUtils;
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
import com.talmelor.vdmaker.slideshow.baselibs.view.LoadingViewNew;
import com.talmelor.vdmaker.slideshow.baselibs.view.MyStickerCanvasView;
import com.talmelor.vdmaker.slideshow.baselibs.view.adjustProgressBar.AdjustProgressBar;
import com.talmelor.vdmaker.slideshow.baselibs.view.music.MusicWavesView;
import com.talmelor.vdmaker.slideshow.baselibs.view.sticker.StickergifView;
import com.talmelor.vdmaker.slideshow.custom.view.GuideView;
import com.talmelor.vdmaker.slideshow.custom.view.MusicChooseView;
import com.talmelor.vdmaker.slideshow.custom.view.ViewAddMyMusic;
import com.talmelor.vdmaker.slideshow.custom.view.WaterMarkImageView;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Editor screen for the slideshow: holds the sticker canvas, music player, overlay list and bottom
 * panels, and receives sticker add and update events from the canvas.
 */
public class VideoMakerActivity extends BaseActivity implements StickerMarker, StickerUpdateListener {
    public ArrayList<ViOverlay> overlayList;
    public ArrayList<ViOverlay> bgOverlays;
    public ArrayList<ViSticker> stickerItems;
    public HisListInfo historyInfo;
    public View hintView;
    public WaterMarkImageView waterMarkView;
    public View contentView;
    public View secondaryPanel;
    public StickerAddView bottomSheet;
    public FrameLayout adBannerLayout;
    public AdjustProgressBar.TimelineCallback progressListener;
    public VideoInfo videoInfo;
    public String currentEffectTag;
    public StickerAnimationView frameStore;
    public ArrayList<ViAudio> audioList;
    public View addmusicIv;
    public BackgroundPickView backgroundPanel;
    public boolean busy;
    public int frameCount;
    public int currentOffset;
    public ArrayList<ViData> dataList2;
    public boolean finishActivity;
    public ArrayList<ViSticker> stickerList;
    public float scaleFactor;
    public DurationView editorPanel;
    public LoadingViewNew loadingView;
    public MusicEditView bottomPanel2;
    public MyStickerCanvasView stickerCanvas;
    public ScaleRatioView editScaleView;
    public MediaPlayer mediaPlayer;
    public String musicPath;
    public RelativeLayout rootLayout2;
    public AdjustProgressBar progressBar2;
    public View bottomPanel3;
    public View dividerView;
    public RelativeLayout topLayout;
    public TransitionInfo transitionInfo;
    public View editPanel;
    public FrameLayout frameContainer;
    public int lastOrientation;
    public GuideView guideView;
    public int endTime;
    public MusicChooseView musicChooser;
    public TransitionPickerView musicOptions;
    public StickerTabView guideView2;
    public boolean isEnabled = true;
    public int overlayIndex = 0;
    public boolean hasPendingChange = false;
    public boolean isDirty3 = false;
    public boolean isBusy = false;
    public boolean dirty = false;
    public boolean isExporting = false;
    public boolean isDirty2 = false;
    public int audioPosition = -1;
    public boolean dirty2 = false;
    public boolean hasTransition = true;
    public float[] matrixValues = new float[9];
    public int assetIndex = -1;
    public SelfMusicinfo selectedMusic = null;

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
        if (guideView2 == null) {
            ProChecker.check();
            guideView2 = new StickerTabView(this);
            // Shared default sticker bounds are a 60dp square, set once and kept for every later
            // panel.
            if (StickergifView.defaultBounds == null) {
                StickergifView.defaultBounds = new RectF(0.0f,
                        0.0f,
                        AppUtils.dpToPx(60.0f),
                        AppUtils.dpToPx(60.0f));
            }


            guideView2.pager = guideView2.findViewById(R.id.mypager);
            guideView2.pager.setVisibility(View.VISIBLE);
            guideView2.pagerAdapter = new BannerPagerAdapter(guideView2.getContext());

            guideView2.pagerAdapter.pageCallback = guideView2.new PagerCallback();
            guideView2.pager.setAdapter(guideView2.pagerAdapter);


            guideView2.findViewById(R.id.closeiv).setOnClickListener(new ToolbarCloseClickListener(guideView2));


            guideView2.tabLayout = guideView2.findViewById(R.id.mytab);
            guideView2.tabLayout.setSortFlag(false);
            guideView2.tabLayout.setViewPager(guideView2.getContext(), guideView2.pager, CommonUtils.getStickerTabTitles());

            // Pager and tab strip are both moved to page 1 so the highlighted tab matches the
            // visible page.
            guideView2.pager.setCurrentItem(1);
            guideView2.tabLayout.setCurrentTab(1);

            guideView2.tabLayout.setOnTabSelectListener(guideView2.new TabSelectListener());
            guideView2.pager.addOnPageChangeListener(new LoopPageChangeListener(guideView2));
            guideView2.pager.addOnPageChangeListener(new PreloadPageListener(guideView2));


            guideView2.setClick(new StickerTabView.StickerSelectListener() {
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
                        String[] paths = StickerManager.getInstance().items.get(groupIndex).paths.get(itemIndex);
                        int intValue = StickerManager.getInstance().intervals.get(groupIndex).intValue();
                        Logger.info(intValue);
                        addStickersFromPaths(new ArrayList<>(Arrays.asList(paths)), intValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            rootLayout2.addView(guideView2);
        }
        guideView2.setVisibility(0);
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
                            musicChooser.favAdapter.loader.refresh();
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
                CommonUtils.hidePanel(view, this);
                if (bottomSheet == view) {
                    this.stickerCanvas.clearSelected();
                    markDirty();
                } else if (view == musicChooser) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        stopMusic();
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
                        MusicListAdapter musicAdapter2 = musicChooser.favAdapter;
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

                updateBottomPanel(0);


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
            if (!GalleryActivity.selectedMedia.get(i).isImage) {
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
                int[] image = CommonUtils.getImageSize(outFile.getAbsolutePath());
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
        loadGalleryImage(0);
    }

    /**
     * Exporting or the settings flag restarts the preview; otherwise a non-zero value shows the
     * watermark and zero pauses playback.
     */
    public void updatePreviewState(int value) {
        if (isExporting || VDMakerApplication.settings.enabled) {
            restartPreview();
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
            final StickerItem item = (StickerItem) stickerCanvas.getStickers().get(i);
            if (item.sticker.getId() == stickerid) {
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

        markDirty();
        // History type 4 stores a JSON snapshot of the remaining stickers, labelled as text or
        // sticker removal by the removed item's layer type.
        recordHistory(4,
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
        CommonUtils.loadBitmap(getApplicationContext(), imageUri,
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
        refreshFrames(frameCount, true);
    }
}
