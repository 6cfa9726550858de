// Stand-in for the ad SDK's URL load callback (compile-only, for LoadFailureListener).
package com.evlalor.editor.decorate;

public interface UrlLoadCallback {
    void zza(Object result);
}
