package com.evlalor.sticker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.evberen.activity.EvbeRenActivity;
import com.evlalor.sticker.R;

import java.io.File;

/**
 * The home screen: picks a photo from the gallery, takes one with the camera or opens the sticker
 * store, and hands the photo's file path to CropImageActivity.
 */
public class MainActivity extends Activity {
    /**
     * Request codes must differ from one another. The store's answers 1 and 2 are result codes,
     * not these.
     */
    public static final int REQUEST_GALLERY = 1;
    public static final int REQUEST_CAMERA = 2;
    public static final int REQUEST_STORE = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void openGallery(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    public void openCamera(View view) {
        // The authority must match the FileProvider declared in the manifest, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(this, "com.evlalor.sticker.fileProvider", getCameraFile());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The camera app writes its shot through this Uri, so it needs the write grant as well as
        // read.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void openStore(View view) {
        startActivityForResult(EvbeRenActivity.createIntent(this, 0), REQUEST_STORE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before RESULT_OK because the store's 1 and 2 are not RESULT_OK (-1); they would
        // be lost otherwise.
        if (requestCode == REQUEST_STORE) {
            // The store answers 1 for the gallery and 2 for the camera
            if (resultCode == 1) {
                // The View argument is unused, so null is passed.
                openGallery(null);
            } else if (resultCode == 2) {
                openCamera(null);
            }
        } else if (resultCode == RESULT_OK) {
            // The camera shot is read from the file passed as EXTRA_OUTPUT; only the gallery's
            // answer is read from data.
            String path = requestCode == REQUEST_CAMERA
                    ? getCameraFile().getAbsolutePath() : getPath(data.getData());
            // When there is no path, for example because the media store has none, the crop screen
            // is not opened.
            if (!TextUtils.isEmpty(path)) {
                Intent intent = new Intent(this, CropImageActivity.class);
                intent.putExtra("EXTRA_PRE_CHOOSE_PIC", path);
                startActivity(intent);
            }
        }
    }

    /**
     * The camera writes its shot here, in the app's external files (shared through the
     * FileProvider).
     */
    public File getCameraFile() {
        // The same name is used every time, so each new shot replaces the last.
        return new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera.jpg");
    }

    /**
     * The file path of a picked photo: a file: Uri's own path, else the media store's _data
     * column.
     */
    public String getPath(Uri uri) {
        // A file: Uri already carries its path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            // Any error from the query is swallowed below, leaving the path null.
            cursor = getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            // Only the first row is read.
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (Exception ignore) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }
}
