/*
 * On click, logs an event and, for users who are not pro, shows a rewarded ad through the
 * activity's loader. While the ad loads, a loading dialog is shown. On a failure, a loading dialog
 * is dismissed and a network-check toast appears. Once the ad has loaded, the music options are
 * set to not pro.
 */
package app.core.listeners;

import android.view.View;

import app.editor.text.MediaUtils;
import app.promo.RewardAdLoader;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.VDMakerApplication;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

public class ProAdClickListener implements View.OnClickListener {
    public final EditMenuController host;

    public ProAdClickListener(final EditMenuController host) {
        this.host = host;
    }

    @Override
    public void onClick(final View view) {
        MediaUtils.logEvent("VideoMakerActivity", "tran", "topro");
        // Pro users see no ad, though the click is still logged above.
        if (!VDMakerApplication.config.isPro) {
            RewardAdLoader rewardHelper = this.host.activity.rewardAdLoader;
            // The loader may be null, in which case the click only logs the event.
            if (rewardHelper != null) {
                rewardHelper.showRewardedAd(new RewardAdLoader.RewardStateListener() {
                    @Override
                    public void onFailed() {
                        ProAdClickListener.this.host.activity.dismissLoadingDialog();
                        MediaUtils.showLongToast(ProAdClickListener.this.host.activity.getString(R.string.check_net));
                    }

                    @Override
                    public void onLoaded() {
                        ProAdClickListener.this.host.activity.musicOptions.setIsPro(false);
                    }

                    @Override
                    public void onLoading() {
                        VideoMakerActivity activity = ProAdClickListener.this.host.activity;
                        activity.showProcessDialog(activity.getString(R.string.loading_ad));
                    }
                });
            }
        }
    }
}
