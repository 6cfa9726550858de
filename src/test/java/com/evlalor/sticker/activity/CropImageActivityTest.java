/*
 * Robolectric tests for the crop screen. startCrop writes a 400 x 300 JPEG, red on the left and
 * blue on the right, into the cache directory and opens the activity with its path. Each test
 * clicks ratio, mirror or rotate controls, and confirm presses the confirm button and pumps the
 * crop view's executor and the main looper. confirm then checks that the editor was started with
 * the output path and that the screen is finishing, and decodes the written file. Native graphics
 * mode makes the bitmaps hold real pixels, so colours can be read back after compression.
 */
package com.evlalor.sticker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import com.evlalor.sticker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The crop screen crops, mirrors and saves the photo, then opens the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

    /** Starts the crop screen on a 400 x 300 photo: red left half, blue right half. */
    private static CropImageActivity startCrop() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The two colour halves let a test read orientation from pixels: after a mirror or a
        // quarter turn, a fixed sample point lands on a known colour.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Canvas right = new Canvas(photo);
        right.clipRect(200, 0, 400, 300);
        right.drawColor(Color.BLUE);
        // Quality 95 keeps the halves close to pure red and blue, which the later thresholds of
        // 200 and 50 rely on.
        File file = new File(context.getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        Intent intent = new Intent(context, CropImageActivity.class)
                .putExtra("EXTRA_PRE_CHOOSE_PIC", file.getAbsolutePath());
        // setup() runs create, start and resume, so the buttons exist before a test clicks them.
        return Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
    }

    /** Confirms, runs the view's executor and the UI thread until the save is done, reads the JPEG. */
    private static Bitmap confirm(CropImageActivity activity) throws Exception {
        activity.findViewById(R.id.btnConfirm).performClick();
        for (int i = 0; i < 3; i++) {
            // Waiting on the future of an empty task submitted to S holds the test until S reaches
            // it. Idling the main looper then runs what the save posted back, and three rounds let
            // the work pass between the two threads.
            activity.cropImageView.S.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerEditorActivity.class.getName(), editor.getComponent().getClassName());
        // The editor gets the saved path under ThePicReturnId, the same key
        // StickerEditorActivityTest starts the editor with.
        assertEquals(activity.outputPath, editor.getStringExtra("ThePicReturnId"));
        assertTrue(activity.isFinishing());
        return BitmapFactory.decodeFile(activity.outputPath);
    }

    @Test
    public void squareThenConfirmSavesSquareJpegAndOpensEditor() throws Exception {
        CropImageActivity activity = startCrop();
        activity.findViewById(R.id.layout11).performClick();
        Bitmap saved = confirm(activity);
        assertEquals(saved.getWidth(), saved.getHeight());
        // On this landscape photo the square keeps the bitmap's full height.
        assertEquals(activity.bitmap.getHeight(), saved.getHeight());
        // The crop view still shows the saved crop and may redraw until the screen is destroyed
        activity.cropImageView.draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void mirroredThreeByTwoSavesFlippedThreeByTwo() throws Exception {
        CropImageActivity activity = startCrop();
        activity.findViewById(R.id.layout32).performClick();
        activity.findViewById(R.id.layout_mirror).performClick();
        Bitmap saved = confirm(activity);
        // A 3:2 crop of 400 x 300 is 400 x about 266.7, so the saved size is rounded; 400 / 267 is
        // 1.498, inside the 0.01 tolerance.
        assertEquals(1.5, saved.getWidth() / (double) saved.getHeight(), 0.01);
        // Samples sit 5 px in from each side at mid height, away from the seam and from JPEG blur
        // at the edges; after the mirror, blue must be on the left.
        int left = saved.getPixel(5, saved.getHeight() / 2);
        int right = saved.getPixel(saved.getWidth() - 5, saved.getHeight() / 2);
        assertTrue(Color.blue(left) > 200 && Color.red(left) < 50);
        assertTrue(Color.red(right) > 200 && Color.blue(right) < 50);
    }

    @Test
    public void rotateThenOriginalSavesPortrait() throws Exception {
        CropImageActivity activity = startCrop();
        activity.findViewById(R.id.layout_rotate).performClick();
        activity.findViewById(R.id.layoutOri).performClick();
        Bitmap saved = confirm(activity);
        // The original ratio after a quarter turn swaps the sides: the saved width is the bitmap's
        // height and the saved height is the bitmap's width.
        assertEquals(activity.bitmap.getHeight(), saved.getWidth());
        assertEquals(activity.bitmap.getWidth(), saved.getHeight());
        // A quarter turn clockwise puts the photo's red left half on top
        assertTrue(Color.red(saved.getPixel(saved.getWidth() / 2, 5)) > 200);
    }

    @Test
    public void cancelFinishesWithoutWritingFile() throws Exception {
        CropImageActivity activity = startCrop();
        activity.findViewById(R.id.btnCancel).performClick();
        // Idling runs any work the cancel posted before the checks; no output file and no started
        // activity show that nothing was saved.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(new File(activity.outputPath).isFile());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
