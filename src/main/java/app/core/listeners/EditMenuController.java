/*
 * Drives the editor's bottom tool menus and keeps the timeline data in step for a
 * VideoMakerActivity. It holds no state of its own and reads and writes the activity's fields
 * directly. refreshTimeline rebuilds the activity's clip data from the progress bar, re-anchors
 * stickers to their clips and relinks stickers that share a line into previous/next chains.
 * showPicMenu builds the clip tool panel and its click handlers on its first call and then enables
 * or disables items by clip kind, while the sticker, music and transition menus only toggle items
 * on panels the activity already holds. Most edits end the same way: update videoInfo, restart
 * preview at a time and record a history entry through saveHistoryEntries or postCall.
 */
package app.core.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.common.view.util.ViewUtils;
import app.edit.panel.DurationView;
import app.edit.panel.PicSelfToolPanel;
import app.edit.panel.VideoVolumePanel;
import app.video.maker.core.util.AppUtils;
import app.editor.text.CrashLogWriter;
import app.editor.text.MediaUtils;
import app.log.Logger;
import app.promo.RewardAdLoader;
import app.slideshow.panel.AnimationPanel;
import app.sticker.anim.BaseSticker;
import app.sticker.anim.StickerItem;
import app.sticker.model.ClipItem;
import app.sticker.model.StickerClip;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.VDMakerApplication;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViData;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViOverlay;
import com.talmelor.vdmaker.slideshow.baselibs.view.SeekBarView;
import com.talmelor.vdmaker.slideshow.baselibs.view.adjustProgressBar.AdjustProgressBar;
import com.velvovan.yjvideolib.yjvideolib;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Acts as the progress bar's TimelineCallback and as the handler set for the edit panels; every
 * method reaches through the activity to the bar, the panels and the data lists, so the activity's
 * views and lists must already be set up before these methods run.
 */
public class EditMenuController implements AdjustProgressBar.TimelineCallback {

    /**
     * Shared by all handlers and anonymous listeners below; the PicAnimation and PicDelete
     * listeners also receive this controller to reach it.
     */
    public final VideoMakerActivity activity;

    public EditMenuController(VideoMakerActivity activity) {
        this.activity = activity;
    }


    /**
     * Rebuilds dataList2 from the bar, pushes it and the total length into videoInfo, then
     * repositions and relinks stickers, and finally refreshes the status text and the main
     * progress bar's max.
     */
    @Override
    public void refreshTimeline(boolean returnToStart) {
        // A bar with no clips leaves every list, sticker and label untouched.
        if (activity.progressBar2.getList() == null || activity.progressBar2.getList().size() <= 0) {
            return;
        }
        // With returnToStart the bar's duration is recomputed through updateDuration(-1) before
        // the static totalDuration is read further down.
        if (returnToStart) {
            activity.progressBar2.updateDuration(-1);
        }
        // dataList2 is rebuilt from scratch on each call; without the clear, every refresh would
        // append the clips again.
        activity.dataList2.clear();
        // Keeps the bar's clip order, so dataList2 index i matches the i-th clip that has data;
        // clips whose viData is null are left out.
        for (ClipItem item : activity.progressBar2.getList()) {
            ViData vi = item.viData;
            if (vi != null) {
                activity.dataList2.add(vi);
            }
        }//拿到全部的数据
        // The same list object is handed to videoInfo, so later edits to dataList2 are seen there
        // without another setDatalist.
        activity.videoInfo.setDatalist(activity.dataList2);
        activity.videoInfo.setTotallength(AdjustProgressBar.totalDuration);
        AdjustProgressBar progressBar = activity.progressBar2;
        // Stickers are re-anchored only when some exist and the bar is not in reorderMode; the
        // status text and max below are updated either way.
        if (progressBar.stickers != null && progressBar.stickers.size() != 0 && !progressBar.reorderMode) {
            for (StickerClip tag : progressBar.stickers) {
                // Length is taken before the start moves so the sticker keeps the same length
                // after re-anchoring.
                float duration = tag.getStopTime() - tag.getStartTime();
                if (tag.vDataClip != null) {
                    // layer works as the offset from the bound clip's start. Example: clip
                    // 3000–8000 and layer 1000 give a start of 4000.
                    tag.setStartTime(tag.vDataClip.getStarttime() + tag.layer);
                    // The start is clamped to at most 500 ms before the clip's end, and layer is
                    // rewritten to match. Example: clip 3000–8000 and layer 6000 give 9000, which
                    // exceeds 7500, so the start becomes 7500 and layer becomes 4500.
                    if (tag.getStartTime() > tag.vDataClip.getStoptime() - 500) {
                        tag.setStartTime(tag.vDataClip.getStoptime() - 500);
                        tag.layer = (int) tag.getStartTime() - tag.vDataClip.getStarttime();
                    }
                    // Only the start is clamped, so the stop may run past the clip's end. Example:
                    // a 2000 ms sticker clamped to 7500 stops at 9500.
                    tag.setStopTime(tag.getStartTime() + duration);
                }
            }
            // Overlaps are resolved before linking because the neighbour search below reads the
            // final start and stop times.
            progressBar.resolveStickerOverlaps();
            if (progressBar.stickers != null && progressBar.stickers.size() != 0) {

                // All links are cleared first so no neighbour from an earlier layout survives. A
                // sticker that is alone on its line keeps null links, because lines with one
                // sticker are skipped below.
                for (StickerClip currentTag : progressBar.stickers) {
                    currentTag.previous = null;
                    currentTag.next = null;
                }
                // One list is reused for every line and cleared at the start of each pass.
                ArrayList<StickerClip> listPerLayer = new ArrayList<>();
                for (int i = 0; i < progressBar.stickerLines; i++) {
                    listPerLayer.clear();
                    for (StickerClip tag : progressBar.stickers) {
                        if (tag.getLineNum() == i) {
                            listPerLayer.add(tag);
                        }
                    }
                    // A line with a single sticker has no neighbours to link.
                    if (listPerLayer.size() > 1) {
                        for (StickerClip currentTag : listPerLayer) {
                            if (listPerLayer.size() > 0) {
                                float prevTime = -1;
                                float nextTime = -1;
                                StickerClip prevTag = null;
                                StickerClip nextTag = null;
                                // Picks the nearest sticker that ends at or before this one's
                                // start as previous, and the nearest that starts at or after its
                                // stop as next; -1 marks "none found yet", and overlapping
                                // stickers qualify for neither. Example: current 4000–6000 with A
                                // 1000–3000, B 2000–3500 and C 7000–9000 gives gaps of 1000 and
                                // 500, so previous is B, and next is C with a gap of 1000.
                                for (StickerClip tag : listPerLayer) {
                                    if (tag.getLineNum() != currentTag.getLineNum() || tag == currentTag) {
                                        continue;
                                    }

                                    if (tag.getStopTime() <= currentTag.getStartTime()) {
                                        float temp = currentTag.getStartTime() - tag.getStopTime();
                                        if (prevTime == -1 || temp < prevTime) {
                                            prevTime = temp;
                                            prevTag = tag;
                                        }
                                    }
                                    if (tag.getStartTime() >= currentTag.getStopTime()) {
                                        float temp = tag.getStartTime() - currentTag.getStopTime();
                                        if (nextTime == -1 || temp < nextTime) {
                                            nextTime = temp;
                                            nextTag = tag;
                                        }
                                    }

                                }
                                // Each link is also written back on the neighbour; a later pass
                                // over the same line can overwrite those back-links with that
                                // neighbour's own nearest match.
                                currentTag.previous = prevTag;
                                if (prevTag != null) {
                                    prevTag.next = currentTag;
                                }
                                currentTag.next = nextTag;
                                if (nextTag != null) {
                                    nextTag.previous = currentTag;
                                }
                            }
                        }
                    }
                }
            }
        }

        // The status label and the main progress bar's max both come from the static
        // totalDuration, so they agree with each other.
        activity.statusText.setText(AppUtils.formatTime(AdjustProgressBar.totalDuration));
        activity.progressBar.setMax(AdjustProgressBar.totalDuration);
    }

    /**
     * Builds picToolPanel and wires its buttons on the first call only; later calls reuse it.
     * With show true it attaches the panel and enables items by the selected clip's kind; with
     * false it hides and detaches it.
     */
    public void showPicMenu(boolean show) {

        // Everything in this block runs only while picToolPanel is null: it logs the menu event,
        // builds the panel, wires each button and initialises the panel.
        if (activity.picToolPanel == null) {
            MediaUtils.logEvent("VideoMakerActivity", "menu", "animation");
            activity.picToolPanel = new PicSelfToolPanel(activity);
            // The animation button does nothing without a selected clip; otherwise it opens the
            // animation panel and loads the selected clip's entrance settings into it.
            activity.picToolPanel.getAnimall().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity.progressBar2.getselpic() == null)
                        return;

                    // The animation panel is built, wired and added to rootLayout2 only once;
                    // later taps just show it again through showPanel.
                    if (activity.animationPanel == null) {
                        activity.animationPanel = new AnimationPanel(activity);

                        activity.animationPanel.setrecClick(new PicAnimationSelectListener(EditMenuController.this));
                        activity.animationPanel.getSeekBarView().listener = new SeekBarView.CombinedProgressListener() {
                            @Override
                            public void onProgressChanged(int value) {
                            }

                            // Only committed values are applied, and only while editItem is set.
                            // The stored entrance length is the value plus 500 ms. Example:
                            // committing 1000 stores 1500. The change is then flagged and preview
                            // restarts at the clip's start.
                            @Override
                            public void onProgressCommitted(int value) {
                                if (activity.editItem != null) {
                                    ViData vi = activity.editItem.viData;
                                    vi.setEnteranimationlength(value + 500);
                                    activity.videoInfo.setHaschange(true);
                                    activity.startPreview(vi.getStarttime(), true);
                                }
                            }
                        };
                        activity.animationPanel.getSureiv().setOnClickListener(new PicAnimationClickListener(EditMenuController.this));//确定
                        activity.animationPanel.getIvpro().setOnClickListener(new View.OnClickListener() //点击广告
                        {
                            @Override
                            public void onClick(View view) {
                                MediaUtils.logEvent("VideoMakerActivity", "animpicView", "toads");
                                // Pro users return before any ad is shown; for others, a loaded
                                // rewarded ad unlocks the panel with setIsPro(false), and a failed
                                // one closes the loading dialog and shows a network toast.
                                if (VDMakerApplication.config.isPro) {
                                    return;
                                }
                                if (activity.rewardAdLoader != null) {
                                    activity.rewardAdLoader.showRewardedAd(new RewardAdLoader.RewardStateListener() {
                                        @Override
                                        public void onLoading() {
                                            activity.showProcessDialog(activity.getString(R.string.loading_ad));
                                        }

                                        @Override
                                        public void onLoaded() {
                                            activity.animationPanel.setIsPro(false);
                                        }

                                        @Override
                                        public void onFailed() {
                                            activity.dismissLoadingDialog();
                                            MediaUtils.showLongToast(activity.getString(R.string.check_net));
                                        }
                                    });
                                }
                            }
                        });
                        ViewUtils.initPanel(activity.animationPanel);
                        // A View can have only one parent, and Android's addView throws if the
                        // child already has one, so the panel is detached before it is added to
                        // rootLayout2.
                        if (activity.animationPanel.getParent() != null) {
                            ((ViewGroup) activity.animationPanel.getParent()).removeView(activity.animationPanel);
                        }
                        activity.rootLayout2.addView(activity.animationPanel);
                    } else {
                        ViewUtils.showPanel(activity.animationPanel, activity);
                    }

                    // When remainingCount has run out, it is reset to initialCount.
                    if (VDMakerApplication.config.remainingCount <= 0) {
                        VDMakerApplication.config.remainingCount = VDMakerApplication.config.initialCount;
                    }

                    // lastJson keeps the clip list as it was before this animation edit, and
                    // editItem becomes the clip that the seek bar listener edits.
                    activity.hasPendingChange = true;
                    activity.lastJson = AppUtils.HistoryUtil.toJson(activity.dataList2);
                    activity.editItem = activity.progressBar2.getselpic();
                    ViData vi = activity.editItem.viData;
                    activity.previewStart = vi.getStarttime();
                    activity.endTime = vi.getStoptime();
                    // The seek bar counts from 500 ms, matching the +500 in the commit handler.
                    // Example: a 2000–7000 clip gives showtime 5000 and max 4500, an entrance
                    // length of 1000 gives progress 500, and the label shows 5.0 s, the clip's
                    // length.
                    int showtime = vi.getStoptime() - vi.getStarttime();
                    int progress = vi.getEnteranimationlength();
                    activity.animationPanel.transparencySeekBar.setMaxProgress(showtime - 500);
                    activity.animationPanel.transparencySeekBar.setProgress(progress - 500);
                    activity.animationPanel.transparencyValue.setText(
                            String.format(AppUtils.formatOneDecimal(showtime / (float) 1000) + "s"));
                    activity.animationPanel.setSeltag(vi.getEnteranimationid());
                }
            });

            // Deleting is handled by PicDeleteClickListener, which gets this controller.
            activity.picToolPanel.getDelll().setOnClickListener(new PicDeleteClickListener(this));

            activity.picToolPanel.getCopyll().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The counter rises on every tap, even one rejected below; once it reaches 50,
                    // showPicMenu disables the copy item for pictures.
                    AppUtils.counter++;
                    // tryAcquire runs first, so it is called even when no clip is selected.
                    if (!activity.tryAcquire() || activity.progressBar2.getselpic() == null) {
                        return;
                    }

                    ViData vi = activity.progressBar2.getselpic().viData;
                    // For a video clip, copy does what the voice button does: it shows the volume
                    // panel and sets a preview window 200 ms inside the shown clip, then returns
                    // without duplicating.
                    if(vi.getIsvideo())
                    {
                        if(activity.volumePanel!=null) {
                            activity.volumePanel.setVisibility(View.VISIBLE);
                            activity.hasPendingChange=true;
                        }

                        activity.previewStart=activity.progressBar2.getshowtimepic().getStarttime()+200;
                        activity.endTime=activity.progressBar2.getshowtimepic().getStoptime()-200;
                        activity.savedShowTime=activity.progressBar2.getShowtime();
                        return;
                    }

                    MediaUtils.logEvent("VideoMakerActivity", "pic", "copy");
                    CrashLogWriter.writeAsync("editor-adjusttouch_editPicView-copy");
                    // The JSON from before the duplicate is kept here and recorded as the
                    // R.string.duplicate history entry near the end.
                    String json = activity.buildJson();
                    // The clone's durationMs, fillPaint and bitmap are the same values or objects
                    // as the source's, and only the ViData is a new copy, bound to the clone
                    // before its tag is read.
                    ViData newData = vi.copy();
                    AdjustProgressBar bar = activity.progressBar2;
                    int index = bar.pics.indexOf(bar.selPic);
                    ClipItem source = bar.selPic;
                    // A null selPic throws here, before anything is inserted.
                    Objects.requireNonNull(source);
                    ClipItem clone = new ClipItem();
                    clone.durationMs = source.durationMs;
                    clone.fillPaint = source.fillPaint;
                    clone.bitmap = source.bitmap;
                    clone.bind(newData);
                    clone.tagId = clone.getTag();
                    // The clone goes right after the source; if the source were not in pics,
                    // indexOf would give -1 and the clone would go to the front.
                    bar.pics.add(index + 1, clone);
                    // The bar's total grows by one clip length, the clone becomes the selection,
                    // and the show time moves forward by that length. Example: showTime 3000 with
                    // a 4000 ms clip becomes 7000.
                    bar.updateDuration(bar.selPic.durationMs);
                    bar.setSelpicitem(clone);
                    bar.setShowTimeInternal(bar.showTime + bar.selPic.durationMs, true);
                    bar.animator.start();
                    // The new ViData sits after the source's data in dataList2, in the same order
                    // as the bar, before refreshTimeline rebuilds the list from the bar.
                    activity.dataList2.add(activity.dataList2.indexOf(vi) + 1, newData);
                    ((EditMenuController) activity.progressListener).refreshTimeline(true);
                    activity.progressBar2.invalidate();
                    activity.videoInfo.setDatalist(activity.dataList2);
                    // After a duplicate there are at least two clips, so delete is enabled.
                    ViewUtils.enableItem(activity.picToolPanel.getDelll());
                    int seekMs = activity.progressBar2.getShowtime();
                    activity.startPreview(seekMs, false);
                    activity.saveHistoryEntries(json, R.string.duplicate);
                    // The copied data is also handed to addDiySticker, after history is saved.
                    activity.addDiySticker(newData);
                }
            });

            activity.picToolPanel.getVoicell().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.counter++;
                    if (!activity.tryAcquire() || activity.progressBar2.getselpic() == null) {
                        return;
                    }
                    // The volume tools apply only to video clips; picture clips return here.
                    if (!activity.progressBar2.getselpic().viData.getIsvideo()) {
                        return;
                    }

                    if(activity.volumePanel!=null) {
                        activity.volumePanel.setVisibility(View.VISIBLE);
                        activity.hasPendingChange=true;
                    }

                    // Start and end sit 200 ms inside the shown clip's bounds, and savedShowTime
                    // takes the current show time.
                    activity.previewStart=activity.progressBar2.getshowtimepic().getStarttime()+200;
                    activity.endTime=activity.progressBar2.getshowtimepic().getStoptime()-200;
                    activity.savedShowTime=activity.progressBar2.getShowtime();
                }
            });


            activity.picToolPanel.getMirrorll().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.onMirrorClick(view);
                }
            });
            activity.picToolPanel.getRoatell().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.onRotateClick(view);
                }
            });
            // Back clears the bar's selection, hides and detaches this menu, and shows the main
            // controls again.
            activity.picToolPanel.getBackiv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.progressBar2.clearSelection(true);
                    showPicMenu(false);
                    VideoMakerActivity.setControlsVisibility(activity, View.VISIBLE);
                }
            });

            activity.picToolPanel.getDurationll().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Needs tryAcquire to succeed and a clip to be selected; otherwise the tap
                    // does nothing.
                    if (activity.tryAcquire()) {
                        AdjustProgressBar ctl = activity.progressBar2;
                        if (ctl != null && ctl.getselpic() != null) {
                            ClipItem item = activity.progressBar2.getselpic();
                            // The duration panel is created and added to rootLayout2 once, and its
                            // label listener is wired only then; later opens just make it visible.
                            if (activity.durationPanel == null) {
                                activity.durationPanel = new DurationView(activity);
                                activity.rootLayout2.addView(activity.durationPanel);
                                SeekBarView seekBar = activity.durationPanel.getDurationSeekbar();
                                TextView maxText = activity.durationPanel.getDurationMaxTv();

                                // Example for the label: value 4000 gives (4000 + 2000) / 100 = 60
                                // tenths, shown as "6.0s". Commits do nothing; the OK button reads
                                // the progress instead.
                                seekBar.listener = new SeekBarView.CombinedProgressListener() {
                                    @Override
                                    public void onProgressChanged(int value) {
                                        // progress is counted from the 2000 ms minimum, shown in tenths of a second
                                        int duringProgress = (value + 2000) / 100;
                                        maxText.setText(activity.formatOneDecimal(duringProgress / 10.0F) + "s");
                                    }

                                    @Override
                                    public void onProgressCommitted(int value) {
                                    }
                                };
                            } else {
                                activity.durationPanel.setVisibility(View.VISIBLE);
                            }
                            // These are fetched again because the locals inside the creation
                            // branch are out of scope here.
                            SeekBarView seekBar = activity.durationPanel.getDurationSeekbar();
                            TextView maxText = activity.durationPanel.getDurationMaxTv();
                            // Example: a 6000 ms clip gives progress 4000 under the default max of
                            // 18000, so the bar spans 2 to 20 s and the label reads "6.0s". Only
                            // clips longer than 20 s get a larger max.
                            float duringMillis = item.getStopTime() - item.getStartTime();
                            // progress is counted from the 2000 ms minimum
                            float progress = duringMillis - 2000;
                            if (progress > 18000) {
                                seekBar.setMaxProgress((int) progress);
                                maxText.setText(activity.formatOneDecimal((progress / (float) 1000) + 2) + "s");
                                seekBar.setProgress((int) progress);
                            } else {
                                seekBar.setMaxProgress(18000);
                                seekBar.setProgress((int) progress);
                                maxText.setText(activity.formatOneDecimal((progress / (float) 1000) + 2) + "s");
                            }

                            // The OK listener is replaced on every open, so it always captures the
                            // clip and seek bar of this open.
                            activity.durationPanel.getDuration_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // With the all-clips radio checked, every non-video clip is
                                    // resized to the target, and the steps below then still run
                                    // for the selected clip.
                                    boolean checked = activity.durationPanel.selectedAllRadio != null && activity.durationPanel.selectedAllRadio.isChecked();
                                    if (checked) {
                                        // rounded down to 100 ms steps, never below 2000 ms
                                        int targetDuration = 2000 + (seekBar.getProgress() / 100) * 100;
                                        if (targetDuration < 2000) {
                                            targetDuration = 2000;
                                        }
                                        for (ClipItem entry : activity.progressBar2.getList()) {
                                            if (!entry.viData.getIsvideo()) {
                                                activity.progressBar2.resizePic(targetDuration, entry, true);
                                            }
                                        }
                                        MediaUtils.showShortToast(activity.getText(R.string.applied_to_all).toString());
                                        activity.durationPanel.setVisibility(View.GONE);
                                    }
                                    // rounded down to 100 ms steps, never below 2000 ms
                                    int targetDuration = 2000 + (seekBar.getProgress() / 100) * 100;
                                    if (targetDuration < 2000) {
                                        targetDuration = 2000;
                                    }
                                    // Example: progress 4050 gives 2000 + 40 * 100 = 6000 ms for
                                    // the selected clip.
                                    activity.progressBar2.resizePic(targetDuration, item, true);
                                    activity.durationPanel.setVisibility(View.GONE);
                                    Logger.info(item.getStopTime());
                                    activity.videoInfo.setDatalist(activity.dataList2);
                                    // The history entry for this edit is recorded with musicPath2
                                    // as its content string.
                                    String s = activity.musicPath2;
                                    activity.saveHistoryEntries(s, R.string.edittime);
                                    // Preview and the bar's show time both jump to the resized
                                    // clip's new stop time, then the time label is refreshed from
                                    // that show time.
                                    activity.startPreview((int) item.getStopTime(), false);
                                    activity.progressBar2.setShowtime((int) item.getStopTime());
                                    activity.progressBar2.invalidate();
                                    activity.updateTimeDisplay(activity.progressBar2.getShowtime());
                                }
                            });
                        }
                    }
                }
            });

            activity.picToolPanel.getSplitll().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Splitting also needs tryAcquire and a selected clip, and is done by the
                    // activity's splitItem.
                    if (activity.tryAcquire()) {
                        AdjustProgressBar ctl = activity.progressBar2;
                        if (ctl != null && ctl.getselpic() != null) {
                            activity.splitItem(activity.progressBar2.getSelpicitem(), true);
                        }
                    }
                }
            });
            // The panel is initialised once, after all its listeners are set.
            ViewUtils.initPanel(activity.picToolPanel);
        }

        if (show) {
            // When clips exist and consumeGuideKey(8) returns false, guide key 2 is also consumed,
            // but only while no menu is selected (-1).
            if (activity.dataList2 != null && activity.dataList2.size() >= 1 &&
                    !activity.consumeGuideKey(8)) {
                if (activity.progressBar2.getSelmenu() == -1) {//选择图片
                    activity.consumeGuideKey(2);
                }
            }
            try {
                // The panel is added to bottomPanel only if it has no parent; any exception is
                // printed, and the method carries on.
                if (activity.picToolPanel.getParent() == null) {
                    activity.bottomPanel.addView(activity.picToolPanel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            CrashLogWriter.writeAsync("editor-adjusttouch_selpic");
            boolean isVideo = activity.progressBar2.getselpic().viData.getIsvideo();
            if (activity.progressBar2.getselpic() != null) {
                // For a video clip, the volume panel is built once and added to bottomLayout;
                // hasPendingChange is set false when it is built.
                if (isVideo) {
                    if (activity.volumePanel == null) {
                        activity.hasPendingChange = false;
                        activity.volumePanel = new VideoVolumePanel(AppUtils.context);
                        // Moving the slider updates the label and the mute icon (closed at 0),
                        // starts playback if stopped, sends value / 100 to the native library at
                        // the current show time and stores the raw value on the clip. Example: 80
                        // is sent as 0.8. A commit posts a history entry of kind 1.
                        activity.volumePanel.getMysk().listener = new SeekBarView.CombinedProgressListener() {
                            @Override
                            public void onProgressChanged(int value) {
                                VideoVolumePanel panel = activity.volumePanel;
                                panel.alltime.setText(String.valueOf(panel.mysk.getProgress()));
                                panel.muteiv.setImageResource(panel.mysk.getProgress() == 0
                                        ? R.drawable.videovolumeclose : R.drawable.videovolumeopen);
                                activity.videoInfo.setHaschange(false);
                                if (!activity.isPlaying) {
                                    activity.updatePlayState(true);
                                }
                                yjvideolib.setVideoZoomVolume(value / (float) 100, activity.progressBar2.getShowtime());
                                if (activity.progressBar2.getselpic() != null) {
                                    activity.progressBar2.getselpic().viData.setZoomvolume(value);
                                }
                            }

                            @Override
                            public void onProgressCommitted(int value) {
                                activity.postCall(1, AppUtils.HistoryUtil.toJson(activity.dataList2), R.string.his_volume);
                            }
                        };
                        // Mute toggles: a muted clip gets its realvolume back, and an unmuted one
                        // drops to 0; the mute flag follows value == 0. Example: realvolume 70
                        // muted becomes 70 unmuted, and a realvolume of 0 stays muted.
                        activity.volumePanel.getMuteiv().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViData vi = activity.progressBar2.getselpic().viData;
                                int value = 0;
                                if (vi.isMute()) {
                                    value = vi.getRealvolume();
                                }
                                activity.volumePanel.setProgress(value);
                                vi.setMute(value == 0);
                                vi.setZoomvolume(value);
                                activity.postCall(1, AppUtils.HistoryUtil.toJson(activity.dataList2), R.string.his_silent);
                                activity.videoInfo.setHaschange(true);
                                yjvideolib.setVideoZoomVolume(value / (float) 100, activity.progressBar2.getShowtime());
                            }
                        });
                        activity.bottomLayout.addView(activity.volumePanel);
                    }

                    // The slider is set to the selected clip's volume, but the panel stays hidden
                    // until the voice button is tapped.
                    activity.volumePanel.setProgress(activity.progressBar2.getselpic().viData.getZoomvolume());
                    activity.volumePanel.setVisibility(View.GONE);
                } else {
                    if (activity.volumePanel != null) {
                        activity.volumePanel.setVisibility(View.GONE);
                    }
                }
            }

            activity.picToolPanel.setVisibility(View.VISIBLE);
            VideoMakerActivity.setControlsVisibility(activity, View.GONE);
            // For a clip with error data, every item except delete is disabled.
            boolean isError = activity.progressBar2.getselpic().viData.isError();
            activity.buildJson();

            if (isError) {
                ViewUtils.disableItem(activity.picToolPanel.getCopyll());
                ViewUtils.disableItem(activity.picToolPanel.getMirrorll());
                ViewUtils.disableItem(activity.picToolPanel.getRoatell());
                ViewUtils.disableItem(activity.picToolPanel.getSplitll());
                ViewUtils.disableItem(activity.picToolPanel.getVoicell());
                ViewUtils.disableItem(activity.picToolPanel.getDurationll());
                // Delete is offered only while dataList2 holds more than one clip.
                if (activity.dataList2.size() <= 1)
                {
                    ViewUtils.disableItem(activity.picToolPanel.getDelll());
                } else {
                    ViewUtils.enableItem(activity.picToolPanel.getDelll());
                }
            } else {
                ViewUtils.enableItem(activity.picToolPanel.getDurationll());
                ViewUtils.enableItem(activity.picToolPanel.getSplitll());

                ViewUtils.enableItem(activity.picToolPanel.getRoatell());
                ViewUtils.enableItem(activity.picToolPanel.getMirrorll());

                // Video clips get volume but neither duration nor copy. Pictures get duration but
                // not volume, and copy only while the tap counter is below 50.
                if (isVideo) {
                    ViewUtils.disableItem(activity.picToolPanel.getDurationll());
                    ViewUtils.disableItem(activity.picToolPanel.getCopyll());
                    ViewUtils.enableItem(activity.picToolPanel.getVoicell());
                } else {
                    ViewUtils.enableItem(activity.picToolPanel.getDurationll());
                    ViewUtils.disableItem(activity.picToolPanel.getVoicell());
                    boolean hide =  AppUtils.counter>=50;
                    if(hide)
                    {
                        ViewUtils.disableItem(activity.picToolPanel.getCopyll());
                    }
                    else {
                        ViewUtils.enableItem(activity.picToolPanel.getCopyll());
                    }
                }
                if (activity.dataList2.size() <= 1)
                {
                    ViewUtils.disableItem(activity.picToolPanel.getDelll());
                } else {
                    ViewUtils.enableItem(activity.picToolPanel.getDelll());
                }
            }
        } else {
            // Hiding clears hasPendingChange, hides the volume and tool panels and detaches the
            // tool panel; the main controls return only when no menu is selected.
            if (activity.volumePanel != null) {
                activity.volumePanel.setVisibility(View.GONE);
            }
            activity.picToolPanel.setVisibility(View.GONE);
            activity.hasPendingChange = false;
            if (activity.progressBar2.getSelmenu() == -1) {
                VideoMakerActivity.setControlsVisibility(activity, View.VISIBLE);
            }
            if (activity.progressBar2.getSelmenu() == -1 && activity.filterPanel != null) {
                activity.filterPanel.getVisibility();
            }
            try {
                activity.bottomPanel.removeView(activity.picToolPanel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Toggles the sticker bottom sheet's items for the selected sticker; nothing happens when the
     * activity has no bottomSheet.
     */
    public void showStickerMenu(boolean show) {

        if (activity.bottomSheet != null) {
            if (show) {
                CrashLogWriter.writeAsync("editor-adjusttouch_selsticker");
                // Only the first canvas sticker whose tag matches the bar's selected sticker is
                // used; if none matches, no item changes and the transform panel is not bound.
                for (StickerItem item : activity.stickerCanvas.getStickers()) {
                    if (item.sticker.getTag() == activity.progressBar2.getSelstickeritem().getTag()) {
                        boolean showExtra = (activity.progressBar2.getSelstickeritem().sticker.isIstext() ||
                                activity.progressBar2.getSelstickeritem().sticker.isIstextImage());
                        // Text and text-image stickers get edit, style, font and art but not
                        // mirror; other stickers get the reverse. Split, move, delete and copy are
                        // enabled for both.
                        if (showExtra) {
                            ViewUtils.enableItem(activity.bottomSheet.getSplit());
                            ViewUtils.enableItem(activity.bottomSheet.getToRightll());
                            ViewUtils.enableItem(activity.bottomSheet.getToleftll());
                            ViewUtils.enableItem(activity.bottomSheet.getDelll());
                            ViewUtils.enableItem(activity.bottomSheet.getCopylll());
                            ViewUtils.disableItem(activity.bottomSheet.getMirrorll());
                            ViewUtils.enableItem(activity.bottomSheet.getEditll());
                            ViewUtils.enableItem(activity.bottomSheet.getStylell());
                            ViewUtils.enableItem(activity.bottomSheet.getFontll());
                            ViewUtils.enableItem(activity.bottomSheet.getArtll());
                        } else {
                            ViewUtils.enableItem(activity.bottomSheet.getSplit());
                            ViewUtils.enableItem(activity.bottomSheet.getToleftll());
                            ViewUtils.enableItem(activity.bottomSheet.getToRightll());
                            ViewUtils.enableItem(activity.bottomSheet.getDelll());
                            ViewUtils.enableItem(activity.bottomSheet.getCopylll());
                            ViewUtils.enableItem(activity.bottomSheet.getMirrorll());
                            ViewUtils.disableItem(activity.bottomSheet.getEditll());
                            ViewUtils.disableItem(activity.bottomSheet.getStylell());
                            ViewUtils.disableItem(activity.bottomSheet.getFontll());
                            ViewUtils.disableItem(activity.bottomSheet.getArtll());
                        }
                        // Animation is enabled for any matched sticker, and the transform panel is
                        // bound to it before the canvas redraws.
                        ViewUtils.enableItem(activity.bottomSheet.getAnimll());
                        activity.stickerCanvas.getImageTransformPanel().setSticker(item);
                        activity.stickerCanvas.invalidate();
                        break;
                    }
                }

            } else {
                // Hiding disables all eleven sheet items and clears the transform panel.
                ViewUtils.disableItem(activity.bottomSheet.getSplit());
                ViewUtils.disableItem(activity.bottomSheet.getToleftll());
                ViewUtils.disableItem(activity.bottomSheet.getToRightll());
                ViewUtils.disableItem(activity.bottomSheet.getDelll());
                ViewUtils.disableItem(activity.bottomSheet.getCopylll());
                ViewUtils.disableItem(activity.bottomSheet.getMirrorll());
                ViewUtils.disableItem(activity.bottomSheet.getEditll());
                ViewUtils.disableItem(activity.bottomSheet.getStylell());
                ViewUtils.disableItem(activity.bottomSheet.getFontll());
                ViewUtils.disableItem(activity.bottomSheet.getArtll());
                ViewUtils.disableItem(activity.bottomSheet.getAnimll());

                activity.clearTransformPanel();
            }
        }
    }

    /**
     * Shows or hides the music menu. Showing builds the music panel on demand, makes it visible
     * and enables items for the selected music clip; hiding only disables items.
     */
    public void showMusicMenu(boolean show) {
        if (show) {
            // The main controls are hidden only when the music panel is first built here.
            if (activity.bottomPanel2 == null) {
                activity.setupMusicPanel();
                VideoMakerActivity.setControlsVisibility(activity, View.GONE);
            }
            if (activity.bottomPanel2.getVisibility() != View.VISIBLE) {
                activity.bottomPanel2.setVisibility(View.VISIBLE);
            }
            CrashLogWriter.writeAsync("editor-adjusttouch_choosemusic");

            // A selected music item without audio closes the music panel, and the method returns
            // before any item is toggled.
            if (activity.progressBar2.getSelmusicitem() != null && activity.progressBar2.getSelmusicitem().getAudio() == null && show) {
                activity.closeMusicPanel();
                return;
            }
            // With no music item selected, the panel stays visible and its items keep their
            // previous state.
            if (activity.bottomPanel2 == null || activity.progressBar2.getSelmusicitem() == null) {
                return;
            }
            // Cut and volume need a music clip longer than 2000 ms. Example: a 1500 ms clip leaves
            // both disabled.
            if (activity.progressBar2.getSelmusicitem().getMusicLength() > 2000) {
                ViewUtils.enableItem(activity.bottomPanel2.getCutll());
                ViewUtils.enableItem(activity.bottomPanel2.getVolumell());

            } else {
                ViewUtils.disableItem(activity.bottomPanel2.getCutll());
                ViewUtils.disableItem(activity.bottomPanel2.getVolumell());

            }
            ViewUtils.enableItem(activity.bottomPanel2.getDelll());
            ViewUtils.enableItem(activity.bottomPanel2.getReplacell());
            ViewUtils.enableItem(activity.bottomPanel2.getSplitll());
            // The add item is disabled and hidden while replace is shown, since a music clip is
            // selected.
            ViewUtils.disableItem(activity.bottomPanel2.getAddmusicll());
            activity.bottomPanel2.getAddmusicll().setVisibility(View.GONE);
            activity.bottomPanel2.getReplacell().setVisibility(View.VISIBLE);
        } else {
            // Hiding disables five items and leaves the add item's state and visibility as they
            // were.
            if (activity.bottomPanel2 != null) {
                ViewUtils.disableItem(activity.bottomPanel2.getCutll());
                ViewUtils.disableItem(activity.bottomPanel2.getVolumell());
                ViewUtils.disableItem(activity.bottomPanel2.getDelll());
                ViewUtils.disableItem(activity.bottomPanel2.getReplacell());

                ViewUtils.disableItem(activity.bottomPanel2.getSplitll());
            }

        }

    }

    /**
     * Enables or disables the five effect items on cropPanel together; nothing happens when
     * cropPanel is null.
     */
    public void showTransitionMenu(boolean show) {
        if (activity.cropPanel != null) {
            if (show) {
                ViewUtils.enableItem(activity.cropPanel.getDelll());
                ViewUtils.enableItem(activity.cropPanel.getSpliteffectll());

                ViewUtils.enableItem(activity.cropPanel.getEffectToRightll());
                ViewUtils.enableItem(activity.cropPanel.getEffectToleftll());

                ViewUtils.enableItem(activity.cropPanel.getReplaceeffectll());
            } else {
                ViewUtils.disableItem(activity.cropPanel.getDelll());
                ViewUtils.disableItem(activity.cropPanel.getSpliteffectll());
                ViewUtils.disableItem(activity.cropPanel.getReplaceeffectll());

                ViewUtils.disableItem(activity.cropPanel.getEffectToleftll());
                ViewUtils.disableItem(activity.cropPanel.getEffectToRightll());
            }
        }

    }


    /**
     * Removes the first overlay with the given tag. videoInfo, preview and history (kind 3) are
     * refreshed whenever the list is non-empty, even if no tag matched.
     */
    public void removeEffectByTag(int tag) {
        Logger.info("deleffect-tag=======" + tag);
        if (activity.overlayList != null && activity.overlayList.size() > 0) {
            // The loop breaks right after removing, so the for-each iterator is never advanced
            // over the changed list, which would throw ConcurrentModificationException.
            for (ViOverlay vis : activity.overlayList) {
                if (vis.getTag() == tag) {
                    activity.overlayList.remove(vis);
                    break;
                }
            }
            activity.videoInfo.setOverlaylist(activity.overlayList);

            int seektime = activity.progressBar2.getShowtime();
            activity.startPreview(seektime, false);

            activity.postCall(3, AppUtils.HistoryUtil.toJson(activity.overlayList), R.string.his_effectdel);
        }
    }

    // ---- playback sync ----------------------------------------------

    public void syncPlayPosition() {
        // One seek position is pushed to the static sticker clock, the video info and the time
        // label, so all three show the same moment.
        int sec = activity.getSeekPosition();
        BaseSticker.setCurrentTime(sec);
        activity.videoInfo.setPlaypos(sec);
        activity.updateTimeDisplay(sec);
    }

    /**
     * Sends the native library the clip's timeline bounds, its source video bounds and a position
     * 80 ms inside the start or the end.
     */
    public void applyVideoTime(boolean isStart, ViData info) {
        int begin = info.getStarttime();
        int stop = info.getStoptime();
        int vBegin = info.getStartvideotime();
        int vEnd = info.getStopvideotime();
        // Example: a clip at 2000–6000 gives 2080 when isStart is true and 5920 when it is false.
        int newBegin = isStart ? begin + 80 : stop - 80;
        yjvideolib.setVideoTime(info.getUri(), begin, stop, vBegin, vEnd, newBegin);
    }

}
