/*
 * Deletes a picture from the editor timeline, behind a tryAcquire gate. It captures the JSON state
 * before the delete and makes sure a picture is selected, using the one under showTime or else the
 * last one. It removes that picture from dataList2 and from the progress bar's pics, and removes
 * the stickers bound to it. It then shortens the timeline, clamps showTime, disables the picture
 * tools, restarts preview and saves history with the captured JSON.
 */
package app.core.listeners;

import android.view.View;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViData;
import com.talmelor.vdmaker.slideshow.baselibs.view.adjustProgressBar.AdjustProgressBar;

import java.util.Iterator;
import java.util.LinkedList;

import app.video.maker.core.util.AppUtils;
import app.editor.text.CrashLogWriter;
import app.editor.text.MediaUtils;
import app.log.Logger;
import app.sticker.model.ClipItem;
import app.sticker.model.StickerClip;
import app.common.view.util.ViewUtils;

public final class PicDeleteClickListener implements View.OnClickListener {
    public final EditMenuController controller;

    public PicDeleteClickListener(EditMenuController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        // The counter is decremented on every click, even when the gate rejects the click or
        // nothing gets deleted.
        AppUtils.counter--;
        MediaUtils.logEvent("VideoMakerActivity", "pic", "del");
        CrashLogWriter.writeAsync("editor-adjusttouch_editPicView-del");
        if (controller.activity.tryAcquire()) {
            // The JSON is built before anything is removed, so the saved history holds the state
            // from before the deletion.
            String json = controller.activity.buildJson();
            if (controller.activity.progressBar2.getselpic() == null) {
                // nothing selected: select the picture under the current position
                AdjustProgressBar proTimebar = controller.activity.progressBar2;
                Logger.logExecute();
                if (proTimebar.pics != null && proTimebar.pics.size() != 0) {
                    proTimebar.setSelpicitem(null);
                    Logger.logExecute();
                    // i accumulates each picture's start time. With durations 3000 and 2000 and a
                    // showTime of 4000, the range 0-3000 misses, i becomes 3000, and the range
                    // 3000-5000 matches. Both ends are inclusive, so a showTime exactly on a
                    // boundary picks the earlier picture.
                    int i = 0;
                    for (int j = 0; j < proTimebar.pics.size(); j++) {
                        if (proTimebar.showTime >= i && proTimebar.showTime <= i + proTimebar.pics.get(j).durationMs) {
                            proTimebar.setSelpicitem(proTimebar.pics.get(j));
                            break;
                        }
                        i += proTimebar.pics.get(j).durationMs;
                    }
                    // If showTime lies past every range, the last picture is chosen.
                    if (proTimebar.selPic == null) {
                        proTimebar.setSelpicitem(proTimebar.pics.get(proTimebar.pics.size() - 1));
                    }
                    // Selecting a picture clears any music, sticker or effect selection, so only
                    // one timeline item is selected.
                    if (proTimebar.selPic != null) {
                        proTimebar.selMusic = null;
                        proTimebar.selSticker = null;
                        proTimebar.selEffect = null;
                        proTimebar.invalidate();
                    }
                }
            }
            // The selection is checked again because auto-selection finds nothing when pics is
            // null or empty, and then nothing is deleted.
            if (controller.activity.progressBar2.getselpic() != null) {
                Iterator<ViData> it = controller.activity.dataList2.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ViData data = it.next();
                    // The data is matched by identity rather than equals, and only the first match
                    // is removed; breaking right after remove keeps the iterator from advancing
                    // over the changed list.
                    if (data == controller.activity.progressBar2.getselpic().viData) {
                        controller.activity.dataList2.remove(data);
                        break;
                    }
                }
                AdjustProgressBar proTimebar2 = controller.activity.progressBar2;
                // selPic stays set after it is taken out of pics, so it can still be read below
                // until setSelpicitem(null).
                proTimebar2.pics.remove(proTimebar2.selPic);
                ClipItem clipItem = proTimebar2.selPic;
                if (clipItem != null) {
                    ViData info = clipItem.viData;
                    // remove the stickers attached to the deleted picture
                    if (proTimebar2.stickers != null && proTimebar2.stickers.size() != 0) {
                        LinkedList linkedList = new LinkedList();
                        for (StickerClip sticker : proTimebar2.stickers) {
                            // Matching stickers are first unlinked and collected, then removed in
                            // a second pass, because removing from stickers while iterating over
                            // it with for-each could throw ConcurrentModificationException.
                            if (sticker.vDataClip == info) {
                                sticker.vDataClip = null;
                                linkedList.add(sticker);
                            }
                        }
                        if (linkedList.size() > 0) {
                            Iterator it2 = linkedList.iterator();
                            while (it2.hasNext()) {
                                StickerClip stickerItem = (StickerClip) it2.next();
                                proTimebar2.stickers.remove(stickerItem);
                                int stickertag = stickerItem.getTag();
                                // timelineCallback is cast to EditMenuController to reach the
                                // activity, which removes the sticker by its tag.
                                EditMenuController menuController = (EditMenuController) proTimebar2.timelineCallback;
                                Logger.info("delsticker-tag=======" + stickertag);
                                menuController.activity.removeSticker(stickertag);
                                stickerItem.sticker = null;
                            }
                        }
                    }
                    // The timeline shrinks by the deleted picture's duration, passed as a negative
                    // delta.
                    proTimebar2.updateDuration(-proTimebar2.selPic.durationMs);
                }
                proTimebar2.setSelpicitem(null);
                // showTime is clamped to the new total; for example, a showTime of 9000 with a new
                // total of 7000 becomes 7000.
                proTimebar2.showTime = Math.min(AdjustProgressBar.totalDuration, proTimebar2.showTime);
                controller.activity.progressBar2.invalidate();
                // When one picture is left, delete is disabled, so this button never empties the
                // list.
                if (controller.activity.dataList2.size() == 1) {
                    ViewUtils.disableItem(controller.activity.picToolPanel.getDelll());
                }
                controller.activity.videoInfo.setDatalist(controller.activity.dataList2);
                controller.activity.startPreview(controller.activity.progressBar2.getShowtime(), false);
                // These tools act on a selected picture, and the selection was just cleared, so
                // they are disabled.
                ViewUtils.disableItem(controller.activity.picToolPanel.getCopyll());
                ViewUtils.disableItem(controller.activity.picToolPanel.getMirrorll());
                ViewUtils.disableItem(controller.activity.picToolPanel.getRoatell());
                ViewUtils.disableItem(controller.activity.picToolPanel.getDurationll());
                ViewUtils.disableItem(controller.activity.picToolPanel.getSplitll());
                controller.activity.saveHistoryEntries(json, R.string.his_picdel);
                // progressListener is cast to EditMenuController to hide the picture menu; when it
                // is null, this step is skipped.
                if (controller.activity.progressListener != null) {
                    ((EditMenuController) controller.activity.progressListener).showPicMenu(false);
                }
            }
        }
    }
}
