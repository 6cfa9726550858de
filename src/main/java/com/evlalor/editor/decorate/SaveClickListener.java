package com.evlalor.editor.decorate;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.evlalor.sticker.activity.AbstractEditorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The editor's save button: draws the picture with its stickers (createBitmap), writes it as a
 * JPEG into EditorConfig.saveDirectory (the app's Pictures folder when unset) under the intent's
 * file name or a dated one, then scans it, which opens the share screen. A failure is told to the
 * activity's handleMessage: 7 no folder or no picture memory, 4 the file could not be written,
 * 5 the picture could not be made or compressed.
 */
public class SaveClickListener implements View.OnClickListener {
    public final AbstractEditorActivity activity;

    public SaveClickListener(AbstractEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Disabled until the save ends. Every failure goes through fail, which turns it back on.
        activity.saveButton.setEnabled(false);
        activity.progressDialog = StickerUtils.createLoadingDialog(activity);
        activity.progressDialog.show();

        File dir = EditorConfig.saveDirectory;
        if (dir == null) {
            dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        // An existing folder is used as is. Otherwise it is created, and one that cannot be made
        // fails with 7.
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            fail(7);
            return;
        }
        String name = activity.saveFileName;
        if (name == null || name.isEmpty()) {
            // Dated names go down to the second, so two saves in the same second write the same
            // file.
            name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        }
        File file = new File(dir, name);

        Bitmap bitmap;
        try {
            bitmap = activity.createBitmap(EditorConfig.outputSize);
        } catch (OutOfMemoryError e) {
            fail(7);
            return;
        }
        if (bitmap == null) {
            fail(5);
            return;
        }

        boolean compressed;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG quality 95 of 100.
            compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.flush();
        } catch (IOException e) {
            ScannerUtils.logError("[save]: ", e);
            fail(4);
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
            // Recycled whether writing worked or failed, so the bitmap must not be used after
            // this.
            bitmap.recycle();
        }
        if (!compressed) {
            // A file that compress could not fill is removed before failing with 5.
            file.delete();
            fail(5);
            return;
        }

        activity.picPath = file.getAbsolutePath();
        // On success the dialog and the save button are left to the scan task.
        activity.new MediaScanTask(activity.picPath, activity.returnId).execute();
    }

    public void fail(int code) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        activity.saveButton.setEnabled(true);
        activity.messageHandler.sendEmptyMessage(code);
    }
}
