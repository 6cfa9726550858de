package com.evlalor.editor.decorate;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;
import com.evberen.api.StoreStickerApi;
import com.evlalor.editor.decorate.common.AppDialog;
import com.evlalor.editor.decorate.common.DialogButton;
import com.evlalor.editor.decorate.common.PermissionCallback;
import com.google.android.material.tabs.TabLayout;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * Static helpers shared by the app's screens.
 */
public final class StickerUtils {

    private StickerUtils() {
    }

    /**
     * Built on first use and reused afterwards; guarded by the class lock of getStoreApi.
     */
    private static StoreStickerApi storeApi;

    /**
     * The one Retrofit client of the sticker store, reading its JSON with Gson.
     */
    public static synchronized StoreStickerApi getStoreApi() {
        // Creation under the class lock makes concurrent first calls share one instance.
        if (storeApi == null) {
            storeApi = new Retrofit.Builder()
                    .baseUrl("http://store.example/api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(StoreStickerApi.class);
        }
        return storeApi;
    }

    public static StoreStickerApi getApi() {
        return getStoreApi();
    }

    /**
     * A size figure with at most two decimals and no trailing zeros: 2.0 gives "2", 1.256 "1.26".
     */
    public static String formatNumber(double value) {
        // Uses the default locale's decimal separator, so some locales show "1,26".
        return new DecimalFormat("0.##").format(value);
    }

    /**
     * A spinner dialog that the user cannot dismiss, shown while a picture is being prepared.
     */
    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        // Not cancelable, so back does not close it; the caller must dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Sets the ad unit of each format the config names; ads need them as soon as they load.
     */
    public static void applyPriorityConfig(Context context, OnlineConfig config) {
        // A config without adUnits changes nothing, and unknown format names are skipped.
        if (config.adUnits != null) {
            for (Map.Entry<String, String> unit : config.adUnits.entrySet()) {
                AdRequestConfig holder = adUnitOf(unit.getKey());
                if (holder != null) {
                    // Changes the shared holder adUnitOf returns, so the value lasts for later
                    // requests in this process.
                    holder.adUnitId = unit.getValue();
                }
            }
        }
    }

    /**
     * Sets the fallback ad unit of each format the config names; they are tried only after a
     * failure.
     */
    public static void applyConfig(Context context, OnlineConfig config) {
        if (config.fallbackAdUnits != null) {
            for (Map.Entry<String, String> unit : config.fallbackAdUnits.entrySet()) {
                AdRequestConfig holder = adUnitOf(unit.getKey());
                if (holder != null) {
                    holder.fallbackAdUnitId = unit.getValue();
                }
            }
        }
    }

    private static AdRequestConfig adUnitOf(String format) {
        // A null format throws NullPointerException; any name not listed gives null.
        switch (format) {
            case "banner":
                return AdUnitIds.BANNER_AD_UNIT;
            case "interstitial":
                return AdUnitIds.INTERSTITIAL_AD_UNIT;
            case "rewarded":
                return AdUnitIds.REWARDED_AD_UNIT;
            case "native":
                return AdUnitIds.NATIVE_AD_UNIT;
            default:
                return null;
        }
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background; the new value is readable at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The rating dialog's positive button: opens the store page of the package (this app's when
     * packageName is null).
     */
    public static void handleRateClick(Activity activity, String packageName, AppDialog dialog, DialogButton which) {
        String target = packageName != null ? packageName : activity.getPackageName();
        // Throws ActivityNotFoundException when no installed app handles market: links.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + target)));
    }

    /**
     * Calls onGranted at once when every permission is held; otherwise asks for them (with the
     * askRes toast first when the system says to explain) and reports the answer, a refusal
     * with the deniedRes toast.
     */
    public static void requestPermissions(Activity activity, int askRes, int deniedRes,
                                          PermissionCallback callback, String... permissions) {
        // All permissions already held: no dialog, no toast, success at once.
        if (com.evlalor.editor.decorate.common.PermissionHelper.hasPermissions(activity, permissions)) {
            callback.onGranted();
            return;
        }
        for (String permission : permissions) {
            // One toast at most, however many permissions want an explanation.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                Toast.makeText(activity, askRes, Toast.LENGTH_LONG).show();
                break;
            }
        }
        new PermissionHelper(activity).permissionFragment.request(permissions, permission -> {
            if (permission.granted) {
                callback.onGranted();
                return;
            }
            // The denied toast shows before onDenied runs.
            Toast.makeText(activity, deniedRes, Toast.LENGTH_SHORT).show();
            callback.onDenied();
        });
    }

    /**
     * Rethrows the errors that no caller can recover from; returns for any other throwable.
     */
    public static void throwIfFatal(Throwable t) {
        // VirtualMachineError covers OutOfMemoryError and StackOverflowError.
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        } else if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        } else if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }

    /**
     * Slides the sticker panel: hide moves the pager and the tabs down by the pager's height,
     * show brings them back up; the listener hears the start and the end.
     */
    public static void animateTabs(ViewPager viewPager, TabLayout tabLayout, boolean hide,
                                   Animator.AnimatorListener listener) {
        // The pager's current height: before layout it is 0 and nothing moves.
        float distance = viewPager.getHeight();
        // Both views move by the same distance so the tabs stay with the pager; hide runs 0 to
        // height, show height to 0.
        float from = hide ? 0f : distance;
        float to = hide ? distance : 0f;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(viewPager, "translationY", from, to),
                ObjectAnimator.ofFloat(tabLayout, "translationY", from, to));
        set.setDuration(250);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    /**
     * The photo file decoded at the smallest power-of-two reduction that still covers
     * width x height (whole when either is 0 or less); null when it can't be decoded.
     */
    public static Bitmap decodeBitmap(Context context, String path, int width, int height) {
        // Always read as a file (pathType 1).
        return StickerImageLoader.decode(context, path, 1, width, height);
    }

    /**
     * The height that keeps a sticker's aspect at the given width; pathType 0 reads an asset,
     * 1 a file. An unreadable image keeps it square.
     */
    public static int computeHeight(Context context, String path, int width, int pathType) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        StickerImageLoader.read(context, path, pathType, options);
        // Bounds of 0 or less mean the decode failed; the width is then returned as the height.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return width;
        }
        // The float product avoids integer truncation before the division; width 300 of a 400 x
        // 200 image gives 150.
        return Math.round((float) width * options.outHeight / options.outWidth);
    }

    /**
     * The paths of the files in a folder, sorted by name, without the one named exclude; empty when
     * the folder can't be read.
     */
    public static ArrayList<String> listFiles(String dir, String exclude) {
        ArrayList<String> paths = new ArrayList<>();
        // listFiles returns null for a missing or unreadable folder.
        File[] files = new File(dir).listFiles();
        if (files != null) {
            // File sorts by path, so within one folder the order is by name, case-sensitive on
            // Unix.
            Arrays.sort(files);
            for (File file : files) {
                // Subfolders are left out; exclude matches the bare name, not the full path.
                if (file.isFile() && !file.getName().equals(exclude)) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    public static void recycleImage(ImageView imageView) {
        StickerLayout.recycleBitmaps(imageView);
    }

    public static void recycleView(View view) {
        StickerLayout.recycleBitmaps(view);
    }

    /**
     * The folder for a sticker pack (sub is relative, e.g. ".resource/sticker/" + folder) under the
     * app's external files, or its internal files when there is no external storage.
     */
    public static String getPackDir(Context context, String sub) {
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so internal storage
        // is used instead.
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, sub).getAbsolutePath();
    }

    /**
     * The editor's template is hidden on purpose and no decoder ships with the app.
     */
    public static String decrypt(String key, String text) {
        throw new UnsupportedOperationException("no decoder for the hidden " + key);
    }
}
