/*
 * Counts calls in a static field shared by all activities and, at the scheduled counts, shows a
 * store dialog built from stored preferences. For example, with FIRST_SHOW 2 and NEXT_SHOW 5,
 * calls 2 and 5 show it and the count drops back to 2. Calls 8, 11 and so on then show it again,
 * every NEXT_SHOW minus FIRST_SHOW calls.
 */
package com.ss.galaxy.s10.camera.s10camera.moreapp;

import android.app.Activity;
import android.util.Log;

import com.ss.galaxy.s10.camera.s10camera.utility.ConstantsApp;
import com.ss.galaxy.s10.camera.s10camera.utility.SharedPreferencesApp;
import com.ss.galaxy.s10.camera.s10camera.utility.UtilityApp;

/**
 * Offers the app stored from the config's AppMoreInfo, on the same count schedule as the late
 * full-screen ads: on call FIRST_SHOW and on call NEXT_SHOW, after which the count goes back to
 * FIRST_SHOW.
 */
public class MoreApp {
    /**
     * This is process-wide and changes only by counting up or going back to FIRST_SHOW, so the
     * schedule carries across activities but starts over with the process.
     */
    private static int countShow = 0;

    public static void showMoreAppLate(Activity activity, int FIRST_SHOW, int NEXT_SHOW, int is_finish) {
        countShow++;
        Log.d(ConstantsApp.TAG, "Count Show MoreApp: " + countShow);
        if (countShow == FIRST_SHOW) {
            showMoreApp(activity, is_finish);
        }
        if (countShow == NEXT_SHOW) {
            showMoreApp(activity, is_finish);
            countShow = FIRST_SHOW;
        }
    }

    /** Shows nothing when no app is stored or the stored app is installed by now. */
    public static void showMoreApp(Activity activity, int is_finish) {
        String pkgName = SharedPreferencesApp.getString(activity, "APPMORE_PKG_NAME", "");
        // An empty stored package means no offer was configured, and a finishing activity cannot
        // host the dialog.
        if (pkgName.equals("") || UtilityApp.isInstalled(pkgName, activity) || activity.isFinishing())
            return;
        // The message joins the short description with the rating, downloads and size, all read as
        // text, so a missing key leaves a blank part.
        UtilityApp.showStoreDialog(activity, SharedPreferencesApp.getString(activity, "APPMORE_NAME", ""),
                SharedPreferencesApp.getString(activity, "SHORT_DES", "") + "\n"
                        + SharedPreferencesApp.getString(activity, "RATING", "") + " \u2605  "
                        + SharedPreferencesApp.getString(activity, "DOWNLOAD", "") + "  "
                        + SharedPreferencesApp.getString(activity, "SIZE", ""),
                "Install", pkgName, is_finish);
    }
}
