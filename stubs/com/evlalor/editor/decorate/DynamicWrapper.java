// Stand-in for Google Play services' ObjectWrapper around a Context (compile-only, for SignalGeneratorAdapter).
package com.evlalor.editor.decorate;

import android.content.Context;

import com.google.android.gms.dynamic.IObjectWrapper;

public class DynamicWrapper extends IObjectWrapper.Stub {
    public DynamicWrapper(Context context) {
    }
}
