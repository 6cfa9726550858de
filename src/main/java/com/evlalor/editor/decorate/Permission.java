/*
 * Holds one permission's name, its grant state and whether a rationale should be shown, as an
 * immutable value whose equality, hash and text form all cover the three fields.
 */
package com.evlalor.editor.decorate;

public class Permission {
     public final String permissionName;
     public final boolean granted;
     public final boolean shouldShowRationale;
    
     public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.permissionName = name;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRequestPermissionRationale;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison means a subclass instance never equals a Permission, even when
        // all its fields match.
        if (o == null || Permission.class!=o.getClass())return false;

        Permission that = ((Permission) o);

        if (granted != that.granted)return false;
        if (shouldShowRationale != that.shouldShowRationale) return false;
        // permissionName must be non-null, because this line and hashCode both call methods on it.
        return permissionName.equals(that.permissionName);
    }

    @Override public int hashCode() {
        int result = permissionName.hashCode();
        // With name hash h, granted true and no rationale, the result is (31h + 1) * 31, which is
        // 961h + 31.
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRationale ? 1 : 0);
        return result;
    }

    @Override public String toString() {
        final StringBuilder sb = new StringBuilder("Permission{");
        sb.append("name='").append(permissionName).append('\'');
        sb.append(", granted=").append(granted);
        sb.append(", shouldShowRequestPermissionRationale=").append(shouldShowRationale);
        sb.append('}');
        return sb.toString();
    }
}
