package com.evlalor.editor.decorate;

import java.io.File;

/**
 * Editor settings shared by its screens.
 */
public class EditorConfig {
    /**
     * Id of the view that covers the overlay layer while the sticker panel animates; beside the
     * watermark (880001) and the handle ids (880004..880011).
     */
    public static int overlayViewId = 880002;

    /**
     * Folder the saved pictures go to; null means the app's external Pictures folder. An editor
     * intent's request_save_location replaces it.
     */
    public static File saveDirectory = null;

    /**
     * Length in pixels of the longer side of a saved picture.
     */
    public static int outputSize = 1080;
}
