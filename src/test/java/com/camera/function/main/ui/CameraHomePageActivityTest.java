/*
 * Checks the home page under Robolectric. Each button must start its screen and write the
 * preference that screen reads, a quick second tap must be dropped, remove-ads must go to billing,
 * the finish broadcast must reopen the camera, back must show the exit dialog, and stored update
 * and rate counters must bring up their dialogs. Billing is set up first from a plain activity,
 * then a fresh home page is built for each test. tap() clears the page's last click time, so every
 * tap passes the 500 ms guard, and it returns the class name of the screen started, or null.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.ss.galaxy.s10.camera.s10camera.R;
import com.ss.galaxy.s10.camera.s10camera.backads.DialogExitApp;
import com.ss.galaxy.s10.camera.s10camera.mainfactory.S20Controller;
import com.ss.galaxy.s10.camera.s10camera.rateapp.RateApp;
import com.ss.galaxy.s10.camera.s10camera.updateapp.UpdateApp;
import com.ss.galaxy.s10.camera.s10camera.utility.SharedPreferencesApp;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The home page: each button reaches its screen through its handler. */
@RunWith(RobolectricTestRunner.class)
public class CameraHomePageActivityTest {
    /**
     * Home page built anew for each test in setUp, after billing has been set up.
     */
    private CameraHomePageActivity home;

    @Before
    public void setUp() {
        // Billing is initialised from a throwaway activity before the home page exists.
        S20Controller.initBilling(Robolectric.buildActivity(Activity.class).setup().get());
        home = Robolectric.buildActivity(CameraHomePageActivity.class).setup().get();
    }

    /** Taps a button at least 500 ms after the last tap and returns the screen it starts. */
    private String tap(int id) {
        // Zero makes the guard treat the previous tap as long past.
        home.lastClickTime = 0;
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // getNextStartedActivity takes the intent off the queue, so each tap sees only what it
        // started itself.
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void everyButtonStartsItsScreenAndWritesItsPreferences() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
        assertEquals("com.camera.function.main.ui.S20CameraMainActivity", tap(R.id.btn_camera));
        assertEquals("com.image.singleselector.S20GalleryActivity", tap(R.id.btn_gallery));
        // The gallery opened from the home page sets is_need_to_show_ad, and the edit button
        // reaches the same gallery but sets from_homepage_edit instead.
        assertTrue(prefs.getBoolean("is_need_to_show_ad", false));
        assertEquals("com.image.singleselector.S20GalleryActivity", tap(R.id.btn_edit));
        assertTrue(prefs.getBoolean("from_homepage_edit", false));
        assertEquals("com.edit.imageeditlibrary.editimage.FilterShop$S20FilterShopActivity", tap(R.id.btn_filter_store));
        assertTrue(prefs.getBoolean("mix_open_filter_store", false));
        assertEquals("com.camera.function.main.billing.PrimeActivity", tap(R.id.btn_prime));
        assertEquals("com.camera.function.main.ui.S20CameraSettingsActivity", tap(R.id.btn_setting));
        // The camera label must carry a typeface other than the default.
        assertNotEquals(Typeface.DEFAULT, ((TextView) home.findViewById(R.id.camera_text)).getTypeface());
    }

    @Test
    public void twoTapsWithin500MsStartOneScreen() {
        // The first tap goes through and sets lastClickTime. The next two clicks come within 500
        // ms of it, so neither starts a screen.
        assertEquals("com.camera.function.main.ui.S20CameraMainActivity", tap(R.id.btn_camera));
        home.findViewById(R.id.btn_camera).performClick();
        home.findViewById(R.id.btn_gallery).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void removeAdsAsksBillingToBuyIt() throws Exception {
        final StringBuilder bought = new StringBuilder();
        // readyToPurchase is private and static, so it is read by reflection. The loop idles the
        // looper in 10 ms sleeps for at most 300 rounds, about 3 s, until billing reports ready.
        java.lang.reflect.Field ready = S20Controller.class.getDeclaredField("readyToPurchase");
        ready.setAccessible(true);
        for (int i = 0; i < 300 && !ready.getBoolean(null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Replaces the static processor with one that records the product id asked for and reports
        // no purchase.
        S20Controller.billingProcessor = new BillingProcessor(home, "KEY", null) {
            @Override
            public boolean purchase(Activity activity, String productId) {
                bought.append(productId);
                return false;
            }
        };
        home.findViewById(R.id.btn_remove_ads).performClick();
        assertEquals("remove_ads", bought.toString());
    }

    @Test
    public void finishBroadcastOpensTheCameraWithItsFilter() {
        // The broadcast is local, so it reaches only receivers registered with
        // LocalBroadcastManager, and idling the looper delivers it.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("mix_finish_homepage_activity"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.camera.function.main.ui.S20CameraMainActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The camera must be started with open_camera_filter set, which the camera screen reads on
        // focus.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("open_camera_filter", false));
    }

    @Test
    public void backOpensTheExitDialog() {
        // Back shows the exit dialog instead of finishing the page.
        home.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogExitApp);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aNewerStoredVersionOfThisAppPromptsTheUpdateOnTheHomePage() {
        // A stored VER_CODE of 2 under this app's own package name makes the next home page built
        // show the update dialog.
        SharedPreferencesApp.setInt(home, "VER_CODE", 2);
        SharedPreferencesApp.setString(home, "PKG_NAME", home.getPackageName());
        Robolectric.buildActivity(CameraHomePageActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateApp);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theRatePromptShowsWhenTheHomePageResumesOnItsCount() throws Exception {
        // countShow is a private static counter, reset to 0 so earlier tests do not shift when the
        // prompt fires. With FIRST_SHOW at 2, the next page to start shows the rate dialog.
        java.lang.reflect.Field count = RateApp.class.getDeclaredField("countShow");
        count.setAccessible(true);
        count.setInt(null, 0);
        SharedPreferencesApp.setInt(home, "FIRST_SHOW", 2);
        Robolectric.buildActivity(CameraHomePageActivity.class).setup();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        assertEquals("Rate S20 Camera", shadowOf(rate).getTitle().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void tallScreensTakeTheS8Layout() {
        // On a 360 by 780 dp screen the native ad box is expected at 300 dp, turned into pixels by
        // the density and rounded, because layout params hold pixels.
        float density = home.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(300 * density), home.findViewById(R.id.rl_native_main).getLayoutParams().height);
    }
}
