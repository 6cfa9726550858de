package com.evlalor.editor.decorate;

/**
 * Ad unit ids of the editor's screens.
 */
public class AdConfig {
    /**
     * Static and mutable: a new value reaches only the screens that read it after the change.
     */
    public static String bannerUnitId = AdUnitIds.BANNER_AD_UNIT.adUnitId;
}
