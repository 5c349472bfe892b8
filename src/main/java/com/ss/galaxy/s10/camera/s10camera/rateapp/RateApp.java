/*
 * Counts calls in a private static field and, at the scheduled counts, shows a store dialog
 * pointing at this app's own package. For example, with FIRST_SHOW 3 and NEXT_SHOW 6, calls 3 and
 * 6 ask and the count returns to 3. Calls 9, 12 and so on then ask again.
 */
package com.ss.galaxy.s10.camera.s10camera.rateapp;

import android.app.Activity;
import android.util.Log;

import com.ss.galaxy.s10.camera.s10camera.utility.ConstantsApp;
import com.ss.galaxy.s10.camera.s10camera.utility.SharedPreferencesApp;
import com.ss.galaxy.s10.camera.s10camera.utility.UtilityApp;

/**
 * Asks the user to rate the app in the store, on the same count schedule as the late full-screen
 * ads: on call FIRST_SHOW and on call NEXT_SHOW, after which the count goes back to FIRST_SHOW.
 */
public class RateApp {
    private static int countShow = 0;

    public static void rateAppLate(Activity activity, int FIRST_SHOW, int NEXT_SHOW, int is_finish) {
        countShow++;
        Log.d(ConstantsApp.TAG, "Count Show RateApp: " + countShow);
        if (countShow == FIRST_SHOW) {
            rateApp(activity, is_finish);
        }
        if (countShow == NEXT_SHOW) {
            rateApp(activity, is_finish);
            countShow = FIRST_SHOW;
        }
    }

    public static void rateApp(Activity activity, int is_finish) {
        // A finishing activity cannot host the dialog, so nothing is shown, but the count has
        // still advanced.
        if (activity.isFinishing())
            return;
        UtilityApp.showStoreDialog(activity,
                "Rate " + SharedPreferencesApp.getString(activity, "APP_NAME", ConstantsApp.APP_NAME),
                "If you enjoy the app, please rate it. Thanks for your support!",
                "Rate Now", activity.getPackageName(), is_finish);
    }
}
