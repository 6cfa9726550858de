package com.evlalor.editor.decorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.evlalor.sticker.R;
import com.evlalor.sticker.activity.StickerEditorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The sticker view of the editor: how a placed sticker follows a finger, two fingers and its
 * handles, and how the photo's matrix is carried into the export.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerLayoutTest {
    private ActivityController<StickerEditorActivity> controller;
    private StickerEditorActivity activity;

    @Before
    public void setUp() throws IOException {
        // AsyncTasks run inline on the calling thread, so the editor's loads finish within setup
        // and idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // left half red, right half blue
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int x = 200; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        // The editor reads the photo from the path passed in the intent extra, so the photo is
        // written to disk as a PNG.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        controller = Robolectric.buildActivity(StickerEditorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StickerEditorActivity.class)
                        .putExtra("ThePicReturnId", photo.getPath()));
        activity = controller.setup().get();
    }

    @After
    public void tearDown() {
        // Destroying the activity after each test keeps one test's editor from affecting the next.
        controller.pause().stop().destroy();
    }

    private static void idle() {
        // Idling for one second also runs work posted with a delay up to that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A touch event whose pointers (ids 0, 1, ...) are at the given x, y pairs. */
    private static MotionEvent event(int action, float... xy) {
        // An odd trailing coordinate is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Each event gets its own down time. The gestures below rely only on the order of the
        // events.
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** One finger down at (x, y), moved to (toX, toY) and lifted there. */
    private static void drag(View view, float x, float y, float toX, float toY) {
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, toX, toY));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, toX, toY));
        idle();
    }

    /** Adds the first sticker of the first pack the way a tap on the grid does. */
    private StickerLayout addSticker() {
        GridView grid = activity.pageViews.get(0).findViewById(R.id.gvStickers);
        // Passing a null view is enough; the click is taken by position, and 0 is the first
        // sticker.
        grid.performItemClick(null, 0, 0);
        idle();
        // The newest floating item is the sticker just added, and its id is the id of its view on
        // the edit layer.
        StickerItemData item = activity.floatingViews.get(activity.floatingViews.size() - 1);
        return activity.getEditLayer().findViewById(item.id);
    }

    private static Rect globalRect(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect;
    }

    @Test
    public void dragMovesTheStickerAndAReleaseOutsideThePictureSnapsItToTheEdge() {
        StickerLayout sticker = addSticker();
        Rect picture = globalRect(activity.getOverlayLayer());
        float x = picture.centerX();
        float y = picture.centerY();

        drag(sticker, x, y, x + 30, y + 20);
        assertEquals(30f, sticker.getTranslationX(), 0.01f);
        assertEquals(20f, sticker.getTranslationY(), 0.01f);
        StickerItemData item = activity.findFloatingById(sticker.getId());
        assertEquals(30f, item.dx, 0.01f);
        assertEquals(20f, item.dy, 0.01f);

        // lifted left of the picture: put back on its left edge, at the same height
        float top = sticker.getY();
        drag(sticker, x, y, picture.left - 5, y);
        assertEquals(0f, sticker.getX(), 0.01f);
        assertEquals(top, sticker.getY(), 0.01f);

        // lifted below and right of it: put in its bottom right corner
        FrameLayout overlay = activity.getOverlayLayer();
        drag(sticker, x, y, picture.right + 5, picture.bottom + 5);
        assertEquals(overlay.getRight(), sticker.getX() + sticker.getWidth(), 0.01f);
        assertEquals(overlay.getBottom(), sticker.getY() + sticker.getHeight(), 0.01f);
    }

    @Test
    public void twoFingersScaleTurnAndMoveTheSticker() {
        StickerLayout sticker = addSticker();
        Rect picture = globalRect(activity.getOverlayLayer());
        float x = picture.centerX();
        float y = picture.centerY();

        sticker.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        // The pointer index in the action bits marks the second finger (index 1) as the one going
        // down.
        sticker.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + 20, y));
        // the span goes from (20, 0) to (0, 40) and its middle moves by (-10, 20)
        sticker.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x, y, x, y + 40));
        sticker.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x, y + 40));
        sticker.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
        idle();

        // Scale is the new span over the old, 40 / 20 = 2. The turn is from a rightward span to a
        // downward one, 90 degrees. The middle moves from (x + 10, y) to (x, y + 20).
        assertEquals(2f, sticker.getScaleX(), 0.01f);
        assertEquals(2f, sticker.getScaleY(), 0.01f);
        assertEquals(90f, sticker.getRotation(), 0.01f);
        assertEquals(-10f, sticker.getTranslationX(), 0.01f);
        assertEquals(20f, sticker.getTranslationY(), 0.01f);
        StickerItemData item = activity.findFloatingById(sticker.getId());
        assertEquals(2f, item.scaleX, 0.01f);
        assertEquals(90f, item.rotate, 0.01f);

        // a double tap at an ordinary pace turns it upright again
        sticker.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        sticker.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
        // 100 ms between the taps is inside the double-tap timeout, so the second down completes a
        // double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        sticker.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        assertEquals(0f, sticker.getRotation(), 0.01f);
    }

    @Test
    public void edgeHandleStretchesOneAxisAndCornerHandleScalesAndTurns() {
        StickerLayout sticker = addSticker();
        Rect bounds = globalRect(sticker);
        // a tap selects it and puts the handles on the edit layer
        drag(sticker, bounds.centerX(), bounds.centerY(), bounds.centerX(), bounds.centerY());
        FrameLayout layer = activity.getEditLayer();
        assertTrue(sticker.isSelected());
        float cx = bounds.centerX();
        float cy = bounds.centerY();

        // the right handle, dragged from 40 to 60 px right of the center: 1.5 times wider
        drag(layer.findViewById(880009), cx + 40, cy, cx + 60, cy);
        assertEquals(1.5f, sticker.getScaleX(), 0.01f);
        assertEquals(1f, sticker.getScaleY(), 0.01f);
        assertEquals(1.5f, activity.findFloatingById(sticker.getId()).scaleX, 0.01f);

        // the rotate handle, from 50 px right of the center to 100 px below it: twice the size
        // on both axes, turned by 90 degrees; the stored turn follows while the handle is held
        View rotate = layer.findViewById(880005);
        rotate.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, cx + 50, cy));
        rotate.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, cx, cy + 100));
        StickerItemData item = activity.findFloatingById(sticker.getId());
        assertEquals(90f, item.rotate, 0.01f);
        rotate.dispatchTouchEvent(event(MotionEvent.ACTION_UP, cx, cy + 100));
        idle();
        // The X scale is the earlier 1.5 times the handle's distance ratio, 100 / 50 = 2, giving
        // 3. The Y scale goes from 1 to 2.
        assertEquals(3f, sticker.getScaleX(), 0.01f);
        assertEquals(2f, sticker.getScaleY(), 0.01f);
        assertEquals(90f, sticker.getRotation(), 0.01f);
        assertEquals(90f, item.rotate, 0.01f);
        assertEquals(2f, item.scaleY, 0.01f);
        // the handles come back after the gesture, the side ones turned with the sticker
        assertNotNull(layer.findViewById(880004));
        assertEquals(90f, layer.findViewById(880007).getRotation(), 0.01f);

        // past the largest scale, neither axis changes but the turn still applies
        drag(layer.findViewById(880005), cx + 50, cy, cx - 100, cy);
        assertEquals(3f, sticker.getScaleX(), 0.01f);
        assertEquals(270f, sticker.getRotation(), 0.01f);
    }

    @Test
    public void theExportShowsThePhotoCroppedAsOnScreen() {
        // one square slot: the 4:3 photo fills it and its middle shows, the red / blue border in
        // the slot's middle
        StickerTemplate template = new StickerTemplate();
        template.values[0] = 1000;
        template.values[1] = 1000;
        template.values[8] = 1000;
        template.values[9] = 1000;
        activity.stickerTemplates.add(template);
        // loadTask is static, so a fresh task is put in place before it runs the template just
        // added.
        StickerEditorActivity.loadTask = activity.new StickerLoadTask(null, null);
        StickerEditorActivity.loadTask.execute();
        idle();

        FrameLayout layer = activity.getEditLayer();
        // an export three times the screen's size: the saved translations are scaled with it
        Bitmap export = activity.createBitmap(3 * Math.max(layer.getWidth(), layer.getHeight()));
        assertNotNull(export);
        int side = Math.min(export.getWidth(), export.getHeight());
        // The 400 x 300 photo cropped to a square keeps its middle 300 x 300, so the red / blue
        // border falls halfway across. 40 % and 60 % of the side sit on either side of it.
        assertEquals(Color.RED, export.getPixel(side * 40 / 100, side / 4));
        assertEquals(Color.BLUE, export.getPixel(side * 60 / 100, side / 4));
    }
}
