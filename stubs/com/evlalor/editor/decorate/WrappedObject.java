// Stand-in for Google Play services' ObjectWrapper (compile-only, for AppOpenAdCreator and NativeAdViewHolderDelegate).
package com.evlalor.editor.decorate;

import com.google.android.gms.dynamic.IObjectWrapper;

public class WrappedObject<T> extends IObjectWrapper.Stub {
    public WrappedObject(T object) {
    }
}
