/*
 * Copies every sticker's current matrices into its stored value arrays and deselects every text
 * sticker. It then saves one history entry of type 4 holding the activity's sticker list as JSON.
 */
package app.core.listeners;

import app.video.maker.core.util.AppUtils;
import app.editor.text.StickerTextLayer;
import app.sticker.anim.BaseSticker;
import app.sticker.anim.StickerItem;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

public class StickerUpdateRunnable implements Runnable {
    public final VideoMakerActivity activity;

    public StickerUpdateRunnable(final VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The list is fetched through getStickers on each pass, and null entries are skipped.
        for (int i = 0; i < this.activity.stickerCanvas.getStickers().size(); i++) {
            StickerItem sticker = this.activity.stickerCanvas.getStickers().get(i);
            if (sticker != null) {
                // Fresh nine-element arrays are made for every sticker on every run, and no check
                // is made for whether the matrices changed.
                float[] valuer = new float[9];
                sticker.matrices.savedMatrix.getValues(valuer);
                sticker.sticker.getSticker().setValuer(valuer);
                float[] values = new float[9];
                sticker.matrices.translateMatrix.getValues(values);
                sticker.sticker.getSticker().setValues(values);
                float[] valuet = new float[9];
                sticker.matrices.imageMatrix.getValues(valuet);
                sticker.sticker.getSticker().setValuet(valuet);
            }

            if (sticker != null) {
                BaseSticker baseSticker = sticker.sticker;
                if (baseSticker instanceof StickerTextLayer) {
                    StickerTextLayer textLayer = (StickerTextLayer) baseSticker;
                    boolean wasSelected = textLayer.selected;
                    // Selection is cleared without posting a text-edit entry.
                    textLayer.selected = false;
                }
            }
        }

        VideoMakerActivity activity = this.activity;
        // A single entry is saved after the loop through saveHistoryEntry, with no string resource
        // label, so it reflects every sticker's updated arrays.
        activity.saveHistoryEntry(4, AppUtils.gson.toJson(activity.stickerList));
    }
}
