package com.talmelor.vdmaker.slideshow.activity;

import android.app.Notification;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import app.activity.BaseActivity;
import app.edit.panel.BackgroundPickView;
import app.edit.panel.FrameView;
import app.history.HistoryInfo;
import app.slideshow.panel.ScaleRatioView;
import app.sticker.anim.StickerMarker;
import app.sticker.anim.StickerUpdateListener;
import app.video.maker.core.util.AppUtils;
import app.editor.text.MediaUtils;
import app.log.Logger;
import com.google.gson.reflect.TypeToken;
import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.HisListInfo;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.HistoryScaleInfo;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViAudio;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViData;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViOverlay;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViSticker;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.VideoInfo;
import com.talmelor.vdmaker.slideshow.baselibs.view.MyStickerCanvasView;
import com.talmelor.vdmaker.slideshow.baselibs.view.adjustProgressBar.AdjustProgressBar;
import com.tencent.mmkv.MMKV;
import java.util.ArrayList;

public class VideoMakerActivity extends BaseActivity implements StickerMarker, StickerUpdateListener {
    public MyStickerCanvasView stickerCanvas;

    public int currentOffset = 0;
    public RelativeLayout bottomPanel;
    public AdjustProgressBar progressBar2;
    public MediaPlayer mediaPlayer;
    public Notification notification;
    public HisListInfo historyInfo2;

    /**
     * This counts the history entries currently applied, so 0 means there is nothing left to undo.
     */
    public int historyIndex = 0;
    public MMKV prefs = HistoryInfo.getStore();
    public VideoInfo videoInfo;

    public ScaleRatioView editScaleView;
    public BackgroundPickView backgroundPanel;
    public FrameView filterPanel;
    public View previewView;
    public View audioPanel;
    public View bottomBar;


    public View contentView;
    public SeekBar.OnSeekBarChangeListener seekBarListener;
    public RelativeLayout canvasLayout;
    public View hisBackView;
    public ArrayList<HistoryInfo> filterItems;
    public ArrayList<ViData> dataList2;
    public ArrayList<ViOverlay> overlayList;
    public ArrayList<ViAudio> audioList;
    public ArrayList<ViSticker> stickerList;

    public boolean isBusy = false;
    public boolean dirty = false;
    public String lastJson = null;

    public int selectedIndex2 = -1;
    public boolean isSeeking = false;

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
                refreshMusicList();
                refreshStickers();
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
                    showPreview(dataList2.get(0));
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
                refreshMusicList();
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
                refreshStickers();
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
                    filterPanel.getAdapter().setSelectedPosition(frame);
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
        refreshPanels();

        videoInfo.setCmd(0);
        progressBar2.invalidate();
        stickerCanvas.invalidate();
        // This seeks to the time the progress bar currently shows, so playback lines up with the
        // restored state.
        seekToTime(progressBar2.getShowtime(), false);
        updateHistoryUi(info.selectedIndex);
        onHistoryApplied(info.selectedIndex, jsonData);
    }


}
