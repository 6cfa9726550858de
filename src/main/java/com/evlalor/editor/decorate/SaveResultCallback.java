package com.evlalor.editor.decorate;

import android.net.Uri;

/**
 * Told on the UI thread once a {@link CropTask} has saved the cropped bitmap to its Uri.
 */
public interface SaveResultCallback {
    /**
     * Runs on the UI thread, so it may touch views directly.
     */
    void onSaved(Uri uri);
}
