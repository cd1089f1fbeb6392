// Stand-in for AdMob's LoadAdError (com.google.android.gms:play-services-ads 19.x, not served): why a load failed.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** What every stand-in load reports: no ad to show. */
    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", MOBILE_ADS_DOMAIN);
    }

    /** A load's result, reported to listener on the main looper: no fill; then done runs, if given. */
    static void reportNoFill(final AdListener listener, final Runnable done) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (done != null) {
                    done.run();
                }
                if (listener != null) {
                    listener.onAdFailedToLoad(noFill());
                }
            }
        });
    }
}
