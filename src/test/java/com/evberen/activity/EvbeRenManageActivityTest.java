/*
 * Robolectric tests for the pack manager activity. `record` writes packs into the sticker database
 * and onto disk. `openManager` builds the activity and waits for its background load. `nameAt` and
 * the view holders then read the rows by position. Drags are raw touch events sent to the list,
 * with the main looper run between them. The database lasts across activity instances within a
 * test, so a second `openManager` shows what the first one saved.
 */
package com.evberen.activity;

import static com.evberen.activity.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.evlalor.editor.decorate.EventDispatcher;
import com.evlalor.editor.decorate.RefreshEvent;
import com.evlalor.editor.decorate.StickerDbManager;
import com.evlalor.editor.decorate.StickerResPkg;
import com.evlalor.editor.decorate.StickerUtils;
import com.evlalor.editor.decorate.Subscriber;
import com.evlalor.sticker.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The pack manager lists the recorded packs, reorders them by drag and deletes them. */
@RunWith(RobolectricTestRunner.class)
public class EvbeRenManageActivityTest {
    private Application app;
    /**
     * Filled by `onRefresh` while this instance is registered; JUnit makes a new instance per
     * test, so each test starts with an empty list.
     */
    private final List<RefreshEvent> events = new ArrayList<>();

    /**
     * Receives `RefreshEvent`s only between `register` in `setUp` and `unregister` in `tearDown`.
     */
    @Subscriber
    public void onRefresh(RefreshEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Creates Picasso's provider, which gives `Picasso.get()` its context, so rows can load
        // their icons under Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class);
        EventDispatcher.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default dispatcher is shared across tests, so without this a finished test instance
        // would keep collecting events.
        EventDispatcher.getDefault().unregister(this);
    }

    /** Records a pack with one file in its folder, as a finished download does. */
    private File record(String folder, String name, long modifyTime) throws Exception {
        File dir = new File(StickerUtils.getPackDir(app, ".resource/sticker/" + folder));
        // Creating the folder and an empty icon file means a delete can be checked with
        // `exists()`.
        dir.mkdirs();
        new FileOutputStream(new File(dir, "icon.png")).close();
        StickerResPkg pkg = new StickerResPkg();
        pkg.zipUrl = "http://store.example/api/" + folder + "/img.zip";
        pkg.iconUrl = "http://store.example/api/" + folder + "/icon.png";
        pkg.name = name;
        pkg.folder = folder;
        pkg.savePath = dir.getPath();
        pkg.modifyTime = modifyTime;
        // `modifyTime` sets the shown order, lowest first: with 1000 and 2000, the 1000 pack is
        // row 0.
        StickerDbManager.getInstance(app).insert(pkg);
        return dir;
    }

    private static EvbeRenManageActivity openManager() throws InterruptedException {
        // `visible()` attaches the window so rows are laid out with real sizes for the touch
        // events.
        EvbeRenManageActivity activity = Robolectric.buildActivity(EvbeRenManageActivity.class).setup().visible().get();
        // The loading layout hides only once the background load has been delivered, so rows exist
        // after this.
        waitFor(() -> activity.loadingLayout.getVisibility() == View.GONE);
        return activity;
    }

    private static String nameAt(EvbeRenManageActivity activity, int position) {
        RecyclerView.ViewHolder holder = activity.recyclerView.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(R.id.name)).getText().toString();
    }

    private static void touch(View view, long downTime, int action, float y) {
        // `x` is fixed at 20, inside the row. All events share `downTime`, so they form one
        // gesture.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 20, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Long press on the top row, then drag it down over the given number of rows. */
    private static void dragTopRowDown(RecyclerView list, int rows) {
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        float y = first.getTop() + first.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, y);
        // Holding past the long-press timeout, plus a 100 ms margin, is what starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // Moves go in half-row steps, `2*rows+2` of them. With rows = 1 that is 4 steps, ending 2
        // row heights below the start, past the target row's center. Idling after each step runs
        // the work posted before the next move.
        for (int step = 1; step <= 2 * rows + 2; step++) {
            touch(list, down, MotionEvent.ACTION_MOVE, y + step * first.getHeight() / 2f);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Release at `(rows+1)` row heights below the start, the same place the last move reached.
        touch(list, down, MotionEvent.ACTION_UP, y + (rows + 1) * first.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsPacksDragSwapsTheirOrderAndDeleteRemovesThem() throws Exception {
        record("circles", "Circles", 1000L);
        File squares = record("squares", "Squares", 2000L);

        EvbeRenManageActivity activity = openManager();
        // One more idle, so any posted layout runs before the view holders are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Circles", nameAt(activity, 0));
        assertEquals("Squares", nameAt(activity, 1));

        dragTopRowDown(activity.recyclerView, 1);

        // The swap exchanges the two packs' `modifyTime` values rather than assigning new ones:
        // squares now holds 1000 and circles holds 2000.
        List<StickerResPkg> rows = StickerDbManager.getInstance(app).loadAll();
        assertEquals("squares", rows.get(0).folder);
        assertEquals(Long.valueOf(1000L), rows.get(0).modifyTime);
        assertEquals("circles", rows.get(1).folder);
        assertEquals(Long.valueOf(2000L), rows.get(1).modifyTime);
        // One drag gives exactly one `RefreshEvent`, of type 1.
        assertEquals(1, events.size());
        assertEquals(1, events.get(0).type);

        // A new activity reads the order back from the database, so this checks that the swap was
        // stored.
        EvbeRenManageActivity reloaded = openManager();
        assertEquals("Squares", nameAt(reloaded, 0));
        assertEquals("Circles", nameAt(reloaded, 1));

        reloaded.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        // The delete finishes asynchronously; once the adapter holds one row, the folder and the
        // database row are already gone.
        waitFor(() -> reloaded.adapter.getItemCount() == 1);
        assertFalse(squares.exists());
        rows = StickerDbManager.getInstance(app).loadAll();
        assertEquals(1, rows.size());
        assertEquals("circles", rows.get(0).folder);
        assertEquals("Circles", nameAt(reloaded, 0));
        // The empty view stays hidden while any row remains.
        assertEquals(View.GONE, reloaded.emptyView.getVisibility());
        assertEquals(2, events.size());
        assertEquals(1, events.get(1).type);

        // The last one gone, the empty view shows.
        reloaded.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        waitFor(() -> reloaded.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(0, reloaded.adapter.getItemCount());
        // Each delete and the drag each added one event: 1 + 1 + 1 = 3.
        assertEquals(3, events.size());
    }

    @Test
    public void dragOverTwoRowsShowsTheOrderAReloadGives() throws Exception {
        record("stars", "Stars", 1000L);
        record("hearts", "Hearts", 2000L);
        record("dots", "Dots", 3000L);

        EvbeRenManageActivity activity = openManager();
        shadowOf(Looper.getMainLooper()).idle();
        // Stars, at 1000, moves below Hearts, at 2000, and Dots, at 3000.
        dragTopRowDown(activity.recyclerView, 2);
        List<String> shown = Arrays.asList(nameAt(activity, 0), nameAt(activity, 1), nameAt(activity, 2));
        assertEquals(Arrays.asList("Hearts", "Dots", "Stars"), shown);

        EvbeRenManageActivity reloaded = openManager();
        // The order a reload gives must match the order shown right after the drag.
        assertEquals(shown, Arrays.asList(nameAt(reloaded, 0), nameAt(reloaded, 1), nameAt(reloaded, 2)));
    }

    @Test
    public void rowWithoutIconGetsNoOtherRowsDeleteButton() throws Exception {
        record("circles", "Circles", 1000L);
        record("plain", "Plain", 2000L);
        record("squares", "Squares", 3000L);
        // Index 1 is Plain, because its 2000 falls between 1000 and 3000.
        StickerResPkg plain = StickerDbManager.getInstance(app).loadAll().get(1);
        plain.iconUrl = null; // as a download records a pack whose store entry has no icon
        StickerDbManager.getInstance(app).update(plain);

        EvbeRenManageActivity activity = openManager();
        // Deleting Circles puts Plain at position 0, where a row with a visible delete button just
        // was.
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        waitFor(() -> activity.adapter.getItemCount() == 2);
        assertEquals("Plain", nameAt(activity, 0));
        View row = activity.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, row.findViewById(R.id.delete).getVisibility());
    }

    @Test
    public void loadChangesTheShownListOnlyOnTheMainThread() throws Exception {
        record("circles", "Circles", 1000L);
        List<Runnable> loads = new ArrayList<>();
        // AsyncTask jobs are collected instead of run, so the test decides when and on which
        // thread the load runs.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        EvbeRenManageActivity activity = Robolectric.buildActivity(EvbeRenManageActivity.class).setup().get();
        // The load runs to completion on a real thread other than the main one.
        Thread load = new Thread(loads.get(0));
        load.start();
        load.join();
        // Nothing reaches the adapter from the load thread; the result waits on the main looper.
        assertEquals(0, activity.adapter.getItemCount());
        // Running the main looper delivers the posted result, and only then does the row appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.adapter.getItemCount());
    }

    @Test
    public void noPackRecordedShowsEmptyView() throws Exception {
        EvbeRenManageActivity activity = openManager();
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(0, activity.adapter.getItemCount());
    }
}
