package com.talmelor.vdmaker.slideshow.activity;

import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.HisListInfo;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TransitionInfo;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViAudio;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViData;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViOverlay;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViSticker;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.VideoInfo;
import com.talmelor.vdmaker.slideshow.baselibs.view.adjustProgressBar.AdjustProgressBar;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import lib.history.data.store.HistoryStore;
import app.activity.BaseActivity;
import app.edit.panel.ExportPanel;
import app.preview.PreviewCache;
import app.slideshow.panel.ScaleRatioView;
import app.sticker.anim.StickerMarker;
import app.sticker.anim.StickerUpdateListener;
import app.video.maker.core.util.AppUtils;
import app.log.Logger;

public class VideoMakerActivity extends BaseActivity implements StickerUpdateListener, StickerMarker {
    public static boolean adShownFlag;
    public ArrayList<ViOverlay> overlayList;
    public int currentCode;
    public String historyTag;
    public String hisInfoDir;
    public VideoInfo videoInfo;
    public ArrayList<ViAudio> audioList;
    public long lastTickTime;
    public ArrayList<ViData> dataList2;
    public ArrayList<ViSticker> stickerList;
    public ProgressBar progressBar;
    public RelativeLayout rootLayout2;
    public TransitionInfo transitionInfo;
    public ExportPanel exportPanel;
    public HisListInfo historyInfo2;
    public boolean isDirty = false;
    public boolean isBusy = false;
    public int addedCount = 0;

    /**
     * Stores the current project as a history entry under historyTag. An existing entry with the
     * same tag is replaced and moved to the front of the list, so each tag appears once, newest
     * first.
     */
    public void saveHistory(boolean isFirstPicSnap) {
        try {
            if (errorShown) {
                return;
            }
            HisListInfo hisInfo = null;
            // These are cleared before any early return, so they are reset even when nothing gets
            // saved.
            historyInfo2 = null;
            AppUtils.kv.putString("localhisuseinfp", "");
            // Nothing is saved while busy or with no pictures. The non-empty check also guards
            // dataList2.get(0) below.
            if (isBusy || dataList2 == null || dataList2.size() == 0)
                return;
            ArrayList<HisListInfo> histories = HistoryStore.loadHistoryList();
            // On this path a matching entry is only removed and never created. With no match,
            // hisInfo stays null and the error below is shown.
            if (adShownFlag && histories != null && histories.size() > 0) {
                for (HisListInfo hisItem : histories) {//查找同一标签的已有记录
                    if (hisItem.getHistag().equals(historyTag)) {
                        hisInfo = hisItem;
                        break;
                    }
                }
                if (hisInfo != null)
                    Logger.info(histories.remove(hisInfo));
            } else {
                if (histories == null) {
                    histories = new ArrayList<>();
                }
                if (histories.size() > 0) {
                    for (HisListInfo hisItem : histories) {//查找同一标签的已有记录
                        if (hisItem.getHistag().equals(historyTag)) {
                            hisInfo = hisItem;
                            break;
                        }
                    }
                }
                if (hisInfo == null) {
                    hisInfo = new HisListInfo();
                    hisInfo.setHistag(historyTag);
                } else {
                    Logger.info(histories.remove(hisInfo));
                }
            }
            if (hisInfo == null) {
                showError();
                return;
            }
            if (TextUtils.isEmpty(hisInfo.getName())) {
                // Builds a daily sequence name. For example, num 3 gives "yyyyMMdd-03" and num 12
                // gives "yyyyMMdd-12".
                int num = AppUtils.kv.getInt(AppUtils.formatDateTime(AppUtils.mode), 1);
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                String datastr = df.format(new Date());
                hisInfo.setName((num < 10) ? (datastr + "-0" + num) : (datastr + "-" + num));
            }
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            hisInfo.setUpdateTime(df.format(new Date()));
            hisInfo.setShowuri(dataList2.get(0).getLocaluri());
            hisInfo.setCode(currentCode);
            // The first-picture path is set only once. Later saves keep the path already stored.
            if (isFirstPicSnap && TextUtils.isEmpty(hisInfo.getFirsturi())) {
                hisInfo.setFirsturi(hisInfoDir + "firstshowpic.jpg");
            }
            hisInfo.setScale(ScaleRatioView.getSelpos());
            hisInfo.setData(AppUtils.jsonHelper.toJson(dataList2));
            hisInfo.setEffect(AppUtils.jsonHelper.toJson(overlayList));
            hisInfo.setAudio(AppUtils.jsonHelper.toJson(audioList));
            hisInfo.setSticker(AppUtils.jsonHelper.toJson(stickerList));
            hisInfo.setPicnum(addedCount);
            hisInfo.setVideotag(PreviewCache.nextId);
            hisInfo.setFrametag(videoInfo.getFramertag());
            hisInfo.setFramepos(videoInfo.getFramerpos());
            hisInfo.setToltime(AdjustProgressBar.totalDuration);
            // Inserting at index 0 puts the newest save first. This pairs with the earlier removal
            // of the same entry.
            histories.add(0, hisInfo);
            // Failures while persisting are only printed here and never reach the error handler
            // below.
            try {
                AppUtils.kv.putString("localhislist", AppUtils.jsonHelper.toJson(histories));
                if (isFirstPicSnap) {
                    saveSnapshot(hisInfo.getFirsturi());
                }
                if (isDirty) {
                    saveDirtyState();
                }
                histories.clear();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // refreshStatus and showError are posted to progressHandler instead of being called
            // directly in this catch block.
            progressHandler.post(new Runnable() {
                @Override
                public void run() {
                    VideoMakerActivity activity = VideoMakerActivity.this;
                    activity.refreshStatus();
                    activity.showError();
                }
            });
        }
    }
}
