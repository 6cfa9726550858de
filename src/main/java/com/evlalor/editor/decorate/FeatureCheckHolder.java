package com.evlalor.editor.decorate;

import com.google.android.gms.common.Feature;

public final class FeatureCheckHolder extends FeatureApiCall {
    public final FeatureApiCall.Builder callback;

    /**
     * Features, flag and code go to FeatureApiCall, and the builder is kept as callback.
     */
    public FeatureCheckHolder(FeatureApiCall.Builder builder,
                              Feature[] features, boolean flag, int code) {
        super(features, flag, code);
        this.callback = builder;
    }
}
