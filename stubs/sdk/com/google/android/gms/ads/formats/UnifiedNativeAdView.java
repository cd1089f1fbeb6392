// Stand-in for AdMob's UnifiedNativeAdView (com.google.android.gms:play-services-ads 19.x, not served):
// the frame a native ad is drawn into; with the stand-in no native ad ever arrives.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class UnifiedNativeAdView extends FrameLayout {

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
