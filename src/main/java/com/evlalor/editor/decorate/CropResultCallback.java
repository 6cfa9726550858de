package com.evlalor.editor.decorate;

import android.graphics.Bitmap;

/**
 * Receives the cropped bitmap of a {@link CropTask} on the UI thread.
 */
public interface CropResultCallback {
    /**
     * The bitmap comes on the UI thread, so views may be updated directly here.
     */
    void onResult(Bitmap cropped);
}
