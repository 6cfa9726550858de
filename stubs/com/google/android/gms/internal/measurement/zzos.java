// Stand-in for the Google measurement library internal zzos flag (not served): compile-only.
package com.google.android.gms.internal.measurement;

public final class zzos {
    public static Object zzd() {
        return null;
    }
}
