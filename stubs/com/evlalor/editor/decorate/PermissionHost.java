// Stand-in for the permission library's request source (compile-only, for DelayedPermissionCallback).
package com.evlalor.editor.decorate;

public interface PermissionHost {
}
