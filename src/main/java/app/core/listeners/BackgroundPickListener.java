/*
 * Applies a picked background image to the picture shown at the current time in the editor's
 * timeline, then refreshes the preview and records a history step. The picked item arrives as a
 * file name string. A name ending in .webp is joined to the photo-play directory, and any other
 * value is used as given. When the background panel has all items selected, a toast is shown and
 * the activity's applyPicBackground is called after the single picture is updated.
 */
package app.core.listeners;

import android.util.Log;

import app.background.BitmapStore;
import app.editor.adapter.ItemSelectListener;
import app.video.maker.core.util.AppUtils;
import app.editor.text.CrashLogWriter;
import app.editor.text.MediaUtils;
import app.log.Logger;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViData;

import java.io.File;

public final class BackgroundPickListener implements ItemSelectListener {
    public final VideoMakerActivity activity;

    @Override
    public final boolean onItemSelected(int index, Object filterItem) {
    	VideoMakerActivity whr = this.activity;
        String filterName = (String) filterItem;
        Logger.info(filterName);
        // This is null when no picture is at the current time. Then nothing changes and the method
        // still returns false.
        ViData selectedBg = whr.progressBar2.getshowtimepic();
        if (selectedBg != null){
            // -16777216 is 0xFF000000, opaque black. It is set as the back colour together with
            // the image index, and the user-picture flag is cleared.
            selectedBg.setBackcolor(-16777216);
            selectedBg.setBgimgpos(index);
            selectedBg.setUserPicBg(false);
            MediaUtils.logEvent("VideoMakerActivity", "piceditbc", "img" + filterName);
            CrashLogWriter.writeAsync("piceditbcimg" + filterName);

            String bgFilePath = filterName;
            if(filterName.endsWith(".webp")){
                bgFilePath = BitmapStore.getPhotoplayDir()+filterName;
                File bgFile = new File(bgFilePath);
                Logger.info(bgFile.exists());
            }
            Log.d("VideoMakerActivityTest", "file : "+bgFilePath);
            selectedBg.setBackfilename(bgFilePath);
            whr.applyBackgroundBlur(selectedBg);
            // Blur is applied before the data list is pushed into videoInfo. The preview then
            // restarts at the current show time so the new background is drawn.
            whr.videoInfo.setDatalist(whr.dataList2);
            whr.startPreview(whr.progressBar2.getShowtime(), false);
            // History entry type 1 stores the whole data list as JSON under the backgrounds title.
            whr.postCall(1, AppUtils.HistoryUtil.toJson(whr.dataList2), R.string.his_Backgrounds);
            if (whr.backgroundPanel.isAllSelected()){
                MediaUtils.showShortToast(whr.getText(R.string.applied_to_all).toString());
                whr.applyPicBackground();
            }

        }
        // Returns false on every path.
        return false;
    }

    public BackgroundPickListener(VideoMakerActivity p1) {
        this.activity = p1;
    }
}
