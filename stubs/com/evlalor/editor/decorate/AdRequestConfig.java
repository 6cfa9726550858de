// Stand-in for the ad helper library's per-format ad unit settings (for AdUnitIds and StickerUtils).
package com.evlalor.editor.decorate;

public class AdRequestConfig {
    public String adUnitId;
    public String fallbackAdUnitId;
    public String placementName;
}
