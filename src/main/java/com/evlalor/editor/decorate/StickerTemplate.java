package com.evlalor.editor.decorate;

import android.graphics.Path;

/**
 * One photo slot of the editor's layout template. values: 0-1 the base size fitted to the photo,
 * 2-5 the slot's extra numbers, 6-9 the slot box (x, y, width, height) at the fitted size, 10-11
 * the raw base size, 12-15 the raw box. shapePath is the slot's polygon, null for a plain grid box.
 */
public class StickerTemplate {
    /**
     * Always 16 floats in the index layout above.
     */
    public float[] values = new float[16];
    public Path shapePath;
    public boolean flipped;

    public Path getPath() {
        return shapePath;
    }
}
