// Stand-in for the reactive library's Functions.identity() (compile-only, for PermissionHelper.request, which nothing calls).
package com.evlalor.editor.decorate;

public final class IdentityFunctions {
    @SuppressWarnings("rawtypes")
    public static final RxObservable.Function IDENTITY = value -> value;
}
