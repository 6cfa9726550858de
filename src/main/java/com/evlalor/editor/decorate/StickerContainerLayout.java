/*
 * A FrameLayout that holds a StickerEditorImageView and four edge rectangles. applyLayout finds
 * the image by R.id.image, or else as the first child. It then sets the image's dirty,
 * pendingCenter and pendingClamp flags, clears unbounded, switches it to matrix scaling and makes
 * it visible. The rectangles start empty and are returned by reference, so callers share them.
 */
package com.evlalor.editor.decorate;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evlalor.sticker.R;
import com.evlalor.sticker.view.StickerEditorImageView;

public class StickerContainerLayout extends FrameLayout {
    public RectF bottomRect = new RectF();
    public RectF leftRect = new RectF();
    public RectF rightRect = new RectF();
    public RectF topRect = new RectF();

    public StickerContainerLayout(Context context, Handler handler) {
        super(context);
    }

    public void applyLayout() {
        StickerEditorImageView image = findViewById(R.id.image);
        // The fallback applies only when the first child is a StickerEditorImageView. Otherwise no
        // image is found and nothing changes.
        if ((image == null) && (getChildCount() > 0) && (getChildAt(0) instanceof StickerEditorImageView)) {
            image = (StickerEditorImageView) getChildAt(0);
        }
        if (image != null) {
            image.dirty = true;
            image.pendingCenter = true;
            image.pendingClamp = true;
            image.unbounded = false;
            image.setScaleType(ImageView.ScaleType.MATRIX);
            image.setVisibility(View.VISIBLE);
        }
    }

    public RectF getBottomRect() {
        return bottomRect;
    }

    public RectF getLeftRect() {
        return leftRect;
    }

    public RectF getRightRect() {
        return rightRect;
    }

    public RectF getTopRect() {
        return topRect;
    }
}
