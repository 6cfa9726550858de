/*
 * Robolectric tests for the sticker editor. setUp writes a 400 x 300 green JPEG and makes
 * AsyncTask work run inline. start builds each activity through a controller kept in started, and
 * tearDown takes every one down and clears the static save directory. Helpers tap a pack's grid,
 * list the stickers on the edit layer, tap views with touch events, sample a drawn screen and lay
 * the photo out. The tests cover the pack tabs and panel, adding, selecting, mirroring and
 * deleting stickers up to 30, saved state, the photo's placement, ZennovoAutoLayout's measuring,
 * packs added by refresh events, and saving.
 */
package com.evlalor.sticker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.evlalor.editor.decorate.EditorConfig;
import com.evlalor.editor.decorate.EventDispatcher;
import com.evlalor.editor.decorate.RefreshEvent;
import com.evlalor.editor.decorate.StickerDbManager;
import com.evlalor.editor.decorate.StickerInfoFactory;
import com.evlalor.editor.decorate.StickerItemData;
import com.evlalor.editor.decorate.StickerLayout;
import com.evlalor.editor.decorate.StickerResPkg;
import com.evlalor.editor.decorate.StickerTemplate;
import com.evlalor.editor.decorate.StickerUtils;
import com.evlalor.sticker.R;

import zennovo.ui.ZennovoAutoLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The sticker editor, started on a photo made here and without window focus (the layout
 * template it reads on focus is hidden, so the tests that need the photo laid out build one).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerEditorActivityTest {
    /**
     * A mid green well apart from the sticker's red and from the handle colours, so a sampled
     * pixel tells photo from sticker.
     */
    private static final int PHOTO_COLOR = Color.rgb(0, 160, 0);

    private Application app;
    private File photo;
    /**
     * Holds every controller a test builds, so tearDown can close each one even when a test starts
     * two.
     */
    private final List<ActivityController<StickerEditorActivity>> started = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // AsyncTask background work runs at once on the calling thread; idle() then runs what the
        // tasks post back to the main thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        photo = new File(app.getFilesDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO_COLOR);
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    @After
    public void tearDown() {
        for (ActivityController<StickerEditorActivity> controller : started) {
            // Each activity goes through pause, stop and destroy, in lifecycle order.
            controller.pause().stop().destroy();
        }
        // saveDirectory is static, so clearing it keeps one test's value out of the next.
        EditorConfig.saveDirectory = null;
    }

    private Intent editorIntent() {
        // The photo path goes under ThePicReturnId, the same key the crop screen uses.
        return new Intent(app, StickerEditorActivity.class).putExtra("ThePicReturnId", photo.getPath());
    }

    private StickerEditorActivity start(Intent intent, Bundle state) {
        ActivityController<StickerEditorActivity> controller =
                Robolectric.buildActivity(StickerEditorActivity.class, intent);
        started.add(controller);
        // setup(Bundle) passes the saved state to creation and to restoreInstanceState, as after a
        // restart; setup() starts fresh.
        return (state == null ? controller.setup() : controller.setup(state)).get();
    }

    private static void idle() {
        // Advances the main looper clock by one second and runs everything due by then, so delayed
        // posts finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the grid sticker at position of the pack at page. */
    private static void tapGrid(StickerEditorActivity activity, int page, int position) {
        GridView grid = activity.pageViews.get(page).findViewById(R.id.gvStickers);
        // performItemClick calls the grid's item click listener with no view, passing position as
        // both the position and the id.
        grid.performItemClick(null, position, position);
    }

    /** The stickers on the edit layer, without the watermark (880001). */
    private static List<StickerLayout> stickers(StickerEditorActivity activity) {
        List<StickerLayout> list = new ArrayList<>();
        FrameLayout layer = activity.getEditLayer();
        for (int i = 0; i < layer.getChildCount(); i++) {
            // Keeps only StickerLayout children and leaves out the one with id 880001.
            if (layer.getChildAt(i) instanceof StickerLayout && layer.getChildAt(i).getId() != 880001) {
                list.add((StickerLayout) layer.getChildAt(i));
            }
        }
        return list;
    }

    /** A finger put down and lifted on the middle of the view, given to it or to its window. */
    private static void touch(View view, boolean throughWindow) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The middle of the view in window coordinates; both events use this one point.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sent through the root, the events are routed by hit testing as a real finger's would be,
        // so a covered or off-screen view would not get them.
        View root = throughWindow ? view.getRootView() : view;
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP comes 50 ms after DOWN at the same point, which reads as a tap rather than a drag.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The handle's colour fills its middle and reaches a quarter of its width from its left. */
    private static void assertHandle(Bitmap screen, View handle, int color) {
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        // Both samples lie on the handle's horizontal midline.
        int y = at[1] + handle.getHeight() / 2;
        assertColor(color, screen.getPixel(at[0] + handle.getWidth() / 2, y));
        assertColor(color, screen.getPixel(at[0] + handle.getWidth() / 4, y));
    }

    /**
     * Lays the photo out as the editor does once it has read its template: one slot holding the
     * whole 400 x 300 photo on a 1000 x 750 base.
     */
    private static void loadPhoto(StickerEditorActivity activity) {
        StickerTemplate template = new StickerTemplate();
        // The 1000 x 750 base has the photo's 4:3 shape.
        template.values[0] = 1000;
        template.values[1] = 750;
        template.values[8] = 1000;
        template.values[9] = 750;
        activity.stickerTemplates.add(template);
        // loadTask is a static field. The test sets a new inner task and runs it, and the finished
        // task must clear the field again, which the assertNull checks.
        StickerEditorActivity.loadTask = activity.new StickerLoadTask(null, null);
        StickerEditorActivity.loadTask.execute();
        idle();
        assertNull(StickerEditorActivity.loadTask);
    }

    private static void assertColor(int expected, int actual) {
        // Each channel may differ by at most 15, which absorbs JPEG and scaling drift; on failure,
        // the message shows the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 16
                && Math.abs(Color.green(expected) - Color.green(actual)) < 16
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16);
    }

    @Test
    public void tabsListPacksAndStickersAreAddedSelectedMirroredDeletedAndLimited() throws IOException {
        StickerEditorActivity activity = start(editorIntent(), null);
        FrameLayout layer = activity.getEditLayer();

        // the built-in packs of sticker_name_list, each tab showing its pack's icon
        assertEquals(2, activity.tabLayout.getTabCount());
        assertEquals("sticker/shapes/icon.png", activity.stickerAdapters.get(0).iconPath);
        assertEquals(4, activity.stickerAdapters.get(0).getCount());
        ImageView icon = activity.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.icon_item);
        assertNotNull(icon.getDrawable());

        // a tab shows the panel on its page; a click on the picture hides it again
        assertEquals(View.INVISIBLE, activity.viewPager.getVisibility());
        ((View) activity.tabLayout.getTabAt(1).getCustomView().getParent()).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.viewPager.getVisibility());
        assertEquals(1, activity.viewPager.getCurrentItem());
        activity.getOverlayLayer().performClick();
        idle();
        assertEquals(View.INVISIBLE, activity.viewPager.getVisibility());
        // the hidden panel's tabs stay whole at the bottom, and a finger on one brings it back
        View firstTab = (View) activity.tabLayout.getTabAt(0).getCustomView().getParent();
        // Sent through the window, so the tab must really be on top and on screen to receive the
        // touch.
        touch(firstTab, true);
        assertEquals(View.VISIBLE, activity.viewPager.getVisibility());
        assertEquals(0, activity.viewPager.getCurrentItem());
        // Back closes the open panel.
        activity.onBackPressed();
        idle();
        assertEquals(View.INVISIBLE, activity.viewPager.getVisibility());

        tapGrid(activity, 0, 0);
        idle();
        assertEquals(1, stickers(activity).size());
        // The first sticker of pack 0; its record in floatingViews shares the view's id and image
        // path.
        StickerLayout sticker = stickers(activity).get(0);
        assertEquals("sticker/shapes/a_circle.png", sticker.getImageView().getImagePath());
        assertEquals(1, activity.floatingViews.size());
        StickerItemData item = activity.floatingViews.get(0);
        assertEquals(sticker.getId(), item.id);
        assertEquals("sticker/shapes/a_circle.png", item.imagePath);

        // a tap selects it and brings its handles
        assertNull(layer.findViewById(880011));
        touch(sticker, false);
        assertTrue(sticker.isSelected());
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The whole window is drawn into a bitmap, so each handle's colour can be read where the
        // handle sits.
        root.draw(new Canvas(screen));
        assertHandle(screen, layer.findViewById(880004), Color.rgb(229, 57, 53));
        assertHandle(screen, layer.findViewById(880005), Color.rgb(30, 136, 229));
        assertHandle(screen, layer.findViewById(880011), Color.rgb(67, 160, 71));
        assertHandle(screen, layer.findViewById(880007), Color.rgb(251, 140, 0));
        assertHandle(screen, layer.findViewById(880010), Color.rgb(142, 36, 170));
        // The drawn screen is also written to editor.png, under the buildDir system property or
        // under target when that property is unset.
        try (OutputStream out = new FileOutputStream(new File(System.getProperty("buildDir", "target"), "editor.png"))) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        layer.findViewById(880011).performClick();
        // The mirror handle flips the image with a scaleX of -1 and marks the record isFlip.
        assertEquals(-1f, sticker.getImageView().getScaleX(), 0f);
        assertTrue(item.isFlip);

        layer.findViewById(880004).performClick();
        // The delete handle removes the view, its record and the handles.
        assertTrue(stickers(activity).isEmpty());
        assertTrue(activity.floatingViews.isEmpty());
        assertNull(layer.findViewById(880004));

        // 30 stickers at most: the 31st is refused with the toast
        for (int i = 0; i < 31; i++) {
            // i % 3 cycles through the first three stickers of pack 1 (0, 1, 2, 0 and so on). Only
            // 30 are added, and the 31st tap brings the toast formatted with 30.
            tapGrid(activity, 1, i % 3);
        }
        assertEquals(30, stickers(activity).size());
        assertEquals(30, activity.floatingViews.size());
        assertEquals(activity.getString(R.string.sticker_add_exceed, 30), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedStateGivesBackTheStickers() {
        StickerEditorActivity activity = start(editorIntent(), null);
        loadPhoto(activity);
        tapGrid(activity, 0, 1);
        tapGrid(activity, 1, 0);
        touch(stickers(activity).get(1), false);
        activity.getEditLayer().findViewById(880011).performClick();
        StickerLayout moved = stickers(activity).get(0);
        // Moves the first sticker 25 px, then updateItem copies the view's state into its record,
        // so the saved record matches the view.
        moved.setTranslationX(25);
        StickerInfoFactory.updateItem(moved, activity.floatingViews, activity.indexOfFloating(moved.getId()));
        StickerItemData reflection = new StickerItemData();
        // A nested reflection with a known id checks that arrays inside a record survive the
        // bundle.
        reflection.id = 770001;
        activity.floatingViews.get(activity.indexOfFloating(moved.getId())).reflections = new StickerItemData[]{reflection};

        Bundle state = new Bundle();
        // Saves the state of the first activity, the only one started so far.
        started.get(0).saveInstanceState(state);

        // reopened by another app, the editor puts the saved stickers back on its edit layer
        StickerEditorActivity restored = start(editorIntent().putExtra("CallingPackageName", "a.b"), state);
        // returnId comes back as the photo path from the intent.
        assertEquals(photo.getPath(), restored.returnId);
        assertEquals(activity.floatingViews.size(), restored.floatingViews.size());
        for (int i = 0; i < activity.floatingViews.size(); i++) {
            StickerItemData before = activity.floatingViews.get(i);
            StickerItemData after = restored.floatingViews.get(i);
            assertEquals(before.id, after.id);
            assertEquals(before.imagePath, after.imagePath);
            assertEquals(before.isFlip, after.isFlip);
            // dx must match exactly, with no tolerance.
            assertEquals(before.dx, after.dx, 0f);
        }
        assertEquals(770001, restored.floatingViews.get(restored.indexOfFloating(moved.getId())).reflections[0].id);
        List<StickerLayout> back = stickers(restored);
        assertEquals(2, back.size());
        assertEquals("sticker/shapes/b_square.png", back.get(0).getImageView().getImagePath());
        // The view is rebuilt with its translation and, on the next line, with its mirror flag.
        assertEquals(25f, back.get(0).getTranslationX(), 0f);
        assertTrue(back.get(1).getImageView().getFlipFlag());
    }

    @Test
    public void stateSavedBeforeThePhotoLoadedComesBackAfterAMirroredStickersFileIsGone() throws IOException {
        StickerEditorActivity activity = start(editorIntent(), null);
        // b_square, the second sticker of pack 0, becomes the first sticker on the layer.
        tapGrid(activity, 0, 1);
        // a sticker of a downloaded pack, mirrored, whose file is then deleted with its pack
        File file = new File(app.getFilesDir(), "01.png");
        try (InputStream in = app.getAssets().open("sticker/shapes/a_circle.png");
             OutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        }
        // With pathType 1, imagePath names a file, in the same way a downloaded pack's sticker is
        // added.
        AbstractEditorActivity.addStickerFromIntent(activity,
                new Intent().putExtra("imagePath", file.getPath()).putExtra("pathType", 1));
        touch(stickers(activity).get(1), false);
        activity.getEditLayer().findViewById(880011).performClick();
        // assertTrue makes sure the file is really gone before the state is saved.
        assertTrue(file.delete());

        Bundle state = new Bundle();
        started.get(0).saveInstanceState(state);
        // No loadPhoto ran, so this state was saved before the photo was laid out.
        StickerEditorActivity restored = start(editorIntent().putExtra("CallingPackageName", "a.b"), state);

        assertEquals(photo.getPath(), restored.returnId);
        // The restore goes through despite the missing file, and the asset sticker comes back
        // first.
        assertEquals("sticker/shapes/b_square.png", stickers(restored).get(0).getImageView().getImagePath());
    }

    @Test
    public void aPhotoLowerThanTheSlotLeavesNoGapAtTheTop() throws IOException {
        // 276 px high into the 240 px slot: the fit scale leaves half a pixel of slack at the top
        Bitmap bitmap = Bitmap.createBitmap(400, 276, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StickerEditorActivity activity = start(editorIntent(), null);
        loadPhoto(activity);

        float[] values = new float[9];
        activity.backgroundImageView.imageMatrix.getValues(values);
        assertEquals(0f, values[Matrix.MTRANS_Y], 0f);
    }

    @Test
    public void autoLayoutGivesAChildThatFillsItTheContentArea() {
        ZennovoAutoLayout layout = new ZennovoAutoLayout(app, null);
        layout.setPadding(16, 16, 16, 16);
        View child = new View(app);
        layout.addView(child, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        // A 300 x 200 exact spec, less 16 px of padding on each side, gives 300 - 32 = 268 and 200
        // - 32 = 168.
        assertEquals(268, child.getMeasuredWidth());
        assertEquals(168, child.getMeasuredHeight());
    }

    @Test
    public void refreshEventsAddTheRecordedPackAndSelectIt() throws IOException {
        StickerEditorActivity activity = start(editorIntent(), null);
        assertEquals(2, activity.tabLayout.getTabCount());

        // a pack unpacked and recorded as the detail screen does
        File dir = new File(StickerUtils.getPackDir(app, ".resource/sticker/blue"));
        // mkdirs returns true only when it creates the directory, so the pack's directory must not
        // exist yet.
        assertTrue(dir.mkdirs());
        // An icon and two stickers, all copies of one asset image.
        for (String name : new String[]{"icon.png", "01.png", "02.png"}) {
            try (InputStream in = app.getAssets().open("sticker/shapes/b_square.png");
                 OutputStream out = new FileOutputStream(new File(dir, name))) {
                in.transferTo(out);
            }
        }
        StickerResPkg pkg = new StickerResPkg();
        pkg.zipUrl = "http://store.example/api/blue/img.zip";
        pkg.folder = "blue";
        pkg.name = "Blue";
        pkg.savePath = dir.getPath();
        pkg.modifyTime = 1L;
        // resourceCount of 2 matches the two sticker files, leaving out the icon.
        pkg.resourceCount = 2;
        // Recorded in the pack database before the event, so the refresh can find it.
        StickerDbManager.getInstance(app).insert(pkg);

        // RefreshEvent(1) adds the new pack as a third tab whose adapter lists its 2 stickers.
        EventDispatcher.getInstance().post(new RefreshEvent(1));
        assertEquals(3, activity.tabLayout.getTabCount());
        assertEquals(2, activity.stickerAdapters.get(2).getCount());
        ImageView icon = activity.tabLayout.getTabAt(2).getCustomView().findViewById(R.id.icon_item);
        assertNotNull(icon.getDrawable());

        // RefreshEvent(0, "blue") names the pack by its folder; the editor selects that pack's tab
        // and shows the panel on its page.
        EventDispatcher.getDefault().post(new RefreshEvent(0, "blue"));
        idle();
        assertEquals(View.VISIBLE, activity.viewPager.getVisibility());
        assertEquals(2, activity.tabLayout.getSelectedTabPosition());
        assertEquals(2, activity.viewPager.getCurrentItem());

        // the sticker of the downloaded pack goes on the picture from its file
        tapGrid(activity, 2, 0);
        // A downloaded sticker's image path is its file, not an asset path.
        assertEquals(new File(dir, "01.png").getPath(), stickers(activity).get(0).getImageView().getImagePath());
    }

    @Test
    public void saveWritesThePictureWithItsStickerAndOpensShare() {
        File folder = new File(app.getFilesDir(), "out");
        // The save folder and file name come from the intent.
        StickerEditorActivity activity = start(editorIntent()
                .putExtra("request_save_location", folder.getPath())
                .putExtra("request_save_filename", "edited.jpg"), null);
        loadPhoto(activity);
        tapGrid(activity, 0, 0);

        activity.saveButton.performClick();
        idle();

        File saved = new File(folder, "edited.jpg");
        // picPath holds the absolute path of the written file.
        assertEquals(saved.getAbsolutePath(), activity.picPath);
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertNotNull(picture);
        // The longer side of the saved picture equals EditorConfig.outputSize.
        assertEquals(EditorConfig.outputSize, Math.max(picture.getWidth(), picture.getHeight()));
        // the red circle where the sticker sits on the edit layer, scaled to the picture; the photo
        // at the top right
        FrameLayout layer = activity.getEditLayer();
        // ratio maps layer coordinates to picture pixels. For example, an output size twice the
        // layer's longer side gives a ratio of 2, so layer point (100, 50) is read at picture
        // pixel (200, 100).
        float ratio = (float) EditorConfig.outputSize / Math.max(layer.getWidth(), layer.getHeight());
        int[] layerAt = new int[2];
        int[] imageAt = new int[2];
        layer.getLocationInWindow(layerAt);
        ImageView image = stickers(activity).get(0).getImageView();
        image.getLocationInWindow(imageAt);
        // The centre of the sticker's image, measured from the edit layer's corner.
        float x = imageAt[0] - layerAt[0] + image.getWidth() / 2f;
        float y = imageAt[1] - layerAt[1] + image.getHeight() / 2f;
        assertColor(Color.rgb(229, 57, 53), picture.getPixel(Math.round(x * ratio), Math.round(y * ratio)));
        assertColor(PHOTO_COLOR, picture.getPixel(picture.getWidth() - 4, 4));
        // The saved file is handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));

        // The share screen is started for a result, with the saved path.
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(saved.getAbsolutePath(), share.getStringExtra("EXTRA_P123_PIC_PATH"));
    }

    @Test
    public void saveIntoAFolderThatCannotBeMadeGivesTheSystemError() throws IOException {
        // A plain file stands where the folder should be, so the folder cannot be made.
        File notAFolder = new File(app.getFilesDir(), "plain-file");
        assertTrue(notAFolder.createNewFile());
        StickerEditorActivity activity = start(editorIntent()
                .putExtra("request_save_location", notAFolder.getPath()), null);

        activity.saveButton.performClick();
        idle();

        assertEquals(activity.getString(R.string.save_error_system), ShadowToast.getTextOfLatestToast());
        assertNull(activity.picPath);
        // After the failure no path is kept, and the button is enabled again.
        assertTrue(activity.saveButton.isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
