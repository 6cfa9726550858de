package com.evlalor.sticker.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.evlalor.editor.decorate.CropResultCallback;
import com.evlalor.editor.decorate.CropTask;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;

/**
 * Handles the confirm button: crops the image in the activity's CropImageView and saves it to
 * activity.outputPath.
 */
public class ConfirmClickListener implements View.OnClickListener {
    public final CropImageActivity activity;

    public ConfirmClickListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CropImageView cropImageView = activity.cropImageView;
        // The crop result is written to the same outputPath that saveBitmap and the editor intent
        // use.
        Uri uri = Uri.fromFile(new File(activity.outputPath));
        SaveCallback callback = new SaveCallback(this);
        // Crop and save to the output path on the view's executor
        cropImageView.S.submit(new CropTask(cropImageView, callback, uri, null));
    }

    /**
     * Holds a reference back to the listener and so to the activity, whose SaveImageTask gets the
     * cropped bitmap.
     */
    public static class SaveCallback implements CropResultCallback {
        public final ConfirmClickListener listener;

        public SaveCallback(ConfirmClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onResult(Bitmap cropped) {
            CropImageActivity activity = listener.activity;
            // On the view's executor, so the task runs after the crop task has written the same file
            activity.new SaveImageTask(cropped).executeOnExecutor(activity.cropImageView.S);
        }
    }
}
