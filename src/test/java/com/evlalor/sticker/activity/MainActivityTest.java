/*
 * Robolectric tests for how the home screen routes a photo to the crop screen. Each test gets a
 * fresh MainActivity from the field initialisers, clicks a button, reads the started intent from
 * the shadow and answers it with receiveResult. It then checks that CropImageActivity was started
 * with the photo's absolute path under EXTRA_PRE_CHOOSE_PIC. The tests cover a gallery pick by
 * file Uri and by content Uri (whose path MediaProvider supplies), the store screen answering with
 * result codes 1 and 2 to start a pick or a camera capture, and a cancelled pick.
 */
package com.evlalor.sticker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.evberen.activity.EvbeRenActivity;
import com.evlalor.sticker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The home hands a picked or shot photo to the crop screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * JUnit makes a new test instance for each test, so every test starts from its own activity,
     * already created, started and resumed.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final ShadowActivity shadow = shadowOf(activity);

    /** Answers a media query with the _data column of one picture. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the test sets the path through
         * the class before the query runs.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Builds one row holding path on the caller's projection. MatrixCursor.addRow throws
            // unless the projection has exactly one column, so the query must ask for _data alone.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes a blank 40 x 30 JPEG and closes the stream itself; the camera test checks the height
     * of 30 after decoding.
     */
    private static void writePhoto(OutputStream out) throws Exception {
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    private Intent clickForResult(int buttonId) {
        activity.findViewById(buttonId).performClick();
        // Reads and removes the latest request started for a result; if the click started none,
        // the test fails on a null here.
        return shadow.getNextStartedActivityForResult().intent;
    }

    private void assertCropOpenedWith(String path) {
        // Takes the next plain started activity from the shadow's queue, so each call checks one
        // start.
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(path, crop.getStringExtra("EXTRA_PRE_CHOOSE_PIC"));
    }

    @Test
    public void galleryResultOpensCropWithPhotoPath() throws Exception {
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        writePhoto(new FileOutputStream(photo));

        Intent pick = clickForResult(R.id.btn_gallery);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A file Uri: the path is taken from it directly.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertCropOpenedWith(photo.getAbsolutePath());

        // A media store Uri: the path comes from its _data column
        Robolectric.setupContentProvider(MediaProvider.class, "media.test");
        MediaProvider.path = photo.getAbsolutePath();
        pick = clickForResult(R.id.btn_gallery);
        shadow.receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media.test/images/7")));
        assertCropOpenedWith(photo.getAbsolutePath());
    }

    @Test
    public void storeAnswersStartGalleryPickAndCameraCapture() throws Exception {
        Intent store = clickForResult(R.id.btn_store);
        assertEquals(EvbeRenActivity.class.getName(), store.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from the 0 that the home sends.
        assertEquals(0, store.getIntExtra("fromWhichActivity", -1));
        // Result code 1 from the store leads to a gallery pick; code 2 below leads to a camera
        // capture.
        shadow.receiveResult(store, 1, null);
        assertEquals(Intent.ACTION_PICK, shadow.getNextStartedActivityForResult().intent.getAction());

        store = clickForResult(R.id.btn_store);
        shadow.receiveResult(store, 2, null);
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        // The camera writes through the shared Uri into the app's file, which then goes to the crop
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.evlalor.sticker.fileProvider", output.getAuthority());
        writePhoto(activity.getContentResolver().openOutputStream(output));
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        // Decoding the file to a height of 30 proves that the bytes written through the Uri landed
        // in the app's camera file.
        File shot = activity.getCameraFile();
        assertEquals(30, BitmapFactory.decodeFile(shot.getAbsolutePath()).getHeight());
        assertCropOpenedWith(shot.getAbsolutePath());
    }

    @Test
    public void cancelledPickStartsNothing() {
        Intent pick = clickForResult(R.id.btn_gallery);
        // A cancelled result leads to no crop screen.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        // The pick itself is the only activity started
        assertEquals(pick, shadow.getNextStartedActivity());
        // clickForResult read the pick from the for-result queue only, so the pick is still in the
        // plain started queue; after it, that queue is empty.
        assertNull(shadow.getNextStartedActivity());
    }
}
