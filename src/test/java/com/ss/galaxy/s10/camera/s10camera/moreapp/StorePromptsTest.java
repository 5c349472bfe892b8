/*
 * Checks the count schedules and store links of the MoreApp and RateApp prompts. Each class keeps
 * a static countShow that survives between tests, so setUp resets it to 0 by reflection.
 * shownOnCalls then makes seven calls and records which ones left an AlertDialog showing. It
 * dismisses each dialog it finds, so a still-showing dialog on the next call must be a new one.
 */
package com.ss.galaxy.s10.camera.s10camera.moreapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.ss.galaxy.s10.camera.s10camera.rateapp.RateApp;
import com.ss.galaxy.s10.camera.s10camera.utility.SharedPreferencesApp;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The more-apps and rate prompts on their count schedules, each leading to the store. */
@RunWith(RobolectricTestRunner.class)
public class StorePromptsTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A new process: the counters start at 0.
        for (Class<?> c : new Class<?>[] {MoreApp.class, RateApp.class}) {
            Field count = c.getDeclaredField("countShow");
            count.setAccessible(true);
            count.setInt(null, 0);
        }
    }

    /**
     * Returns the numbers of the calls that showed a dialog, joined by spaces with a trailing
     * space, for example "2 4 6 ".
     */
    private String shownOnCalls(Runnable call) {
        StringBuilder shown = new StringBuilder();
        for (int n = 1; n <= 7; n++) {
            call.run();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                shown.append(n).append(' ');
                dialog.dismiss();
            }
        }
        return shown.toString();
    }

    @Test
    public void moreAppOffersTheStoredAppOnItsScheduleUntilItIsInstalled() {
        SharedPreferencesApp.setString(activity, "APPMORE_PKG_NAME", "com.example.collage");
        SharedPreferencesApp.setString(activity, "APPMORE_NAME", "Photo Collage");
        // With 2 and 4 the dialog first shows on call 2, then every 4 - 2 = 2 calls, giving calls
        // 2, 4 and 6 out of 7.
        assertEquals("2 4 6 ", shownOnCalls(() -> MoreApp.showMoreAppLate(activity, 2, 4, 0)));

        MoreApp.showMoreApp(activity, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Photo Collage", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's store launch runs only once the main looper idles, so the started intent can
        // be read after that.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.example.collage", shadowOf(activity).getNextStartedActivity().getDataString());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.collage";
        shadowOf(activity.getPackageManager()).installPackage(installed);
        MoreApp.showMoreApp(activity, 0);
        // Once the package is installed, showMoreApp opens nothing, so the latest dialog is still
        // the earlier one.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rateAppAsksOnItsScheduleAndOpensTheAppsStorePage() {
        // With 1 and 3 the rate prompt shows on call 1, then every 3 - 1 = 2 calls, giving calls
        // 1, 3, 5 and 7.
        assertEquals("1 3 5 7 ", shownOnCalls(() -> RateApp.rateAppLate(activity, 1, 3, 0)));
        RateApp.rateApp(activity, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
