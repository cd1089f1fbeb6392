package com.talmelor.vdmaker.slideshow.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import app.ui.effect.StickerAnimationView;
import app.slideshow.panel.ScaleRatioView;
import app.sticker.model.ClipItem;
import app.cache.frame.FrameItem;
import app.cache.frame.FrameStickerRepository;
import app.sticker.anim.StickerMarker;
import app.sticker.anim.StickerUpdateListener;
import app.activity.BaseActivity;
import app.video.maker.core.util.AppUtils;
import app.editor.text.CrashLogWriter;
import app.editor.text.MediaUtils;
import app.log.Logger;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.FrameStickerBean;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViData;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.VideoInfo;
import com.talmelor.vdmaker.slideshow.baselibs.view.MyStickerCanvasView;
import com.talmelor.vdmaker.slideshow.baselibs.view.adjustProgressBar.AdjustProgressBar;
import java.util.ArrayList;
import java.util.Iterator;

public class VideoMakerActivity extends BaseActivity implements StickerUpdateListener, StickerMarker {
    public MyStickerCanvasView stickerCanvas;
    public RelativeLayout stickerContainer;
    public AdjustProgressBar progressBar2;
    public SeekBar.OnSeekBarChangeListener seekBarListener;
    public ArrayList<ViData> dataList2;
    public boolean dirty2 = false;
    public int currentOffset;
    public VideoInfo videoInfo;
    public RelativeLayout bottomLayout2;
    public float scaleFactor;
    public View bottomBar;
    public View contentView;
    public StringBuilder logBuilder = new StringBuilder();
    public StickerAnimationView frameStore;
    public boolean isSeeking = false;
    public ArrayList<ClipItem> adjustItems;

    /**
     * Rebuilds the timeline bar and DIY stickers from dataList2. On a null or empty list only
     * showError runs and nothing else is touched.
     */
    public final void refreshTimeline() {
        boolean empty = false;
        if (this.dataList2 == null || this.dataList2.size() == 0) {
            this.showError();
            empty = true;
        }

        if (!empty) {
            // The bar's existing list is emptied in place; adjustItems is only assigned when a new
            // list has to be created.
            if (this.progressBar2.getList() != null) {
                this.progressBar2.getList().clear();
            } else {
                ArrayList adjustList = new ArrayList();
                this.adjustItems = adjustList;
                this.progressBar2.setList(adjustList);
            }

            this.videoInfo.setDatalist(this.dataList2);
            // Cleared before the loop so each data item adds exactly one DIY sticker instead of
            // stacking on earlier ones.
            if (this.stickerCanvas.getDiyStickers() != null) {
                this.stickerCanvas.getDiyStickers().clear();
            }

            for(int i = 0; i < this.dataList2.size(); i++) {
                ClipItem clipItem = new ClipItem();
                clipItem.bind(this.dataList2.get(i));
                this.progressBar2.getList().add(clipItem);
                // Raises lastState to at least the highest tag seen; it never lowers it.
                AppUtils.lastState = Math.max(AppUtils.lastState, clipItem.getTag());
                this.addDiySticker(this.dataList2.get(i));
            }

            // Re-select the item matching the previous selection's tag, or clear it.
            AdjustProgressBar bar = this.progressBar2;
            if (bar.selPicItem != null) {
                ClipItem selected = null;
                Iterator<ClipItem> it = bar.picItems.iterator();
                while (it.hasNext()) {
                    ClipItem item = it.next();
                    if (item.getTag() == bar.selPicItem.getTag()) {
                        selected = item;
                        break;
                    }
                }
                bar.setSelpicitem(selected);
            }

            // Layout and show time must follow the refill, since both read the rebuilt item list.
            this.progressBar2.layoutPics();
            this.updateShowTime(this.progressBar2.getShowtime());
        }
    }

    /**
     * pos -1 only clears frame stickers and records -1 on videoInfo. With tag true pos is matched
     * against frame indexes; with tag false it goes to loadStickers.
     */
    public void applyFrame(final int pos, final boolean tag) {
        Logger.info(pos + "  " + tag);
        // Cleared first so switching frames never leaves the previous frame's stickers on the
        // canvas.
        if (this.stickerCanvas.getFramerStickers() != null) {
            this.stickerCanvas.getFramerStickers().clear();
        }

        if (this.videoInfo != null) {
            if (tag) {
                this.videoInfo.setFramertag(pos);
            } else {
                this.videoInfo.setFramerpos(pos);
            }
        }

        if (pos != -1) {
            FrameStickerRepository frameStickerRepository = FrameStickerRepository.getInstance();
            FrameItem frameItem = null;
            if (tag) {
                int i = 0;

                while(frameStickerRepository.frames != null && i < frameStickerRepository.frames.size()) {
                    frameItem = frameStickerRepository.frames.get(i);
                    if (frameItem.index == pos) {
                        break;
                    }

                    ++i;
                }

                // Parsed stickers are cached on the frame item, so the JSON is decoded only on
                // first use.
                if (frameItem != null && frameItem.stickers == null) {
                    frameItem.stickers = (ArrayList) AppUtils.gson.fromJson(frameStickerRepository.stickerConfigs[pos], frameStickerRepository.new StickerListToken().type);
                }
            } else {
                frameItem = frameStickerRepository.loadStickers(pos);
            }

            if (frameItem == null) {
                Logger.info("framerinfo==null  pos= " + pos + "tag==  " + tag);
                CrashLogWriter.writeAsync("error: framerinfo==null  pos= " + pos + "tag==  " + tag);
            } else {
                ArrayList<FrameStickerBean> frameStickerBeans = frameItem.stickers;
                if (frameStickerBeans != null) {
                    // Float casts avoid integer division. The ratio is folded to at most 1 and
                    // clamped to at least 0.8: 1920x1080 gives 1.78, inverted to 0.5625, raised to
                    // 0.8; a square frame stays 1.0.
                    float ratio = (float)ScaleRatioView.getposw() / (float)ScaleRatioView.getposh();
                    if (ratio > 1.0F) {
                        ratio = 1.0F / ratio;
                    }

                    ratio = Math.max(0.8F, ratio);
                    if (this.logBuilder == null) {
                        this.logBuilder = new StringBuilder();
                    }

                    MediaUtils.logEvent("VideoMakerActivity", "frameinfo", "frame_" + pos);
                    Iterator<FrameStickerBean> fsi = frameStickerBeans.iterator();

                    while(fsi.hasNext()) {
                        FrameStickerBean bean = fsi.next();
                        // Every sticker of the frame gets the same ratio and the frame item's
                        // checked flag.
                        this.addFrameSticker(bean, 100, ratio, frameItem.checked);
                    }

                } else {
                    Logger.info("frameStickerBeans==null  pos= " + pos + "tag==  " + tag);
                    CrashLogWriter.writeAsync("error: frameStickerBeans==null  pos= " + pos + "  tag==" + tag);
                }
            }
        }
    }
}
