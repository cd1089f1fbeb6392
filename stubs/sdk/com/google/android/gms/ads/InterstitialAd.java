// Stand-in for AdMob's InterstitialAd (com.google.android.gms:play-services-ads 19.x, not served):
// never fills; each load reports "no fill" to its listener on the main looper, and it never shows.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        LoadAdError.reportNoFill(adListener, null);
    }

    /** Nothing is ever loaded. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows nothing: no ad was loaded. */
    public void show() {
    }
}
