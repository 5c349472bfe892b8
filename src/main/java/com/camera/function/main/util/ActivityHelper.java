/*
 * Gives the name and path of the media save folder under DCIM and finds the newest file in a
 * folder. It also offers checks used before acting on a click: a blank name, a finishing activity,
 * and a click too soon after the last accepted one. That last check tracks one static time shared
 * by every caller.
 */
package com.camera.function.main.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.ralrilin.common.util.CommonUtils;
import com.ss.galaxy.s10.camera.s10camera.R;

import java.io.File;

/**
 * Where the camera screens save their media, and the small guards that their buttons share.
 */
public class ActivityHelper {
    /** Clicks closer together than this count as one. */
    private static final long CLICK_INTERVAL_MS = 500L;

    private static long lastClickTime;

    private final Context context;

    public ActivityHelper(Context context) {
        // Keeps the application context, so holding the helper never keeps an activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * The save folder's name: the system camera folder when the device has one, else a folder
     * named after the app.
     */
    public String getSaveLocation() {
        return CommonUtils.useCameraFolder() ? "Camera" : context.getString(R.string.app_name);
    }

    public String getStoragePath() {
        return getSaveLocation();
    }

    /** The folder of that name under DCIM on the shared storage. */
    public static File getSaveDirectory(String location) {
        return new File(Environment.getExternalStorageDirectory(),
                Environment.DIRECTORY_DCIM + File.separator + location);
    }

    public static File getSaveFolder(String location) {
        return getSaveDirectory(location);
    }

    /** The most recently modified file in the folder at path, or null when it holds none. */
    public File getLatestFile(String path) {
        // listFiles gives null when the path isn't a readable folder. Subfolders are skipped, and
        // when two files have equal times the first one listed stays.
        File[] files = new File(path).listFiles();
        File latest = null;
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && (latest == null || file.lastModified() > latest.lastModified())) {
                    latest = file;
                }
            }
        }
        return latest;
    }

    /** A blank name. */
    public static boolean isBlankName(String name) {
        // trim drops spaces and control characters, so "  " is blank.
        return name == null || name.trim().length() == 0;
    }

    /** The context is an activity that is finishing. */
    public static boolean isActivityFinishing(Context context) {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    /** True for a click that follows the last one within CLICK_INTERVAL_MS; it is not counted. */
    public static boolean isClickTooSoon(Context context) {
        long now = System.currentTimeMillis();
        // A refused click leaves the time alone: clicks at 1000, 1300 and 1600 are accepted,
        // refused and accepted, since 1600 is 600 after the last accepted one.
        if (now - lastClickTime < CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
