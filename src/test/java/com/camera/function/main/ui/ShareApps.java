/*
 * Adds a share target to the shadow package manager, so that queries matching its intent return an
 * activity of the given package.
 */
package com.camera.function.main.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

/** Installs, for a test, an app that takes pictures sent with ACTION_SEND. */
public final class ShareApps {

    private ShareApps() {
    }

    public static void install(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        // The activity is named after the package plus ".ShareActivity"; both the activity and its
        // application info carry the package name.
        info.activityInfo.name = packageName + ".ShareActivity";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), info);
    }
}
