/*
 * Click handler for one blur option in the background picker. On click it sets the blur level on
 * the picture shown at the current timeline position and pushes the data list back into the video
 * info. It then restarts the preview from the current time and records a history entry holding the
 * serialized list. When "apply to all" is selected, it also shows a toast and applies the
 * background to every picture.
 */
package app.edit.panel;

import android.view.View;

import app.video.maker.core.util.AppUtils;
import app.editor.text.CrashLogWriter;
import app.editor.text.MediaUtils;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.activity.BlurSelectListener;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViData;

public final class BlurOptionClickListener implements View.OnClickListener {
    public final BackgroundPickView backgroundPickView;

    public final BackgroundPickView.BlurClickListener listener;

    public final int blur;

    public BlurOptionClickListener(BackgroundPickView backgroundPickView, BackgroundPickView.BlurClickListener listener, int blur) {
        this.backgroundPickView = backgroundPickView;
        this.listener =listener;
        this.blur = blur;
    }

    @Override
    public void onClick(View v) {
        // The listener passed in must be a BlurSelectListener, or this cast throws
        // ClassCastException.
        BlurSelectListener blurListener = (BlurSelectListener) listener;
        VideoMakerActivity activity = blurListener.activity;
        ViData data = activity.progressBar2.getshowtimepic();
        if (data != null) {
            data.setBlur(blur);
            // A blur replaces any user-chosen picture background, so that flag is cleared.
            data.setUserPicBg(false);
            MediaUtils.logEvent("VideoMakerActivity", "piceditbc", "blur" + blur);
            CrashLogWriter.writeAsync("piceditbcblur" + blur);
            activity.videoInfo.setDatalist(activity.dataList2);
            activity.startPreview(activity.progressBar2.getShowtime(), false);
            activity.postCall(1, AppUtils.gson.toJson(activity.dataList2), R.string.his_Backgrounds);
            if (blurListener.activity.backgroundPanel.isAllSelected()) {
                MediaUtils.showShortToast(blurListener.activity.getText(R.string.applied_to_all).toString());
                blurListener.activity.applyPicBackground();
            }
        }
        // This runs even when no picture is shown, so the picker view is updated on every click.
        backgroundPickView.applyBackground(blur, -1, -1);
    }
}
