// Stand-in for blankj AndroidUtilCode's AppUtils (see Utils.java): getAppPackageName() is the app's
// package name, exitApp() exits the app by finishing every activity.
package com.blankj.utilcode.util;

import android.app.Activity;

public final class AppUtils {
    public static String getAppPackageName() {
        return Utils.app == null ? "" : Utils.app.getPackageName();
    }

    /**
     * Unlike the library, which then ends the process with System.exit(0), this stub only finishes
     * the activities.
     */
    public static void exitApp() {
        for (Activity activity : ActivityUtils.getActivityList()) {
            activity.finish();
        }
    }
}
