/*
 * A binder proxy for IObjectWrapper that passes the remote IBinder and the interface descriptor to
 * its zza base and adds no methods.
 */
package com.evlalor.editor.decorate;

import android.os.IBinder;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.common.zza;

public final class ObjectWrapperProxy extends zza implements IObjectWrapper {
    public ObjectWrapperProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
