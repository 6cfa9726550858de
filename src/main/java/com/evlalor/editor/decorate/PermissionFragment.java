package com.evlalor.editor.decorate;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Headless fragment that PermissionHelper adds to an activity to ask the system for permissions
 * and receive the answers.
 */
public class PermissionFragment extends Fragment {
    public static final int REQUEST_CODE = 42;

    /**
     * The consumer waiting for each asked permission, by name.
     */
    public final Map<String, ResultConsumer<Permission>> pendingRequests = new HashMap<>();

    public PermissionFragment() {
        // Retained so that the waiting consumers outlive a configuration change while the system
        // dialog shows.
        setRetainInstance(true);
    }

    /**
     * Asks for the permissions and hands onAnswer one Permission for all of them: granted when
     * every one is, shouldShowRationale when any one is.
     */
    public void request(final String[] permissions, final ResultConsumer<? super Permission> onAnswer) {
        final List<Permission> answers = new ArrayList<>();
        ResultConsumer<Permission> collector = new ResultConsumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                answers.add(permission);
                // Waits until every asked permission has answered. Answers are counted, not
                // matched by name.
                if (answers.size() < permissions.length) {
                    return;
                }
                boolean granted = true;
                boolean rationale = false;
                for (Permission answer : answers) {
                    granted = granted && answer.granted;
                    rationale = rationale || answer.shouldShowRationale;
                }
                // The combined answer is named after the asked permissions joined with ", ".
                onAnswer.accept(new Permission(TextUtils.join(", ", permissions), granted, rationale));
            }
        };
        for (String permission : permissions) {
            // Keyed by name, so asking for the same permission again before it answers replaces
            // the earlier waiting consumer.
            pendingRequests.put(permission, collector);
        }
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are left alone.
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // When the request is interrupted the system sends empty arrays, and no consumer hears
        // anything.
        for (int i = 0; i < permissions.length; i++) {
            // Removed as it is used, so each name's answer reaches its consumer once.
            ResultConsumer<Permission> consumer = pendingRequests.remove(permissions[i]);
            try {
                consumer.accept(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED,
                        shouldShowRequestPermissionRationale(permissions[i])));
            } catch (Exception e) {
                // A consumer's exception is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
    }
}
