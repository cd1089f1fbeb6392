// Stand-in for AdMob's LoadAdError (com.google.android.gms:play-services-ads 19.x, not served): why a load failed.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** What every stand-in load reports: no ad to show. */
    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", MOBILE_ADS_DOMAIN);
    }
}
