/*
 * Exercises S20Controller's static helpers on a plain Robolectric activity. The areas covered are
 * whether ads show, which ad view ADS_TYPE selects, full-screen ads that always go on to the next
 * screen, the late-ad count schedule, billing, and the update, exit and loading dialogs.
 * S20Controller keeps its state in static fields such as billingProcessor, readyToPurchase and
 * countShowAds, which outlive a single test. So setUp runs billing init again, and several tests
 * reset fields by reflection or assign their own BillingProcessor subclass. The inputs are
 * SharedPreferencesApp values. Results are read from view children, started intents, shadow
 * dialogs and log lines.
 */
package com.ss.galaxy.s10.camera.s10camera.mainfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.android.gms.ads.AdView;
import com.ss.galaxy.s10.camera.s10camera.R;
import com.ss.galaxy.s10.camera.s10camera.backads.DialogExitApp;
import com.ss.galaxy.s10.camera.s10camera.updateapp.UpdateApp;
import com.ss.galaxy.s10.camera.s10camera.utility.SharedPreferencesApp;
import com.startapp.sdk.ads.banner.Banner;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** S20Controller's jobs: ad gating and the ad network switch, navigation, billing, update, exit, loading dialog. */
@RunWith(RobolectricTestRunner.class)
public class S20ControllerTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Billing is initialised for each test because billingProcessor is static and some tests
        // assign their own processor. Idling lets the setup callbacks run.
        S20Controller.initBilling(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The container's first child shows which ad view showBanner chose, and no child means no ad
     * was added.
     */
    private FrameLayout bannerAfterShowBanner() {
        FrameLayout container = new FrameLayout(activity);
        S20Controller.showBanner(activity, "BANNER_SETTING", container);
        return container;
    }

    @Test
    public void adsShowOnlyWhenUnpaidEnabledAndOnline() {
        // With default preferences and nothing purchased, ads are on. Each later step turns off
        // one condition.
        assertTrue(S20Controller.isShowAds(activity));
        assertFalse(S20Controller.billingProcessor.isPurchased("remove_ads"));

        SharedPreferencesApp.setInt(activity, "ADS_ENABLE", 0);
        assertFalse(S20Controller.isShowAds(activity));
        SharedPreferencesApp.setInt(activity, "ADS_ENABLE", 1);

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(S20Controller.isShowAds(activity));
        assertEquals(0, bannerAfterShowBanner().getChildCount());
    }

    @Test
    public void aPurchasedRemoveAdsTurnsAdsOff() {
        // Only the test sets a purchase: a billing processor that answers "purchased".
        S20Controller.billingProcessor = new BillingProcessor(activity, "KEY", null) {
            @Override
            public boolean isPurchased(String productId) {
                return "remove_ads".equals(productId);
            }
        };
        assertFalse(S20Controller.isShowAds(activity));
    }

    @Test
    public void aPurchaseThatFailsTheLicenceCheckIsNotRecorded() throws Exception {
        Intent result = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", new org.json.JSONObject().put("productId", "remove_ads")
                        .put("orderId", "GPA.1").put("purchaseToken", "token").toString())
                .putExtra("INAPP_DATA_SIGNATURE", "forged");
        // handleActivityResult accepts this request code, yet the forged signature means the
        // processor does not record the purchase and neither does the remove_ads preference, so
        // ads stay on.
        assertTrue(S20Controller.billingProcessor.handleActivityResult(32459, Activity.RESULT_OK, result));
        assertFalse(S20Controller.billingProcessor.isPurchased("remove_ads"));
        assertFalse(SharedPreferencesApp.getBool(activity, "remove_ads", false));
        assertTrue(S20Controller.isShowAds(activity));
    }

    @Test
    public void purchasesAreDroppedUntilBillingIsReady() throws Exception {
        java.lang.reflect.Field ready = S20Controller.class.getDeclaredField("readyToPurchase");
        ready.setAccessible(true);
        // Forces the not-ready state directly, so the first purchaseFunc call has to be dropped.
        ready.setBoolean(null, false);
        final StringBuilder bought = new StringBuilder();
        // Records each product passed to purchase instead of starting a store purchase flow.
        BillingProcessor recorder = new BillingProcessor(activity, "KEY", null) {
            @Override
            public boolean purchase(Activity activity, String productId) {
                bought.append(productId).append(' ');
                return false;
            }
        };
        S20Controller.billingProcessor = recorder;
        S20Controller.purchaseFunc(activity, "remove_ads");
        assertEquals("", bought.toString());

        // The loop waits up to 300 rounds of 10 ms for readyToPurchase to become true after
        // billing setup.
        S20Controller.initBilling(activity);
        for (int i = 0; i < 300 && !ready.getBoolean(null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The recorder is assigned again because initBilling assigned billingProcessor anew.
        S20Controller.billingProcessor = recorder;
        S20Controller.purchaseFunc(activity, "remove_ads");
        assertEquals("remove_ads ", bought.toString());
    }

    @Test
    public void adsTypeSwitchesBetweenAdMobAndStartApp() {
        // With ADS_TYPE unset an AdView is added, ADS_TYPE 2 adds a StartApp Banner, and type 2
        // leaves native slots empty.
        assertTrue(bannerAfterShowBanner().getChildAt(0) instanceof AdView);
        SharedPreferencesApp.setInt(activity, "ADS_TYPE", 2);
        assertTrue(bannerAfterShowBanner().getChildAt(0) instanceof Banner);
        FrameLayout nativeSlot = new FrameLayout(activity);
        S20Controller.showNative(activity, "NATIVE_MAIN", nativeSlot);
        assertEquals(0, nativeSlot.getChildCount());
    }

    @Test
    public void fullAdsAndNextAlwaysNavigates() {
        // Both ad types must start the next activity within 100 ms of looper time, whether or not
        // an ad loaded.
        for (int type : new int[] {1, 2}) {
            SharedPreferencesApp.setInt(activity, "ADS_TYPE", type);
            S20Controller.showFullAdsAndNext(activity, "FULL_CAMERA", "com.example.Next", 0);
            idle(100);
            assertEquals("com.example.Next", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        SharedPreferencesApp.setInt(activity, "ADS_ENABLE", 0);
        // With ads disabled, navigation happens at once with no idle needed, and the last argument
        // 1 also finishes the calling activity.
        S20Controller.showFullAdsAndNext(activity, "FULL_START", "com.example.Home", 1);
        assertEquals("com.example.Home", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lateAdsShowOnFirstShowThenEveryNextMinusFirstCalls() throws Exception {
        // A new process: the count starts at 0 (the home pages of earlier tests resumed it).
        java.lang.reflect.Field count = S20Controller.class.getDeclaredField("countShowAds");
        count.setAccessible(true);
        count.setInt(null, 0);
        // With FIRST_SHOW 3 and NEXT_SHOW 5, calls 1 and 2 show nothing and call 3 shows. After
        // that an ad shows every 5 - 3 = 2 calls, giving 5, 7 and 9.
        SharedPreferencesApp.setInt(activity, "FIRST_SHOW", 3);
        SharedPreferencesApp.setInt(activity, "NEXT_SHOW", 5);
        StringBuilder shown = new StringBuilder();
        for (int call = 1; call <= 9; call++) {
            ShadowLog.clear();
            S20Controller.showFullAdsLate(activity, "FULL_SHARE");
            // An ad counts as shown when this call logged "Ads is Admob" under the tag "TAG:: ".
            // Clearing the log each round keeps earlier calls from matching.
            if (ShadowLog.getLogsForTag("TAG:: ").stream().anyMatch(l -> l.msg.equals("Ads is Admob"))) {
                shown.append(call).append(' ');
            }
        }
        assertEquals("3 5 7 9 ", shown.toString());
    }

    @Test
    public void updatePromptShowsTheStoredNewVersionAndOpensTheStore() {
        // With no update values stored, no dialog appears.
        S20Controller.checkUpdate(activity);
        assertNull(ShadowDialog.getLatestDialog());

        // VER_CODE 5 with PKG_NAME set to this package brings up the prompt, and COMPULSORY 1
        // makes it not cancelable.
        SharedPreferencesApp.setInt(activity, "VER_CODE", 5);
        SharedPreferencesApp.setString(activity, "PKG_NAME", activity.getPackageName());
        SharedPreferencesApp.setString(activity, "VER_NAME", "5.0");
        SharedPreferencesApp.setString(activity, "ABOUT2", "New filters");
        SharedPreferencesApp.setInt(activity, "COMPULSORY", 1);
        S20Controller.checkUpdate(activity);
        UpdateApp dialog = (UpdateApp) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("5.0", dialog.txt_version.getText().toString());
        assertEquals("New filters", dialog.text_about2.getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());

        // Pressing update opens this package's store page, closes the dialog and finishes the
        // activity.
        dialog.btn_update.performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noUpdatePromptWithoutAPackageOrWhenTheOtherAppIsInstalled() {
        // VER_CODE alone gives no prompt without PKG_NAME. A PKG_NAME naming a different package
        // that is installed also gives none.
        SharedPreferencesApp.setInt(activity, "VER_CODE", 5);
        S20Controller.checkUpdate(activity);
        assertNull(ShadowDialog.getLatestDialog());
        SharedPreferencesApp.setString(activity, "PKG_NAME", activity.getPackageName() + ".other");
        android.content.pm.PackageInfo other = new android.content.pm.PackageInfo();
        other.packageName = activity.getPackageName() + ".other";
        shadowOf(activity.getPackageManager()).installPackage(other);
        S20Controller.checkUpdate(activity);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void exitDialogCancelsOrExitsTheApp() {
        // The homepage layout provides rl_exit, the view that the dialog reveals after confirm.
        activity.setContentView(R.layout.activity_homepage);
        DialogExitApp dialog = new DialogExitApp(activity, "NATIVE_MAIN_ACTIVITY", "rl_exit");
        dialog.show();
        idle(100);
        // The native ad slot of the dialog holds the (empty) AdMob view.
        assertTrue(((android.view.ViewGroup) dialog.findViewById(R.id.rlAdsExit)).getChildAt(0) instanceof AdView);
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog.show();
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        idle(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_exit).getVisibility());
        // The activity finishes only after a further delay, and 2500 ms of looper time reaches it.
        idle(2500);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadingDialogShowsUntilDismissed() throws Exception {
        // The looper runs for 10 ms before the lookup so that any posted show takes effect.
        S20Controller.showDialog(activity);
        idle(10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        java.util.ArrayList<View> texts = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(texts, "Loading...", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, texts.size());
        // The dialog closes asynchronously, so the test polls up to 300 rounds, advancing both
        // looper time and real time.
        S20Controller.dismissDialog();
        for (int i = 0; i < 300 && dialog.isShowing(); i++) {
            idle(10);
            Thread.sleep(10);
        }
        assertFalse(dialog.isShowing());
    }
}
