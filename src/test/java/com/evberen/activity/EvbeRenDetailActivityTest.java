/*
 * Robolectric tests of a pack's detail screen, served by a local StoreServer whose root holds only
 * a temporary copy of the sample pack squares. Each test registers itself with EventDispatcher and
 * collects every RefreshEvent, so it can check what a download or an apply announces. Downloads
 * are driven by hand: a click starts StoreDownloadService, and runStartedDownload builds that
 * service and calls onHandleIntent on the main thread. The cases cover a full download followed by
 * apply from the editor, a zip the server cannot give, a refused permission, apply from the home
 * screen, and a recorded pack opened with the server down.
 */
package com.evberen.activity;

import static com.evberen.activity.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.evberen.service.StoreDownloadService;
import com.evlalor.editor.decorate.EventDispatcher;
import com.evlalor.editor.decorate.PermissionFragment;
import com.evlalor.editor.decorate.RefreshEvent;
import com.evlalor.editor.decorate.StickerDbManager;
import com.evlalor.editor.decorate.StickerResPkg;
import com.evlalor.editor.decorate.StickerUtils;
import com.evlalor.editor.decorate.Subscriber;
import com.evlalor.editor.decorate.common.AppDialog;
import com.evlalor.sticker.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import storeserver.StoreServer;

/** A pack's detail from the store server, its download, and "apply". */
@RunWith(RobolectricTestRunner.class)
public class EvbeRenDetailActivityTest {
    /**
     * The media permissions the detail screen asks for before a download; the tests that download
     * grant both in advance.
     */
    private static final String[] MEDIA = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Application app;
    private File pack;
    private StoreServer server;
    /**
     * Filled by onRefresh in the order the events are posted; JUnit makes a fresh instance for
     * each test, so each test starts with an empty list.
     */
    private final List<RefreshEvent> events = new ArrayList<>();

    /**
     * Public and one-argument, as Subscriber requires; the dispatcher calls it once setUp
     * registers this instance.
     */
    @Subscriber
    public void onRefresh(RefreshEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // A copy of the sample pack "squares" (3 stickers), so a test can take it away.
        File source = new File(getClass().getResource("/storepacks/squares").toURI());
        pack = temp.newFolder("squares");
        for (File file : source.listFiles()) {
            Files.copy(file.toPath(), new File(pack, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The server's root is the temporary folder, so the copy is the only pack it can serve,
        // and deleting that copy makes the zip unavailable.
        server = new StoreServer(temp.getRoot(), 0);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        EventDispatcher.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps the shared default dispatcher from holding a finished test instance.
        EventDispatcher.getDefault().unregister(this);
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * fromWhich tells the screen where it was opened from: these tests use 1 for the editor, where
     * apply posts an event, and 0 for the home screen, where apply offers a pick dialog. A hidden
     * loading layout means the pack's details have arrived.
     */
    private EvbeRenDetailActivity openDetail(int fromWhich) throws InterruptedException {
        Intent intent = EvbeRenDetailActivity.createIntent(app, "Squares", "squares", fromWhich);
        EvbeRenDetailActivity activity = Robolectric.buildActivity(EvbeRenDetailActivity.class, intent).setup().get();
        waitFor(() -> activity.loadingLayout.getVisibility() == View.GONE);
        return activity;
    }

    /**
     * Runs the download service the activity started. Robolectric's ResultReceiver answers on the
     * sender's thread, so the work runs here, on the main thread, not on the service's own.
     */
    private void runStartedDownload() {
        // Taking the next started service also checks that the click really started a download,
        // and that it went to StoreDownloadService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(StoreDownloadService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(StoreDownloadService.class, started).create().get().onHandleIntent(started);
    }

    /**
     * Where a downloaded squares pack is stored, which the row's savePath must match.
     */
    private String packDir() {
        return StickerUtils.getPackDir(app, ".resource/sticker/squares");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures text, so the dialog's texts must fit its width
    public void showsPackDownloadsItThenApplyFromEditorSelectsIt() throws Exception {
        shadowOf(app).grantPermissions(MEDIA);
        EvbeRenDetailActivity activity = openDetail(1);

        assertEquals("Squares", activity.titleText.getText().toString());
        long zipSize = server.zip(pack).length;
        // Expected size text: a zip under 1048 bytes is shown in bytes, anything else in kilobytes
        // with up to two decimals, so 1500 bytes gives 1500 / 1024.0 = 1.46, shown as 1.46KB.
        String size = zipSize < 1048 ? zipSize + "B" : new DecimalFormat("0.##").format(zipSize / 1024.0) + "KB";
        assertEquals(app.getString(R.string.update_size, size), activity.sizeText.getText().toString());
        assertEquals(3, activity.gridView.getAdapter().getCount());
        assertEquals(app.getString(R.string.download), activity.actionButton.getText().toString());

        activity.actionButton.performClick();
        // The button shows progress as soon as the download starts, before the service has run.
        assertEquals("0%", activity.actionButton.getText().toString());
        runStartedDownload();
        // The service's work ran above; the test polls until the screen has taken in the result
        // and set downloaded.
        waitFor(() -> activity.downloaded);

        assertEquals(100, activity.progressBar.getProgress());
        assertEquals(app.getString(R.string.load_success), activity.completeText.getText().toString());
        assertEquals(1, activity.completeText.getLineCount());
        assertEquals(app.getString(R.string.apply), activity.actionButton.getText().toString());
        List<String> files = Arrays.asList(new File(packDir()).list());
        // containsAll rather than equality: the folder must hold the icon and the three stickers
        // but may hold other files as well.
        assertTrue(files.containsAll(Arrays.asList("icon.png", "01.png", "02.png", "03.png")));
        List<StickerResPkg> rows = StickerDbManager.getInstance(app).loadAll();
        // Exactly one row, filled from the pack's details: its URLs, sticker count, zip size and
        // the folder it was saved in.
        assertEquals(1, rows.size());
        StickerResPkg row = rows.get(0);
        assertEquals("http://store.example/api/squares/img.zip", row.zipUrl);
        assertEquals("squares", row.folder);
        assertEquals("Squares", row.name);
        assertEquals(3, row.resourceCount);
        assertEquals(Long.valueOf(zipSize), row.zipSize);
        assertEquals(packDir(), row.savePath);
        assertEquals("http://store.example/api/squares/icon.png", row.iconUrl);
        assertNotNull(row.modifyTime);
        // A finished download posts exactly one RefreshEvent, of type 1.
        assertEquals(1, events.size());
        assertEquals(1, events.get(0).type);

        // Opened from the editor: "apply" asks it to select the pack's tab and closes.
        activity.actionButton.performClick();
        // Apply from the editor posts a type 0 event that names the pack, and the screen finishes.
        assertEquals(2, events.size());
        assertEquals(0, events.get(1).type);
        assertEquals("squares", events.get(1).name);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void zipTheServerCannotGiveEndsInFailure() throws Exception {
        shadowOf(app).grantPermissions(MEDIA);
        EvbeRenDetailActivity activity = openDetail(1);
        // The details are loaded before the pack is deleted, so only the zip request fails.
        for (File file : pack.listFiles()) {
            file.delete();
        }
        pack.delete();

        activity.actionButton.performClick();
        runStartedDownload();
        waitFor(() -> activity.completeLayout.getVisibility() == View.VISIBLE);

        // A failure shows load_fail, hides the progress, puts the download button back, and leaves
        // no database row and no event.
        assertEquals(app.getString(R.string.load_fail), activity.completeText.getText().toString());
        assertEquals(View.GONE, activity.progressLayout.getVisibility());
        assertEquals(app.getString(R.string.download), activity.actionButton.getText().toString());
        assertFalse(activity.downloaded);
        assertTrue(StickerDbManager.getInstance(app).loadAll().isEmpty());
        assertTrue(events.isEmpty());
    }

    @Test
    public void refusedPermissionOffersTheSettingsPage() throws Exception {
        // No permission is granted in this test, so the click must first ask for the media
        // permissions.
        EvbeRenDetailActivity activity = openDetail(1);
        activity.actionButton.performClick();
        // Idling the main looper lets the queued permission request run before its state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        PermissionFragment fragment = activity.permissions.permissionFragment;
        // The fragment keeps the request pending and Robolectric records it as a started
        // permission activity; the answer is then delivered by hand, with both permissions denied
        // and the fragment's own request code.
        assertTrue(fragment.pendingRequests.keySet().containsAll(Arrays.asList(MEDIA)));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        fragment.onRequestPermissionsResult(PermissionFragment.REQUEST_CODE, MEDIA,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        // A refusal starts no download and shows an AppDialog whose content is permission_setting.
        assertNull(shadowOf(app).getNextStartedService());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AppDialog && dialog.isShowing());
        assertEquals(app.getText(R.string.permission_setting), ((AppDialog) dialog).builder.content);
        ((AppDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's positive button opens the system's app details page for this package.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    /** Records the pack and puts a file in its folder, as a finished download leaves it. */
    private void recordDownloaded() throws Exception {
        File dir = new File(packDir());
        dir.mkdirs();
        Files.copy(new File(pack, "01.png").toPath(), new File(dir, "01.png").toPath());
        // Only zipUrl, folder and savePath are set; the offline test shows this row alone is
        // enough for the screen to treat the pack as downloaded.
        StickerResPkg pkg = new StickerResPkg();
        pkg.zipUrl = "http://store.example/api/squares/img.zip";
        pkg.folder = "squares";
        pkg.savePath = dir.getPath();
        StickerDbManager.getInstance(app).insert(pkg);
    }

    @Test
    public void applyFromHomeOffersPickWhoseGalleryAnswersOne() throws Exception {
        // Opened from home, the recorded pack shows apply at once, and a click opens the pick
        // dialog instead of posting an event.
        recordDownloaded();
        EvbeRenDetailActivity activity = openDetail(0);
        assertEquals(app.getString(R.string.apply), activity.actionButton.getText().toString());
        activity.actionButton.performClick();

        Dialog pick = ShadowDialog.getLatestDialog();
        assertTrue(pick.isShowing());
        // Choosing the gallery finishes the screen with result code 1, the value MainActivity
        // treats as the gallery choice when the store answers.
        pick.findViewById(R.id.apply_gallery).performClick();
        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertTrue(events.isEmpty());
    }

    @Test
    public void downloadedPackCanBeAppliedOffline() throws Exception {
        recordDownloaded();
        // With the server stopped, a recorded pack still opens with no error view and with apply
        // enabled.
        server.stop();
        EvbeRenDetailActivity activity = openDetail(0);
        assertEquals(View.GONE, activity.errorView.getVisibility());
        assertTrue(activity.actionButton.isEnabled());
    }
}
