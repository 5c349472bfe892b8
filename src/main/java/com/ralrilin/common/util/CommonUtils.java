/*
 * Holds static fields that other code sets and reads. It also finds share targets through the
 * package manager and the save folder through external storage. loadShareApps builds a fresh list
 * on each call and leaves shareApps alone, so a caller that wants the stored list must assign it.
 */
package com.ralrilin.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import com.ralrilin.common.AppInfo;
import com.ralrilin.common.CommonApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared state of the common module and the list of apps that photos can be shared to.
 */
public class CommonUtils {
    public static CommonApplication application;
    public static String packageName;
    public static boolean showHomeTab;
    public static List<AppInfo> shareApps = new ArrayList<>();

    /** The installed apps that take an image sent with ACTION_SEND. */
    public static List<AppInfo> loadShareApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        List<AppInfo> apps = new ArrayList<>();
        // There is one entry per matching activity, so an app with two image-sharing activities
        // appears twice, in the package manager's order.
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            AppInfo app = new AppInfo();
            app.packageName = info.activityInfo.packageName;
            // loadLabel gives a CharSequence, and String.valueOf flattens it, dropping any
            // styling.
            app.label = String.valueOf(info.loadLabel(pm));
            app.icon = info.loadIcon(pm);
            apps.add(app);
        }
        return apps;
    }

    /** Media is saved to the system camera folder DCIM/Camera when the device has one. */
    public static boolean useCameraFolder() {
        // isDirectory is false both when the folder is missing and when the path is a plain file,
        // so both count as no camera folder.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").isDirectory();
    }
}
