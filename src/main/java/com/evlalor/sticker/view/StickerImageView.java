/*
 * Loads sticker images from an asset path or a file path and remembers the path and its type, so
 * changing the flip flag reloads the same image mirrored horizontally. Bitmaps passed in directly
 * are wrapped in StickerBitmapDrawable, resource ids are recorded, and non-null URIs are rejected.
 * Registering a click listener also shows a short toast.
 */
package com.evlalor.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.Toast;

import com.evlalor.editor.decorate.StickerBitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

public class StickerImageView extends ImageView {
    public int imageResource;
    public String imagePath;
    public int imagePathType = -1;
    public boolean flipFlag = false;

    public StickerImageView(Context context) {
        super(context);
    }

    /**
     * Mirrors across the vertical axis into a new bitmap of the same size with filtering; null
     * input returns null, so a failed decode passes through unchanged.
     */
    public Bitmap flipBitmap(Bitmap src) {
        if (src == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    public boolean getFlipFlag() {
        return flipFlag;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getImagePathType() {
        // 0: asset path, 1: file path
        return imagePathType;
    }

    public int getImageResource() {
        return imageResource;
    }

    /**
     * Reloads only when a path was set; with the initial type -1 nothing is redrawn.
     */
    public void setFlipFlag(boolean flipFlag) {
        this.flipFlag = flipFlag;
        if (imagePathType == 0) {
            setImageAssetPath(imagePath);
        }
        if (imagePathType == 1) {
            setImageDownloadPath(imagePath);
        }
    }

    public void setImageAssetPath(String imagePath) {
        this.imagePath = imagePath;
        this.imagePathType = 0;
        InputStream inputStream = null;
        // A missing asset is swallowed, leaving the previous drawable in place; one that cannot be
        // decoded leaves the view without a bitmap.
        try {
            inputStream = this.getContext().getAssets().open(imagePath);
            if (flipFlag) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                bitmap = flipBitmap(bitmap);
                // If decoding returned null, flipBitmap passes it through and the BitmapDrawable
                // has no bitmap.
                super.setImageDrawable(new BitmapDrawable(getContext().getResources(), bitmap));
            } else {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                super.setImageDrawable(new BitmapDrawable(getContext().getResources(), bitmap));
            }
        } catch (Exception e) {

        } finally {
            // The stream is closed in every outcome, including after a decode failure.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (bm != null) {
            super.setImageDrawable(new StickerBitmapDrawable(getResources(), bm));
        } else {
            super.setImageBitmap(null);
        }
    }

    public void setImageDownloadPath(String imagePath) {
        this.imagePath = imagePath;
        this.imagePathType = 1;
        // Unlike the asset loader, nothing is caught here; a missing or undecodable file leaves the
        // view without a bitmap.
        if (flipFlag) {
            // decodeFile returns null for a missing file, and flipBitmap passes that null through.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            bitmap = flipBitmap(bitmap);

            super.setImageDrawable(new BitmapDrawable(getContext().getResources(), bitmap));
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            super.setImageDrawable(new BitmapDrawable(getContext().getResources(), bitmap));
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable != null) {
            super.setImageDrawable(drawable);
        } else {
            super.setImageDrawable(null);
        }
    }

    @Override
    public void setImageResource(int resId) {
        // imagePath and imagePathType are left as they were, so a later setFlipFlag reloads the
        // old path over this resource image.
        imageResource = resId;
        super.setImageResource(resId);

    }

    @Override
    public void setImageURI(Uri uri) {
        // Only null is accepted, which clears the image.
        if (uri != null) {
            throw new UnsupportedOperationException();
        }
        super.setImageURI(null);
    }

    public StickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // Shows on every registration, including a null listener.
        Toast.makeText(this.getContext(), "decorateimageview", Toast.LENGTH_SHORT).show();
    }
}
