/*
 * Removes a timeline item according to its runtime type. An overlay or a music clip is found in
 * the activity's list by matching tag, removed from both that list and the progress bar, and
 * recorded as history with the remaining list as JSON. A sticker is removed by tag through the
 * activity. Any other type changes nothing, but every call ends by clearing the progress bar
 * selection.
 */
package app.core.listeners;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViAudio;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViOverlay;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.Vibase;

import java.util.Iterator;

import app.video.maker.core.util.AppUtils;
import app.editor.text.CrashLogWriter;
import app.editor.text.MediaUtils;
import app.log.Logger;
import app.sticker.model.ItemRemoveListener;
import app.sticker.model.AudioClip;
import app.sticker.model.OverlayItem;
import app.sticker.model.StickerClip;

public class RemoveItemCallback implements ItemRemoveListener {
    public final VideoMakerActivity activity;

    public RemoveItemCallback(VideoMakerActivity activity) {
        this.activity = activity;
    }

    public void onItemRemoved(Object obj) {
        Logger.logExecute();
        // OverlayItem is tested first; StickerClip and AudioClip are handled in the else branch.
        if (!(obj instanceof OverlayItem)) {
            if (obj instanceof StickerClip) {
                MediaUtils.logEvent("VideoMakerActivity", "sticker", "removesticker");
                CrashLogWriter.writeAsync("editor-removesticker");
                activity.removeSticker(((StickerClip) obj).getTag());
            } else if (obj instanceof AudioClip) {
                AudioClip musicItem = (AudioClip) obj;
                // With a null or empty audio list, nothing is removed or recorded, not even from
                // the progress bar.
                if (activity.audioList != null && activity.audioList.size() > 0) {
                    Iterator<ViAudio> it = activity.audioList.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            Vibase vibase = it.next();
                            // Tags are compared with ==, and only the first audio with a matching
                            // tag is removed; the loop breaks right after the removal, so the
                            // iterator does not advance over the changed list.
                            if (vibase.getTag() == musicItem.getTag()) {
                                activity.audioList.remove(vibase);
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    activity.progressBar2.removeMusic(musicItem);
                    MediaUtils.logEvent("VideoMakerActivity", "music", "removemusic");
                    CrashLogWriter.writeAsync("editor-removemusic");
                    // History kind 2 goes with the audio list here, and kind 3 goes with the
                    // overlay list below.
                    activity.postCall(2, AppUtils.HistoryUtil.toJson(activity.audioList), R.string.his_musicdel);
                }
            }
        } else {
            OverlayItem item = (OverlayItem) obj;
            // As with music, a null or empty overlay list skips the removal, the progress bar
            // update and the history entry.
            if (activity.overlayList != null && activity.overlayList.size() > 0) {
                Iterator<ViOverlay> it2 = activity.overlayList.iterator();
                while (true) {
                    if (it2.hasNext()) {
                        Vibase vibase2 = it2.next();
                        // Only the first overlay with an equal tag is removed, and the loop stops
                        // there.
                        if (vibase2.getTag() == item.getTag()) {
                            activity.overlayList.remove(vibase2);
                            break;
                        }
                    } else {
                        break;
                    }
                }
                activity.progressBar2.removeEffect(item);
                MediaUtils.logEvent("VideoMakerActivity", "effect", "removeeffect");
                CrashLogWriter.writeAsync("editor-removeeffect");
                activity.postCall(3, AppUtils.HistoryUtil.toJson(activity.overlayList), R.string.his_effectdel);
            }
        }
        // This runs for every object, including one that matches no branch.
        activity.progressBar2.clearSelection(false);
    }
}
