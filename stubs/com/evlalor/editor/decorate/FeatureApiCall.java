// Stand-in for Google Play services' TaskApiCall and its builder (compile-only, for FeatureCheckHolder).
package com.evlalor.editor.decorate;

import com.google.android.gms.common.Feature;

public class FeatureApiCall {
    public FeatureApiCall(Feature[] features, boolean autoResolveMissingFeatures, int methodKey) {
    }

    public static class Builder {
    }
}
