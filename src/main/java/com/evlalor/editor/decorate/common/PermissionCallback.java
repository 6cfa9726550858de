package com.evlalor.editor.decorate.common;

/**
 * Told whether the permissions asked for were all granted.
 */
public interface PermissionCallback {
    /**
     * Called only when every permission asked for is granted.
     */
    void onGranted();

    /**
     * Called when any one of them is refused.
     */
    void onDenied();
}
