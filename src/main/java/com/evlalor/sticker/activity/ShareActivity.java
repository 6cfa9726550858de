/*
 * Shows the saved picture whose path arrives in the launching intent, with a success or failure
 * label, and offers share buttons. Buttons 1 to 5 each map to a fixed app package. For these,
 * checkInstalledAndShare resolves a target and either reports the app missing or passes on to
 * checkPermissionAndShare, which gets the media or storage permission and then calls shareImage.
 * Button 6 skips the install check and shares through the system chooser. Before sending the file
 * at picPath with an ACTION_SEND intent, shareImage may show a one-time rating dialog.
 */
package com.evlalor.sticker.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlalor.editor.decorate.common.AppDialog;
import com.evlalor.editor.decorate.common.NegativeCallback;
import com.evlalor.editor.decorate.common.PermissionCallback;
import com.evlalor.editor.decorate.common.PermissionHelper;
import com.evlalor.editor.decorate.common.Permissions;
import com.evlalor.editor.decorate.common.ShareTarget;
import com.evlalor.editor.decorate.common.ShareTargetResolver;
import com.evlalor.editor.decorate.StickerUtils;
import com.evlalor.sticker.R;

import java.io.File;

public class ShareActivity extends AppCompatActivity {
    public ImageButton backButton;
    public ImageButton homeButton;
    public ImageView picView;
    public TextView resultText;

    /**
     * Absolute path of the picture, read once in onCreate; every share builds a new File from it
     * and checks that the file still exists.
     */
    public String picPath;
    /**
     * Set at the end of onCreate; both share paths call findTarget on it, so it must exist before
     * any click is handled.
     */
    public ShareTargetResolver targetResolver;

    /**
     * Bold font loaded from the assets folder and applied only to the result label.
     */
    public Typeface typeface;

    public final void checkInstalledAndShare(int shareId) {
        String targetPackage = null;

        switch (shareId) {
            case 1:
                targetPackage = "com.instagram.android";
                break;
            case 2:
                targetPackage = "com.facebook.katana";
                break;
            case 3:
                targetPackage = "com.twitter.android";
                break;
            case 4:
                targetPackage = "jp.naver.line.android";
                break;
            case 5:
                targetPackage = "com.whatsapp";
                break;
        }

        final ShareTarget target = targetResolver.findTarget(ShareActivity.this, targetPackage, "image/*");

        if (target == null) {
            showNotInstalled(shareId);
        } else {
            checkPermissionAndShare(shareId);
        }
    }

    /**
     * Sends the picture for one share id: 6 goes to the system chooser, and 1 to 5 go straight to
     * the resolved app activity. On either path, a missing file only shows a short "share error"
     * toast.
     */
    public final void shareImage(final int shareId) {
        // Ask for a rating once, and only while the network is available
        if (!isFinishing() && !StickerUtils.getBoolean(this, "has_rated", false)) {
            ConnectivityManager conMgr =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean networkAvailable = false;
            if (conMgr != null) {
                NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                // No active network counts as unavailable, so an offline user is not marked as
                // rated and is asked again on a later share.
                networkAvailable = netInfo != null && netInfo.isAvailable();
            }

            if (networkAvailable) {
                AppDialog.Builder builder = new AppDialog.Builder(this);
                builder.title = builder.context.getText(R.string.rate_title);
                builder.content(R.string.rate_content);
                builder.negativeText(R.string.rate_thanks);
                builder.cancelable = false;
                builder.positiveText(R.string.rate_stars);
                builder.onPositive = (appDialog, action) ->
                        StickerUtils.handleRateClick(ShareActivity.this, null, appDialog, action);
                builder.onNegative = new NegativeCallback(null);
                AppDialog appDialog = new AppDialog(builder);
                appDialog.show();
                StickerUtils.putBoolean(this, "has_rated", true);
            }
        }
        // 6 shares through the system chooser
        if (shareId == 6) {
            File file = new File(picPath);
            if (file.exists()) {
                String shareContent = getString(R.string.share_to_friend);
                String path = file.getAbsolutePath();
                Intent localIntent = new Intent("android.intent.action.SEND");
                localIntent.setType("image/*");
                localIntent.putExtra("android.intent.extra.SUBJECT", shareContent);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.getUriForFile(this, "com.evlalor.sticker.fileProvider", new File(path));
                    localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    localIntent.putExtra("android.intent.extra.STREAM", contentUri);
                } else {
                    localIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(path)));
                }
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(localIntent, getString(R.string.share_to_friend)));
            } else {
                Toast.makeText(this, "share error", Toast.LENGTH_SHORT).show();
            }
            // Returning here keeps id 6 away from the lookup below, which has no case for it.
            return;
        }

        ShareTarget shareTarget = null;
        switch (shareId) {
            case 1:
                shareTarget = targetResolver.findTarget(ShareActivity.this, "com.instagram.android", "image/*");
                break;
            case 2:
                shareTarget = targetResolver.findTarget(ShareActivity.this, "com.facebook.katana", "image/*");
                break;
            case 3:
                shareTarget = targetResolver.findTarget(ShareActivity.this, "com.twitter.android", "image/*");
                break;
            case 4:
                shareTarget = targetResolver.findTarget(ShareActivity.this, "jp.naver.line.android", "image/*");
                break;
            case 5:
                shareTarget = targetResolver.findTarget(ShareActivity.this, "com.whatsapp", "image/*");
                break;
        }

        // A null target means the app is gone since checkInstalledAndShare ran, or the id is
        // outside 1 to 5.
        if (shareTarget == null) {
            // runOnUiThread runs the toast at once when already on the UI thread and posts it
            // otherwise.
            ShareActivity.this.runOnUiThread(new Runnable() {
                public void run() {

                    showNotInstalled(shareId);
                }
            });
        } else {
            File file = new File(picPath);
            if (file.exists()) {
                File imageFile = new File(file.getAbsolutePath());
                Intent shareIntent = new Intent("android.intent.action.SEND");
                Uri.fromFile(imageFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.getUriForFile(this, "com.evlalor.sticker.fileProvider", imageFile);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra("android.intent.extra.STREAM", contentUri);
                } else {
                    shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(imageFile));
                }
                // Naming the exact package and activity sends the intent straight to that app with
                // no chooser; the setType call after it clears only the data URI, not the
                // component.
                shareIntent.setComponent(new ComponentName(shareTarget.packageName, shareTarget.activityName));
                shareIntent.setType("image/jpeg");
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(shareIntent);
            } else {
                Toast.makeText(this, "share error", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Attaches the @OnClick share handlers through ShareActivity_ViewBinding.
        ButterKnife.bind(this);
        // The launching intent must carry extras holding this key; without extras getExtras()
        // returns null and onCreate cannot continue.
        picPath = getIntent().getExtras().getString("EXTRA_P123_PIC_PATH");
        typeface = Typeface.createFromAsset(getAssets(),
                "coves_bold_0.otf");

        backButton = findViewById(R.id.back);

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        homeButton = findViewById(R.id.home);

        homeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Result code 102 lets the caller tell a home press from a back press, which
                // finishes with the default canceled result.
                ShareActivity.this.setResult(102);
                finish();
            }
        });
        picView = findViewById(R.id.ivPic);
        resultText = findViewById(R.id.result);
        resultText.setTypeface(typeface);
        File photo = new File(picPath);

        // The label shows only whether the file exists; the bitmap is decoded at full size on the
        // main thread.
        if (photo.exists()) {
            Bitmap pic = BitmapFactory.decodeFile(picPath);
            picView.setImageBitmap(pic);
            resultText.setText(getString(R.string.save_success));
        } else {
            resultText.setText(getString(R.string.save_failed));
        }

        targetResolver = new ShareTargetResolver();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Ids 1 to 5 must match the switch cases in checkInstalledAndShare, shareImage and
     * showNotInstalled; these handlers are invoked by the binding's click listeners.
     */
    @OnClick(R.id.shareInstagram)
    public void shareToInstagram(View view) {
        checkInstalledAndShare(1);
    }

    @OnClick(R.id.shareFacebook)
    public void shareToFacebook(View view) {
        checkInstalledAndShare(2);
    }

    @OnClick(R.id.shareTwitter)
    public void shareToTwitter(View view) {
        checkInstalledAndShare(3);
    }

    @OnClick(R.id.shareLine)
    public void shareToLine(View view) {
        checkInstalledAndShare(4);
    }

    @OnClick(R.id.shareWhatsapp)
    public void shareToWhatsapp(View view) {
        checkInstalledAndShare(5);
    }

    @OnClick(R.id.shareOther)
    public void shareToOther(View view) {
        // Id 6 has no fixed package, so it skips the install check and goes straight to the
        // permission step.
        checkPermissionAndShare(6);
    }

    /**
     * Appends the app's display name to the not-installed text, e.g. id 3 adds the twitter string;
     * any other id shows the base text alone.
     */
    public final void showNotInstalled(int shareId) {
        String message = getString(R.string.have_not_install);
        switch (shareId) {
            case 1:
                message += getString(R.string.instagram);
                break;
            case 2:
                message += getString(R.string.facebook);
                break;
            case 3:
                message += getString(R.string.twitter);
                break;
            case 4:
                message += getString(R.string.line);
                break;
            case 5:
                message += getString(R.string.whatsapp);
                break;
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * On API 33 and up, reading images needs READ_MEDIA_IMAGES; below that, the
     * Permissions.STORAGE_PERMISSIONS set is checked. If the permission is held, shareImage runs
     * at once. Otherwise StickerUtils asks with the share prompt and denial texts, and the share
     * happens only from onGranted; a denial ends the attempt with nothing more done here.
     */
    public final void checkPermissionAndShare(int shareId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (PermissionHelper.hasPermissions(ShareActivity.this, Manifest.permission.READ_MEDIA_IMAGES)) {
                shareImage(shareId);
            } else {
                StickerUtils.requestPermissions(
                        ShareActivity.this, R.string.share_ask_perm, R.string.share_perm_denied,
                        new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                shareImage(shareId);
                            }

                            @Override
                            public void onDenied() {

                            }
                        }, Manifest.permission.READ_MEDIA_IMAGES);
            }
        } else {
            if (PermissionHelper.hasPermissions(ShareActivity.this, Permissions.STORAGE_PERMISSIONS)) {
                shareImage(shareId);
            } else {
                StickerUtils.requestPermissions(
                        ShareActivity.this, R.string.share_ask_perm, R.string.share_perm_denied,
                        new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                shareImage(shareId);
                            }

                            @Override
                            public void onDenied() {
                            }
                        }, Permissions.STORAGE_PERMISSIONS);
            }
        }
    }
}
