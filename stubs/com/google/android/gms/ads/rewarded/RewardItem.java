// Stand-in for the Google Mobile Ads SDK's RewardItem (not served): compile-only.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
