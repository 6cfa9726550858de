// Stand-in for the permission library's request callback (compile-only, for DelayedPermissionCallback).
package com.evlalor.editor.decorate;

public interface PermissionResultCallback {
}
