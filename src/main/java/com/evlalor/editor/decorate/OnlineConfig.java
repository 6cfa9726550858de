package com.evlalor.editor.decorate;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The app's online config, as the remote config or the bundled local_config.json gives it. Keys
 * of both maps are the ad formats: banner, interstitial, rewarded, native.
 */
public class OnlineConfig {
    /** The ad unit id of each format. */
    @SerializedName("ad_units")
    public Map<String, String> adUnits;

    /** The ad unit tried when a format's own unit fails. */
    @SerializedName("fallback_ad_units")
    public Map<String, String> fallbackAdUnits;
}
