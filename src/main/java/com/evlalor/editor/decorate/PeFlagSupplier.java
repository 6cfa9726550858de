/*
 * A shared ValueSupplier instance whose get returns zzpe.zzd() as is, with no caching or
 * conversion.
 */
package com.evlalor.editor.decorate;

import com.google.android.gms.internal.measurement.zzpe;

public final class PeFlagSupplier implements ValueSupplier {
    public static final PeFlagSupplier INSTANCE = new PeFlagSupplier();

    @Override
    public final Object get() {
        return zzpe.zzd();
    }
}
