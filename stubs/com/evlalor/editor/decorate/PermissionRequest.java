// Stand-in for the permission library's request and its result handler (compile-only, for DelayedPermissionCallback).
package com.evlalor.editor.decorate;

import android.content.Context;

public class PermissionRequest {
    public Context context;
    public String[] permissions;
    public String deniedMessage;
    public Listener listener;

    public interface Listener {
        void onGranted();

        void onDenied();
    }

    public static class ResultHandler implements PermissionResultCallback {
        public PermissionRequest this$0;
    }
}
