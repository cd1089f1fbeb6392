// Stand-in for AdMob's AdLoader (com.google.android.gms:play-services-ads 19.x, not served): a
// native-ad loader that never fills; each load reports "no fill" to its AdListener on the main looper.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdLoader {

    private final Context context;
    private final String adUnitId;
    private final AdListener adListener;
    private boolean loading;

    AdLoader(Builder builder) {
        this.context = builder.context;
        this.adUnitId = builder.adUnitId;
        this.adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        LoadAdError.reportNoFill(adListener, new Runnable() {
            @Override
            public void run() {
                loading = false;
            }
        });
    }

    /** True from loadAd until its result has been reported. */
    public boolean isLoading() {
        return loading;
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
