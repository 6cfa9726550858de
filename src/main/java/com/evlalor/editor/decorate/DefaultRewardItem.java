/*
 * Reward item that always reports an amount of 1 and an empty type.
 */
package com.evlalor.editor.decorate;

import com.google.android.gms.ads.rewarded.RewardItem;

public final class DefaultRewardItem implements RewardItem {
    @Override
    public final int getAmount() {
        return 1;
    }

    @Override
    public final String getType() {
        return "";
    }
}
