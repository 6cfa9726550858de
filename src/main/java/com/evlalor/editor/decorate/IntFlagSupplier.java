/*
 * A shared ValueSupplier instance whose get returns zzoj.zzj() cast to int and boxed as an
 * Integer.
 */
package com.evlalor.editor.decorate;

import com.google.android.gms.internal.measurement.zzoj;

public final class IntFlagSupplier implements ValueSupplier {
    public static final IntFlagSupplier INSTANCE = new IntFlagSupplier();

    @Override
    public final Object get() {
        return Integer.valueOf((int) zzoj.zzj());
    }
}
