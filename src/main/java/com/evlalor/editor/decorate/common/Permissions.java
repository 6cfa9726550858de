package com.evlalor.editor.decorate.common;

import android.Manifest;

/**
 * Permission groups the screens ask for.
 */
public final class Permissions {
    /** Reading and writing shared storage, before Android 13. */
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Holds constants only, so it cannot be instantiated.
     */
    private Permissions() {
    }
}
