package com.evlalor.editor.decorate;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * The bitmap drawable of the editor's image views. It keeps the bitmap it was made from, so the
 * view can rebuild it, the path of the file that bitmap came from, and the center point (in drawable
 * coordinates) that the view moves toward its own center.
 */
public class StickerBitmapDrawable extends BitmapDrawable {
    /** The bitmap this drawable shows; StickerEditorImageView.refreshBitmap rebuilds from it. */
    public Bitmap sourceBitmap;
    /** A scaled copy of the bitmap, released together with it; null when none was made. */
    public Bitmap scaledBitmap;
    /** Path of the picture file the bitmap was decoded from. */
    public String sourcePath;
    public float centerX;
    public float centerY;

    public StickerBitmapDrawable(Resources res, Bitmap bitmap) {
        this(res, bitmap, null, false);
    }

    /**
     * With copyAttributes set, the new drawable takes over the source path of attrDrawable (the
     * drawable it replaces or copies); otherwise the caller carries what it needs itself.
     */
    public StickerBitmapDrawable(Resources res, Bitmap bitmap, StickerBitmapDrawable attrDrawable, boolean copyAttributes) {
        super(res, bitmap);
        sourceBitmap = bitmap;
        // Intrinsic size follows the Resources density, so the center is in drawable pixels: a 200
        // x 100 drawable gives (100, 50).
        centerX = getIntrinsicWidth() / 2f;
        centerY = getIntrinsicHeight() / 2f;
        // Only the path is taken over; centerX and centerY stay at this bitmap's own middle, and
        // scaledBitmap stays null.
        if (copyAttributes && attrDrawable != null) {
            sourcePath = attrDrawable.sourcePath;
        }
    }
}
