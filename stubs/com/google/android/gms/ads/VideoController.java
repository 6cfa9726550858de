// Stand-in for the Google Mobile Ads SDK's VideoController (not served): compile-only.
package com.google.android.gms.ads;

public final class VideoController {
    public void zzb(Object controller) {
    }
}
