/*
 * Robolectric tests for the share screen. setUp clears FileProvider's static root cache and writes
 * a 40 x 30 red JPEG into the files directory. start opens the activity with that path, click
 * presses a view and idles the main looper, and grantMedia grants READ_MEDIA_IMAGES so sharing
 * skips the permission prompt. The tests check the shown picture, the chooser and explicit
 * Instagram send intents carrying a FileProvider content Uri, the rating dialog shown once and
 * only while online, the result codes of home and back, and both answers to the permission prompt.
 */
package com.evlalor.sticker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.evlalor.editor.decorate.PermissionFragment;
import com.evlalor.editor.decorate.PermissionHelper;
import com.evlalor.sticker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/** The share screen shows the saved picture and shares it. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private Application app;
    private File picture;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps its roots in a static cache, but each test has its own files dir.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so it is opened by reflection and read by name. Clearing it makes
        // getUriForFile read its roots again for this test's files directory.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        picture = new File(app.getFilesDir(), "saved.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A solid red picture, so the saved file decodes to a drawable on the share screen.
        bitmap.eraseColor(Color.RED);
        // try-with-resources closes the stream even when compress throws.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private ShareActivity start(String path) {
        // EXTRA_P123_PIC_PATH is the same key under which the editor's save sends the path to this
        // screen.
        Intent intent = new Intent(app, ShareActivity.class).putExtra("EXTRA_P123_PIC_PATH", path);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs what the click posted, such as toasts, dialogs and started activities,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void grantMedia() {
        // The permission is granted to the application, so sharing proceeds without the system
        // prompt; the permission test leaves it out to see the prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    @Test
    public void showsPictureWithSaveSuccess_orSaveFailedWithoutFile() {
        ShareActivity activity = start(picture.getPath());
        assertNotNull(((ImageView) activity.findViewById(R.id.ivPic)).getDrawable());
        assertEquals(app.getString(R.string.save_success),
                ((TextView) activity.findViewById(R.id.result)).getText().toString());

        // A path with no file behind it gives no drawable, and the result line reads save_failed.
        ShareActivity missing = start(new File(app.getFilesDir(), "none.jpg").getPath());
        assertNull(((ImageView) missing.findViewById(R.id.ivPic)).getDrawable());
        assertEquals(app.getString(R.string.save_failed),
                ((TextView) missing.findViewById(R.id.result)).getText().toString());
    }

    @Test
    public void otherStartsChooserWithContentUri() {
        grantMedia();
        ShareActivity activity = start(picture.getPath());
        click(activity, R.id.shareOther);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Built with the same authority, so equality proves the stream is a FileProvider content
        // Uri rather than a file Uri.
        Uri expected = FileProvider.getUriForFile(app, "com.evlalor.sticker.fileProvider", picture);
        assertEquals(expected, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("content", expected.getScheme());
    }

    @Test
    public void instagramToastWhenMissing_explicitComponentWhenInstalled() throws Exception {
        grantMedia();
        // A send handler for images from another package: the toast still shows, so the screen
        // looks for Instagram's package, not for any image handler.
        registerShareActivity(new ComponentName("com.example.mail", "com.example.mail.Compose"));
        ShareActivity activity = start(picture.getPath());
        click(activity, R.id.shareInstagram);
        // The toast joins the not-installed text with the app's name.
        assertEquals(app.getString(R.string.have_not_install) + app.getString(R.string.instagram),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ComponentName share = new ComponentName("com.instagram.android", "com.instagram.share.ShareHandler");
        // Once Instagram's handler is registered, the same screen sends to that component
        // explicitly.
        registerShareActivity(share);
        click(activity, R.id.shareInstagram);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(share, sent.getComponent());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(FileProvider.getUriForFile(app, "com.evlalor.sticker.fileProvider", picture),
                sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private void registerShareActivity(ComponentName component) throws Exception {
        // The filter matches an ACTION_SEND of any image type, and CATEGORY_DEFAULT is the
        // category that implicit activity intents carry.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        // The component is added first, because the filter is attached to an activity the package
        // manager already knows.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void ratingDialogOnceWhileOnline_notOffline() {
        grantMedia();
        ShareActivity activity = start(picture.getPath());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the test can bring back the same network after setting null to act as offline.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        click(activity, R.id.shareOther);
        // With no active network, a share shows no rating dialog.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        shadowOf(cm).setActiveNetworkInfo(online);
        click(activity, R.id.shareOther);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        click(activity, R.id.shareOther);
        // A third share while the dialog is still up adds no second dialog, so the count stays at
        // 1.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // The positive button opens this app's store page.
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.evlalor.sticker"), store.getData());
        // The click both opened the store page and dismissed the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void homeAnswers102_backAnswersNothing() {
        ShareActivity home = start(picture.getPath());
        click(home, R.id.home);
        assertTrue(home.isFinishing());
        // Home answers with the custom code 102.
        assertEquals(102, shadowOf(home).getResultCode());

        ShareActivity back = start(picture.getPath());
        click(back, R.id.back);
        assertTrue(back.isFinishing());
        // Back sets no result, so the code stays at Activity's default, RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }

    @Test
    public void asksForPermission_refusedSharesNothing_grantedShares() {
        ShareActivity refused = start(picture.getPath());
        answerPermissionPrompt(refused, PackageManager.PERMISSION_DENIED);
        // Without grantMedia the share waits on the prompt; a denial starts nothing and shows
        // share_perm_denied.
        assertNull(shadowOf(refused).getNextStartedActivity());
        assertEquals(app.getString(R.string.share_perm_denied), ShadowToast.getTextOfLatestToast());

        ShareActivity granted = start(picture.getPath());
        answerPermissionPrompt(granted, PackageManager.PERMISSION_GRANTED);
        // A grant carries on to the same chooser that the pre-granted test sees.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(granted).getNextStartedActivity().getAction());
    }

    private static void answerPermissionPrompt(ShareActivity activity, int answer) {
        click(activity, R.id.shareOther);
        Intent prompt = shadowOf(activity).getNextStartedActivity(); // the system's permission prompt
        // Robolectric records the permission request as a started activity whose extras name the
        // permissions; the first one must be READ_MEDIA_IMAGES.
        String[] asked = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, asked[0]);
        // The answer goes straight to the helper's fragment under PermissionFragment.REQUEST_CODE,
        // in place of the system's callback.
        new PermissionHelper(activity).permissionFragment.onRequestPermissionsResult(
                PermissionFragment.REQUEST_CODE, asked, new int[] {answer});
        // Idling runs the toast or the chooser that the answer leads to.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
