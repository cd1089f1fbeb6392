// Stand-in for AdMob's AdListener (com.google.android.gms:play-services-ads 19.x, not served): ad
// lifecycle callbacks; with the stand-in ads only onAdFailedToLoad is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }
}
