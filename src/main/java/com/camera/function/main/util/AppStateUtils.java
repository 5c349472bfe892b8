/*
 * Checks whether a view is being clicked again too quickly, and whether a package's process is in
 * the foreground.
 */
package com.camera.function.main.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;

import com.camera.function.main.ui.S20CameraApplication;

import java.util.List;

public final class AppStateUtils {
    private static final long INTERVAL = 500L;
    private static int lastViewId;
    /**
     * Starts one interval in the past, so even a first click at time 0 on view id 0 isn't taken as
     * fast.
     */
    private static long lastClickTime = -INTERVAL;

    /** True when the same view was clicked less than half a second ago. */
    public static boolean isFastClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = viewId == lastViewId && now - lastClickTime < INTERVAL;
        // Every click is recorded, fast or not: clicks on view 7 at 1000, 1300 and 1600 give
        // false, true and true, and a click on another view resets the check.
        lastViewId = viewId;
        lastClickTime = now;
        return fast;
    }

    /** True unless the process of the given package is the one in the foreground. */
    public static boolean isAppInBackground(String packageName) {
        ActivityManager manager = (ActivityManager) S20CameraApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only a process named exactly as the package matches, and the first match
                // decides.
                if (process.processName.equals(packageName)) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }
}
