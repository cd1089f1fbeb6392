/*
 * Applies a picked background color to the picture shown on the editor timeline. It updates that
 * item's background fields, refreshes the blur and the preview, and saves an undo history entry.
 * In apply-to-all mode it also calls applyPicBackground. The item is logged before and after the
 * change, and so is the time taken.
 */
package app.core.listeners;

import android.graphics.Color;

import app.editor.adapter.ItemSelectListener;
import app.video.maker.core.util.AppUtils;
import app.editor.text.CrashLogWriter;
import app.editor.text.MediaUtils;
import app.log.Logger;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViData;

import java.util.Objects;

public final class VideoMakerColorPickListener implements ItemSelectListener {
    public final VideoMakerActivity activity;

    public VideoMakerColorPickListener(VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemSelected(int position, Object obj) {
        VideoMakerActivity activity = this.activity;
        Objects.requireNonNull(activity);
        long start = System.currentTimeMillis();

        ViData data = activity.progressBar2.getshowtimepic();
        Logger.info(AppUtils.gson.toJson(data));

        if (data != null) {
            data.setBgpos(position);
            // obj must be a color string that Color.parseColor accepts, such as "#FF0000"; any
            // other string throws IllegalArgumentException.
            data.setBackcolor(Color.parseColor((String) obj));
            // The file name and user-picture flag are cleared along with the color, so the item no
            // longer records an image background.
            data.setBackfilename("");
            data.setUserPicBg(false);

            MediaUtils.logEvent("VideoMakerActivity", "piceditbc", "color" + position);
            CrashLogWriter.writeAsync("piceditbccolor" + position);
            activity.applyBackgroundBlur(data);

            Logger.info(AppUtils.gson.toJson(data));
            activity.videoInfo.setDatalist(activity.dataList2);
            activity.startPreview(activity.progressBar2.getShowtime(), false);

            // The history entry saves the whole data list as JSON after the change, labelled with
            // the backgrounds string.
            activity.postCall(1, AppUtils.gson.toJson(activity.dataList2), R.string.his_Backgrounds);
            if (activity.backgroundPanel.isAllSelected()) {
                MediaUtils.showShortToast(activity.getText(R.string.applied_to_all).toString());
                activity.applyPicBackground();
            }

            Logger.info(System.currentTimeMillis() - start);
        }

        // Always returns false. When no item is shown, nothing is changed.
        return false;
    }
}
