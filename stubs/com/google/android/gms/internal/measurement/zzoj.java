// Stand-in for the Google measurement library internal integer flag (not served): compile-only.
package com.google.android.gms.internal.measurement;

public final class zzoj {
    public static long zzj() {
        return 0;
    }
}
