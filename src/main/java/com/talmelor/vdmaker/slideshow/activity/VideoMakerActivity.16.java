package com.talmelor.vdmaker.slideshow.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import app.anim.view.util.ViewAnims;
import app.common.text.helper.StringBuilderFactory;
import app.activity.BaseActivity;
import app.preview.PreviewCache;
import app.history.HistoryInfo;
import app.core.listeners.ErrorToastRunnable2;
import app.video.slide.maker.listeners.MusicTimelineCallback;
import app.core.listeners.VideoMakerErrorToastRunnable;
import app.media.item.TrimState;
import app.edit.panel.BackgroundPickView;
import app.video.slide.maker.panel.editor.EditorOptionPanel;
import app.video.slide.maker.panel.editor.EditorSettingPanel;
import app.video.slide.maker.panel.editor.EditorToolPanel;
import app.edit.panel.FrameAnimSticker;
import app.edit.panel.MusicEditView;
import app.edit.panel.StickerAddView;
import app.bitmap.BitmapCache;
import app.video.slide.maker.sticker.canvas.CanvasManager;
import app.slideshow.panel.ScaleRatioView;
import app.sticker.model.ClipItem;
import app.sticker.anim.BaseSticker;
import app.sticker.anim.StickerItem;
import app.sticker.anim.StickerMarker;
import app.sticker.anim.StickerUpdateListener;
import app.ui.effect.EffectAddLayout;
import app.video.maker.core.util.AppUtils;
import app.editor.text.CrashLogWriter;
import app.editor.text.TextDrawerConfig;
import app.background.BitmapStore;
import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.HisListInfo;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TransitionInfo;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViAudio;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViData;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViOverlay;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViSticker;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.VideoInfo;
import com.talmelor.vdmaker.slideshow.baselibs.view.MyStickerCanvasView;
import com.talmelor.vdmaker.slideshow.baselibs.view.PlayBtView;
import com.talmelor.vdmaker.slideshow.baselibs.view.adjustProgressBar.AdjustProgressBar;
import com.talmelor.vdmaker.slideshow.baselibs.view.music.MusicWavesView;
import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.AddTextActivity;
import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.view.AddTextView;
import com.talmelor.vdmaker.slideshow.custom.view.MusicChooseView;
import com.talmelor.vdmaker.slideshow.custom.view.WaterMarkImageView;
import com.tencent.mmkv.MMKV;
import com.velvovan.yjvideolib.yjvideolib;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Editor screen for a slideshow project. It keeps clips, audio, effects and stickers, and records
 * each change in the history store.
 */
public class VideoMakerActivity extends BaseActivity implements StickerMarker, StickerUpdateListener {

    public static boolean adShownFlag;
    public static ArrayList<VideoMakerActivity> instances = new ArrayList<>();
    public static boolean isActive = false;
    public CanvasManager canvasManager;
    public ArrayList<ViOverlay> overlayList;
    public int currentCode;
    public ArrayList<ViOverlay> savedOverlayList;
    public View hisBackView;
    public ClipItem editItem;
    public View watermarkCloseView;
    public View hintView;
    public PlayBtView playButton;
    public WaterMarkImageView waterMarkView;
    public String historyTag;
    public View goButton;
    public StickerAddView bottomSheet;
    public ArrayList<ViData> dataList;
    public ArrayList<HistoryInfo> filterItems;
    public AdjustProgressBar.TimelineCallback progressListener;
    public VideoInfo videoInfo;
    public ArrayList<ViAudio> audioList;
    public View lookButton;
    public View contentView2;
    public boolean busy;
    public BackgroundPickView backgroundPanel;
    public PreviewCache.ProgressListener callback;
    public boolean hasWatermarkFlag;
    public RelativeLayout fullscreenLayout;
    public TextView titleText;
    public RelativeLayout canvasLayout;
    public SeekBar.OnSeekBarChangeListener seekBarListener;
    public RelativeLayout bottomLayout2;
    public ArrayList<ViData> dataList2;
    public RelativeLayout bottomPanel;
    public boolean adShown;
    public ArrayList<ViSticker> stickerList;
    public ArrayList<ClipItem> clipItems;
    public MusicEditView bottomPanel2;
    public MyStickerCanvasView stickerCanvas;
    public ScaleRatioView editScaleView;
    public EditorToolPanel toolPanel;
    public View audioPanel;
    public TextureView textureView;
    public EditorOptionPanel optionPanel;
    public MediaPlayer mediaPlayer;
    public ProgressBar progressBar;
    public TextView currentTimeText;
    public EffectAddLayout cropPanel;
    public TextView statusText;
    public RelativeLayout rootLayout2;
    public AdjustProgressBar progressBar2;
    public View dividerView;
    public TextView progressText;
    public TransitionInfo transitionInfo;
    public MusicChooseView musicChooser;
    public String musicPath2;
    public EditorSettingPanel settingPanel;
    public HisListInfo historyInfo2;
    public boolean isReady = true;
    public boolean exportReady = false;
    /**
     * This is the position inside filterItems used by undo and redo. 0 means nothing can be
     * undone.
     */
    public int historyIndex = 0;
    public MMKV prefs = HistoryInfo.getStore();
    public int audioPosition = 0;
    public boolean isDirty = false;
    public boolean isBusy = false;
    public boolean isDirty2 = false;
    public boolean hasNoMusic = false;
    public boolean dirty2 = false;
    public boolean dirty = false;
    /**
     * -1 means no effect overlay is selected.
     */
    public int overlayIndex = -1;
    public boolean adShowDeferred = false;
    public float[] matrixValues = new float[9];
    /**
     * -1 means no music entry is selected. onBackFromMusic resets it to this value.
     */
    public int selectedIndex2 = -1;
    public int addedCount = 0;
    public boolean playerReady = false;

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
                                ((MusicTimelineCallback) VideoMakerActivity.this.progressListener).showMusicMenu(false);
                            }

                            VideoMakerActivity.this.updateTimeAndPlay(VideoMakerActivity.this.progressBar2.getShowtime(), false);
                            if (VideoMakerActivity.this.bottomPanel2 != null) {
                                ViewAnims.disable(bottomPanel2.getCutll());
                                ViewAnims.disable(VideoMakerActivity.this.bottomPanel2.getReplacell());
                                ViewAnims.disable(VideoMakerActivity.this.bottomPanel2.getVolumell());
                                ViewAnims.disable(VideoMakerActivity.this.bottomPanel2.getDelll());
                                ViewAnims.disable(VideoMakerActivity.this.bottomPanel2.getSplitll());
                                ViewAnims.enable(VideoMakerActivity.this.bottomPanel2.getAddmusicll());
                                VideoMakerActivity.this.bottomPanel2.getAddmusicll().setVisibility(View.VISIBLE);
                                VideoMakerActivity.this.bottomPanel2.getReplacell().setVisibility(View.GONE);
                            }
                            if (VideoMakerActivity.this.musicChooser != null) {
                                VideoMakerActivity.this.musicChooser.reset();
                                VideoMakerActivity.this.musicChooser.getSelfadapter().setSelectPosition(-1);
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
                        VideoMakerActivity.this.busy = false;
                        VideoMakerActivity.this.showMusicPanel(true);
                        CrashLogWriter.writeAsync("editor-musicswap");
                    }
                }
            });
            this.bottomPanel2.getReplacell().setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    boolean tryAcquire = VideoMakerActivity.this.tryAcquire(); if (tryAcquire) {
                        VideoMakerActivity.this.busy = true;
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
                                VideoMakerActivity.this.showMusicEditor();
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
                                VideoMakerActivity.this.showMusicEditor();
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
                            ViewAnims.disable(VideoMakerActivity.this.bottomPanel2.getCutll());
                            ViewAnims.disable(VideoMakerActivity.this.bottomPanel2.getVolumell());
                            ViewAnims.disable(VideoMakerActivity.this.bottomPanel2.getDelll());
                            ViewAnims.disable(VideoMakerActivity.this.bottomPanel2.getReplacell());
                            ViewAnims.disable(VideoMakerActivity.this.bottomPanel2.getSplitll());
                            ViewAnims.disable(VideoMakerActivity.this.bottomPanel2.getAddmusicll());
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
                ViewAnims.disable(this.bottomPanel2.getCutll());
                ViewAnims.disable(this.bottomPanel2.getReplacell());
                ViewAnims.disable(this.bottomPanel2.getVolumell());
                ViewAnims.disable(this.bottomPanel2.getSplitll());
            }
            ViewAnims.slideIn(this.bottomPanel2);
        }

        // This check sits outside the creation block, so delete is disabled again each time the
        // panel opens with no tracks.
        if (this.audioList == null || this.audioList.size() == 0) {
            ViewAnims.disable(this.bottomPanel2.getDelll());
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
            this.watermarkCloseView.setVisibility(View.GONE);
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
                VideoMakerActivity.this.audioPanel.setVisibility(View.GONE);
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
                this.stickerCanvas.getImageTransformPanel().setTarget(null);
                this.stickerCanvas.invalidate();
            }

            if (this.bottomSheet != null) {
                ViewAnims.disable(this.bottomSheet.getSplit());
                ViewAnims.disable(this.bottomSheet.getToleftll());
                ViewAnims.disable(this.bottomSheet.getToRightll());
                ViewAnims.disable(this.bottomSheet.getDelll());
                ViewAnims.disable(this.bottomSheet.getCopylll());
                ViewAnims.disable(this.bottomSheet.getMirrorll());
                ViewAnims.disable(this.bottomSheet.getEditll());
                ViewAnims.disable(this.bottomSheet.getStylell());
                ViewAnims.disable(this.bottomSheet.getFontll());
                ViewAnims.disable(this.bottomSheet.getArtll());
                ViewAnims.disable(this.bottomSheet.getAnimll());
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
        // the play-button state change only once playerReady is true.
        this.statusText.setText(AppUtils.formatTime(AdjustProgressBar.totalDuration));
        if (this.playerReady) {
            // A negative played time is treated as no ffmpeg playback running. Only an active
            // playback is stopped before seeking.
            if (yjvideolib.YjGetFfmpegPlayedTime() >= 0) {
                stopFfmpeg();
            }

            seekAndPlay(time, isPlaying);

            if (this.playButton != null) {
                this.playButton.setIsplay(isPlaying);
            }
        }
    }

    public void updateTimeDisplay(int time) {
        this.currentTimeText.setText(AppUtils.formatTime(time));

        // The new max is set before the progress, because ProgressBar clamps progress to its
        // current max; with the order swapped, a longer timeline would pin the bar at the old end.
        if (this.progressBar.getMax() != AdjustProgressBar.totalDuration) {
            this.progressBar.setMax(AdjustProgressBar.totalDuration);
        }

        this.progressBar.setProgress(time);
        if (this.fullscreenLayout.getVisibility() == View.VISIBLE) {
            this.titleText.setText(AppUtils.formatTime(time));
        }

        if (this.cropPanel != null && this.cropPanel.getVisibility() == View.VISIBLE) {
            // The crop panel shows "edit" when a sticker can be added at the current time, and
            // "replace" when it cannot.
            if (canAddSticker()) {
                ViewAnims.enable(this.cropPanel.getEditoreffectll());
                this.cropPanel.getEditoreffectll().setVisibility(View.VISIBLE);
                this.cropPanel.getReplaceeffectll().setVisibility(View.GONE);
            } else {
                ViewAnims.disable(this.cropPanel.getEditoreffectll());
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
        this.contentView2.setVisibility(visibility);
        this.goButton.setVisibility(visibility);
        this.lookButton.setVisibility(visibility);
    }

    public final void updateNavButtons() {
        if (this.historyIndex < 1) {
            ViewAnims.disable(this.hisBackView);
        } else {
            ViewAnims.enable(this.hisBackView);
        }

        // historyIndex runs from 0 to filterItems.size(). Back is disabled at 0, and forward
        // (hintView) is disabled once the index reaches the end of the list.
        if (this.historyIndex == this.filterItems.size()) {
            ViewAnims.disable(this.hintView);
        } else {
            ViewAnims.enable(this.hintView);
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
        this.busy = false;
        this.showMusicPanel(false);
    }

    public void saveHistoryEntry(int type, String json) {
        // Each type has its own key, so type 3 is stored under "Save_history3". A later save of
        // the same type replaces the earlier one.
        this.prefs.putString("Save_history" + type, json);

        // Type 0 also refreshes the clip entry unless adShownFlag is set. saveHistoryEntries
        // writes type 1 again right after, so that path stores the clips twice.
        if (type == 0 && !adShownFlag) {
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
            stickerItem.getMatrix(false).getValues(this.matrixValues);
        }
    }

    @Override
    public void onStickerUpdated(StickerItem stickerItem) {
        if (stickerItem != null) {
            this.isDirty2 = true;
            stickerItem.getMatrix(false).getValues(this.matrixValues);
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
}
