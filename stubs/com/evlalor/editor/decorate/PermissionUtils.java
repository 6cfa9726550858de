// Stand-in for the permission library's grant check (compile-only, for DelayedPermissionCallback).
package com.evlalor.editor.decorate;

import android.content.Context;

public final class PermissionUtils {
    public static boolean hasPermissions(Context context, String... permissions) {
        // Always false; the library checks each grant.
        return false;
    }
}
