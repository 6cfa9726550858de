package com.evlalor.editor.decorate;

import com.google.android.gms.common.Feature;

public final class FeatureCheckHolder extends FeatureApiCall {
    public final FeatureApiCall.Builder builder;

    /**
     * Features, flag and code go to FeatureApiCall, and the builder is kept.
     */
    public FeatureCheckHolder(FeatureApiCall.Builder builder,
                              Feature[] features, boolean flag, int code) {
        super(features, flag, code);
        this.builder = builder;
    }
}
