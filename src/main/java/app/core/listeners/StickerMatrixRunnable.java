/*
 * Records sticker edits in the editor's history after a gesture. If isDirty2 is set and the
 * sticker's built matrix differs from the activity's stored matrixValues, the saved, translate and
 * image matrices are copied into the sticker's valuer, values and valuet arrays. A drag entry
 * holding the sticker list as JSON is then posted. Separately, a selected text sticker posts a
 * text-edit entry and is deselected, and isDirty2 is cleared at the end of every run.
 */
package app.core.listeners;

import app.sticker.anim.BaseSticker;
import app.sticker.anim.StickerItem;
import app.video.maker.core.util.AppUtils;
import app.editor.text.StickerTextLayer;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

import java.util.Arrays;

public final class StickerMatrixRunnable implements Runnable {
    public final VideoMakerActivity activity;
    public final StickerItem sticker;

    public StickerMatrixRunnable(final VideoMakerActivity activity, final StickerItem sticker) {
        this.activity = activity;
        this.sticker = sticker;
    }

    @Override
    public final void run() {
        VideoMakerActivity activity = this.activity;
        StickerItem sticker = this.sticker;
        if (activity.isDirty2 && sticker != null) {
            float[] matrixValues = new float[9];
            // A 3x3 Android Matrix yields exactly nine floats, matching the array size.
            sticker.buildMatrix(false).getValues(matrixValues);
            // Arrays.equals compares element by element, so an unchanged transform adds no history
            // entry. A null matrixValues never equals the new array, so it counts as changed.
            if (!Arrays.equals(activity.matrixValues, matrixValues)) {
                float[] valuer = sticker.sticker.getSticker().getValuer();
                // An existing array is overwritten in place; a new nine-element array is made only
                // when the sticker has none yet.
                if (valuer == null) {
                    valuer = new float[9];
                }

                sticker.matrices.savedMatrix.getValues(valuer);
                sticker.sticker.getSticker().setValuer(valuer);
                float[] values = sticker.sticker.getSticker().getValues();
                if (values == null) {
                    values = new float[9];
                }

                sticker.matrices.translateMatrix.getValues(values);
                sticker.sticker.getSticker().setValues(values);
                float[] valuet = sticker.sticker.getSticker().getValuet();
                if (valuet == null) {
                    valuet = new float[9];
                }

                sticker.matrices.imageMatrix.getValues(valuet);
                sticker.sticker.getSticker().setValuet(valuet);
                // Type 4 with the his_Drag label; the JSON is built after all three arrays are
                // written, so it captures the new values.
                activity.postCall(4, AppUtils.gson.toJson(activity.stickerList), R.string.his_Drag);
            }
        }

        if (sticker != null) {
            BaseSticker baseSticker = sticker.sticker;
            // This check runs even when isDirty2 was false, so a text sticker can add an entry
            // without moving. One run can also post both a drag entry and a text-edit entry.
            if (baseSticker instanceof StickerTextLayer) {
                StickerTextLayer textLayer = (StickerTextLayer) baseSticker;
                if (textLayer.selected) {
                    activity.postCall(4, AppUtils.gson.toJson(activity.stickerList), R.string.his_stickertextedit);
                }

                textLayer.selected = false;
            }
        }

        // Cleared on every run, including when the sticker is null.
        activity.isDirty2 = false;
    }
}
