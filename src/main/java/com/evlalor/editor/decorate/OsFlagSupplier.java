/*
 * A shared ValueSupplier instance whose get returns zzos.zzd() as is, with no caching or
 * conversion.
 */
package com.evlalor.editor.decorate;

import com.google.android.gms.internal.measurement.zzos;

public final class OsFlagSupplier implements ValueSupplier {
    public static final OsFlagSupplier INSTANCE = new OsFlagSupplier();

    @Override
    public final Object get() {
        return zzos.zzd();
    }
}
