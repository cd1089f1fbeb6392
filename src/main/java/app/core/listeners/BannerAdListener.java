/*
 * Reacts to banner ad load results: a success is only logged, and a failure logs the error code
 * and hides the banner's container.
 */
package app.core.listeners;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import app.promo.BannerAdHelper;

import com.talmelor.vdmaker.slideshow.activity.MainActivity;

public class BannerAdListener implements BannerAdHelper.BannerListener {
    @Override
    public void onLoaded() {
        Log.d("loadAdsBanner", "onAdLoaded");
    }

    public final FrameLayout container;

    /**
     * The activity argument is not kept; only the container is stored.
     */
    public BannerAdListener(final MainActivity mainActivity, final FrameLayout frameLayout) {
        container = frameLayout;
    }

    @Override
    public void onFailed(final int errorCode) {
        Log.d("loadAdsBanner", "onAdFailedToLoad : " + errorCode);
        // The hide is posted to the main looper, so the view change runs on the UI thread
        // whichever thread reports the failure.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BannerAdListener.this.container.setVisibility(View.GONE);
            }
        });
    }
}
