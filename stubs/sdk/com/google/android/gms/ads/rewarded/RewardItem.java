// Stand-in for AdMob's RewardItem (com.google.android.gms:play-services-ads 19.x, not served): a
// reward's type and amount (the stand-in never grants one).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    String getType();

    int getAmount();
}
