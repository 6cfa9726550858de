// Stand-in for the ad helper library's per-format ad unit settings (compile-only, for AdUnitIds).
package com.evlalor.editor.decorate;

public class AdRequestConfig {
    public String adUnitId;
    public String fallbackAdUnitId;
    public String placementName;
}
