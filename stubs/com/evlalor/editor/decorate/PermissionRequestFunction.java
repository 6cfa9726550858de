// Stand-in for RxPermissions' per-trigger request function (compile-only, for PermissionHelper.request, which nothing calls).
package com.evlalor.editor.decorate;

public final class PermissionRequestFunction implements RxObservable.Function<Object, RxSource<Permission>> {
    public final PermissionHelper helper;
    public final String[] permissions;

    public PermissionRequestFunction(PermissionHelper helper, String[] permissions) {
        this.helper = helper;
        this.permissions = permissions;
    }

    /**
     * Throws here; the RxPermissions function returns an observable that requests the permissions.
     */
    @Override
    public RxSource<Permission> apply(Object trigger) {
        throw new UnsupportedOperationException("reactive library stand-in");
    }
}
