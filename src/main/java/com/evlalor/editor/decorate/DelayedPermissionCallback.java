/*
 * Reacts to the permission activity's a() callback by waiting 100 ms on the main-thread handler.
 * It then checks whether the owning request's permissions are now held and tells its listener
 * granted or denied. On denial it also shows the request's denied message as a short toast.
 */
package com.evlalor.editor.decorate;

import android.widget.Toast;

import com.yanzhenjie.permission.PermissionActivity;

public class DelayedPermissionCallback implements PermissionActivity.a {
    public static final MainThreadPoster mainThreadPoster = new MainThreadPoster();

    public PermissionResultCallback callback;
    public PermissionHost host;

    public DelayedPermissionCallback(PermissionHost host) {
        this.host = host;
    }

    @Override
    public void a() {
        MainThreadPoster.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                // callback is read when the delayed task runs, not when a() is called, so it may
                // still be set during the delay.
                if (callback != null) {
                    // The cast requires callback to be a PermissionRequest.ResultHandler; any
                    // other PermissionResultCallback throws ClassCastException here.
                    PermissionRequest.ResultHandler handler = (PermissionRequest.ResultHandler) callback;
                    if (handler.this$0.listener != null) {
                        if (PermissionUtils.hasPermissions(handler.this$0.context, handler.this$0.permissions)) {
                            handler.this$0.listener.onGranted();
                        } else {
                            handler.this$0.listener.onDenied();
                            Toast.makeText(handler.this$0.context, handler.this$0.deniedMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }, 100L);
    }
}
