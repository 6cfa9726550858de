/*
 * Error callback for a URL load: it logs the URL and the error text through zzbzt.zzj, then calls
 * callback.zza with null to report that no result came back.
 */
package com.evlalor.editor.decorate;

import com.google.android.gms.internal.ads.zzalm;
import com.google.android.gms.internal.ads.zzalr;
import com.google.android.gms.internal.ads.zzbzt;

public final class LoadFailureListener implements zzalm {
    public final String url;
    public final UrlLoadCallback callback;

    public LoadFailureListener(String url, UrlLoadCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void zza(zzalr error) {
        zzbzt.zzj("Failed to load URL: " + this.url + "\n" + error.toString());
        this.callback.zza(null);
    }
}
