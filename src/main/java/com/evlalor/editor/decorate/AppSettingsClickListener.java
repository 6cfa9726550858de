/*
 * Dialog button handler that opens the system's app-details settings page for the owner's
 * activity, whichever button was pressed.
 */
package com.evlalor.editor.decorate;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.evberen.activity.EvbeRenDetailActivity;
import com.evlalor.editor.decorate.common.AppDialog;
import com.evlalor.editor.decorate.common.DialogButton;

public class AppSettingsClickListener implements AppDialog.ButtonCallback {
    public final EvbeRenDetailActivity.PermissionCallback owner;

    public AppSettingsClickListener(EvbeRenDetailActivity.PermissionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(@NonNull AppDialog dialog, @NonNull DialogButton which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI with the activity's package name picks this app's own details page in
        // settings.
        intent.setData(Uri.fromParts("package", owner.activity.getPackageName(), null));
        // Request code 1404 is handed back to the activity's onActivityResult when the user
        // returns from settings.
        owner.activity.startActivityForResult(intent, 1404);
    }
}
