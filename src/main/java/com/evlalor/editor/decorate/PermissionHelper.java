/*
 * Attaches a headless PermissionFragment to an activity under the tag "RxPermissions", reusing one
 * that is already there, and builds reactive permission requests on it. request merges a caller's
 * trigger with a stream that depends on the fragment's pending requests. Each emission is then
 * flat-mapped into a PermissionRequestFunction for the given permissions. hasPermission answers
 * directly from the activity.
 */
package com.evlalor.editor.decorate;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public class PermissionHelper {
    public static final Object TRIGGER = new Object();
    /**
     * Runs a PermissionFlow on the main thread, where the fragment gets its answers.
     */
    public static final Executor scheduler = command -> new Handler(Looper.getMainLooper()).post(command);

    public PermissionFragment permissionFragment;

    public PermissionHelper(@NonNull final Activity activity) {
        // Looking up by tag keeps one fragment per activity across repeated constructions, so
        // pendingRequests is shared between helpers.
        PermissionFragment fragment = (PermissionFragment) activity.getFragmentManager().findFragmentByTag("RxPermissions");
        boolean isNewInstance = fragment == null;
        if (isNewInstance) {
            fragment = new PermissionFragment();
            FragmentManager fragmentManager = activity.getFragmentManager();
            fragmentManager.beginTransaction().add(fragment, "RxPermissions").commitAllowingStateLoss();
            // Running the transaction now attaches the fragment at once, so it has an activity
            // before hasPermission or a request uses it.
            fragmentManager.executePendingTransactions();
        }
        this.permissionFragment = fragment;
    }

    public boolean hasPermission(String permission) {
        // Below API 23 there are no runtime permissions, so every permission counts as granted.
        return Build.VERSION.SDK_INT < 23 || permissionFragment.getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static RxObservable request(PermissionHelper helper, RxObservable trigger, String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request/requestEach requires at least one input permission");
        }
        // Emits only when every permission already has a pending request.
        RxObservable pending = null;
        for (String permission : permissions) {
            if (!helper.permissionFragment.pendingRequests.containsKey(permission)) {
                pending = EmptyObservable.INSTANCE;
                break;
            }
        }
        if (pending == null) {
            pending = RxObservable.just(TRIGGER);
        }

        RxObservable merged;
        // With no trigger, a single TRIGGER is emitted and the pending stream is not used.
        if (trigger == null) {
            merged = RxObservable.just(TRIGGER);
        } else {
            NullChecks.requireNonNull(trigger, "source1 is null");
            NullChecks.requireNonNull(pending, "source2 is null");
            RxSource[] sources = {trigger, pending};
            NullChecks.requireNonNull(sources, "items is null");
            // flatMap with the identity function and a concurrency of 2 subscribes to both sources
            // together and forwards their items, which merges them.
            merged = new ArrayObservable<>(sources).flatMap(IdentityFunctions.IDENTITY, false, 2);
        }
        return merged.flatMap(new PermissionRequestFunction(helper, permissions), false, Integer.MAX_VALUE);
    }
}
