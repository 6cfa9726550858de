// Stand-in for the Google measurement library internal zzpe flag (not served): compile-only.
package com.google.android.gms.internal.measurement;

public final class zzpe {
    public static Object zzd() {
        return null;
    }
}
