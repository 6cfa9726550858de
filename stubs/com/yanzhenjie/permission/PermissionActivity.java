// Stand-in for the yanzhenjie permission library's PermissionActivity callback type (not served): compile-only, for DelayedPermissionCallback.
package com.yanzhenjie.permission;

public final class PermissionActivity {
    public interface a {
        void a();
    }
}
