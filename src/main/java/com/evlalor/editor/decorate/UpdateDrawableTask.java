/*
 * Runnable that replaces a StickerEditorImageView's drawable with a new StickerBitmapDrawable
 * built from a bitmap and an existing drawable. It carries the old source path over to the new
 * drawable, records the bitmap size on the view, and can re-run the view's size handling.
 */
package com.evlalor.editor.decorate;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evlalor.sticker.view.StickerEditorImageView;

public class UpdateDrawableTask implements Runnable {
    public final Bitmap bitmap;
    public final StickerBitmapDrawable drawable;
    public final boolean resize;
    public final StickerEditorImageView view;

    public UpdateDrawableTask(StickerEditorImageView view, Bitmap createdBitmap, StickerBitmapDrawable bitmapDrawable, boolean update) {
        this.view = view;
        bitmap = createdBitmap;
        drawable = bitmapDrawable;
        resize = update;
    }

    @Override
    public void run() {
        String oldSourcePath = null;
        // Keeps the old drawable's source path so it survives the drawable swap. Empty paths are
        // not copied.
        if (view.getDrawable() != null && view.getDrawable().sourcePath != null) {
            oldSourcePath = view.getDrawable().sourcePath;
        }
        view.setImageDrawable(new StickerBitmapDrawable(view.getResources(), bitmap, drawable, false));
        if (!TextUtils.isEmpty(oldSourcePath)) {
            view.getDrawable().sourcePath = oldSourcePath;
        }
        view.bitmapWidth = bitmap.getWidth();
        view.bitmapHeight = bitmap.getHeight();
        // resize calls onSizeChanged with the current view size as both the new and old size. This
        // happens after bitmapWidth and bitmapHeight are updated, so that call sees the new
        // bitmap's size.
        if (resize) {
            view.onSizeChanged(view.viewWidth, view.viewHeight, view.viewWidth, view.viewHeight);
        }
    }
}
