package com.evlalor.editor.decorate.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

/**
 * Finds the activity of one app that takes an ACTION_SEND of a given type.
 */
public class ShareTargetResolver {

    /**
     * The first ACTION_SEND activity of the package for the mime type, or null when the app is
     * not installed or takes no such share.
     */
    public ShareTarget findTarget(Context context, String packageName, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        // Flags 0 lists every matching activity, including those not marked as default.
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            ActivityInfo activity = info.activityInfo;
            // The first matching activity of the package wins; when there are several, the order
            // the system returns decides.
            if (activity.packageName.equals(packageName)) {
                return new ShareTarget(activity.packageName, activity.name);
            }
        }
        return null;
    }
}
