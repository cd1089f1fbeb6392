// Stand-in for AdMob's RewardedAd (com.google.android.gms:play-services-ads 19.x, not served): never
// fills (the load callback hears "no fill" on the main looper), so it is never loaded, a show fails
// with "not ready" and no reward is ever earned.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public final class RewardedAd {

    private final Context context;
    private final String adUnitId;

    public RewardedAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRewardedAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", AdError.MOBILE_ADS_DOMAIN));
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show(Activity activity, final RewardedAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRewardedAdFailedToShow(new AdError(RewardedAdCallback.ERROR_CODE_NOT_READY, "Ad is not ready.", AdError.MOBILE_ADS_DOMAIN));
            }
        });
    }
}
