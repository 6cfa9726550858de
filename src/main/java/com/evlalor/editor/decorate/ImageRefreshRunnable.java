package com.evlalor.editor.decorate;

import com.evlalor.sticker.view.StickerEditorImageView;

/**
 * Applies the image view's current matrix and redraws it, on the UI thread.
 */
public class ImageRefreshRunnable implements Runnable {
    public final StickerEditorImageView imageView;

    public ImageRefreshRunnable(StickerEditorImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void run() {
        // Sets the view's own stored matrix again so that changes made to it apply before the
        // redraw.
        imageView.setImageMatrix(imageView.imageMatrix);
        imageView.invalidate();
    }
}
