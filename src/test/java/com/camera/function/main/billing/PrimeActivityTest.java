/*
 * Robolectric tests of PrimeActivity, driven through its views. They cover the feature pager with
 * its dots and banner, the plan choice that changes the button text and colours, purchases that
 * end up in the default shared preferences, and the detail, back and finish-broadcast paths.
 * Purchases are faked through BillingClient test hooks that are cleared after each test. The main
 * looper is idled so that billing callbacks run before the assertions.
 */
package com.camera.function.main.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.ss.galaxy.s10.camera.s10camera.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PrimeActivityTest {

    @After
    public void tearDown() {
        BillingClient.clearTestPurchases();
    }

    private static int drawableOf(PrimeActivity activity, int id) {
        // Reads which drawable resource the ImageView shows through its Robolectric shadow, so dot
        // and icon state can be compared by resource id.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(PrimeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static SharedPreferences prefs(PrimeActivity activity) {
        // The activity records bought plans here under is_prime_month and is_remove_ad.
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Test
    public void pagerPlansAndUnpaidBuy() {
        PrimeActivity activity = Robolectric.buildActivity(PrimeActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // On start the first page is current, so its dot is the selected one.
        assertEquals(R.drawable.ic_prime_point_select, drawableOf(activity, R.id.point1));
        assertEquals("No ads", text(activity, R.id.banner_text));

        // false jumps without animation, so no scroll has to finish before the checks.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_prime_point_unselect, drawableOf(activity, R.id.point1));
        assertEquals(R.drawable.ic_prime_point_select, drawableOf(activity, R.id.point3));
        assertEquals(R.drawable.ic_prime_filter_store, drawableOf(activity, R.id.banner_icon));
        assertEquals("More filters", text(activity, R.id.banner_text));
        // the first page is out of reach now: the adapter took its view out of the pager
        assertEquals(2, pager.getChildCount());

        // yearly (one-time) plan is selected first; a click on monthly moves the selection
        assertEquals("Buy Now", text(activity, R.id.prime_text));
        activity.findViewById(R.id.prime_monthly).performClick();
        assertEquals("Subscribe Now", text(activity, R.id.prime_text));
        // The selected plan's first text and the other plan's first text take different colours.
        assertEquals(0xFF9D5FFF, ((TextView) activity.findViewById(R.id.prime_monthly_text1)).getCurrentTextColor());
        assertEquals(0xFF666666, ((TextView) activity.findViewById(R.id.prime_year_text1)).getCurrentTextColor());

        // With no test purchase set, neither buy (monthly, then yearly) changes either preference.
        activity.findViewById(R.id.prime).performClick();
        activity.findViewById(R.id.prime_year).performClick();
        activity.findViewById(R.id.prime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs(activity).getBoolean("is_prime_month", false));
        assertFalse(prefs(activity).getBoolean("is_remove_ad", false));
    }

    @Test
    public void boughtPlanReachesThePreferences() {
        PrimeActivity activity = Robolectric.buildActivity(PrimeActivity.class).setup().get();
        BillingClient.setTestPurchase("one_s_cam_monthly", "subs");
        // The yearly one-time plan is still selected, so this buys the one-time product, which has
        // no test purchase, and the monthly flag stays false.
        activity.findViewById(R.id.prime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs(activity).getBoolean("is_prime_month", false));

        activity.findViewById(R.id.prime_monthly).performClick();
        activity.findViewById(R.id.prime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only after monthly is chosen does the bought subscription set is_prime_month, and the
        // one-time flag is left untouched.
        assertTrue(prefs(activity).getBoolean("is_prime_month", false));
        assertFalse(prefs(activity).getBoolean("is_remove_ad", false));
    }

    @Test
    public void ownedPurchaseIsReportedOnStart() {
        // This is set before the activity starts, so the owned-purchase report made on connecting
        // finds it without any click.
        BillingClient.setTestPurchase("s10_camera_one_time_pay", "inapp");
        PrimeActivity activity = Robolectric.buildActivity(PrimeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The one-time product maps to is_remove_ad, not to the monthly flag.
        assertTrue(prefs(activity).getBoolean("is_remove_ad", false));
        assertFalse(prefs(activity).getBoolean("is_prime_month", false));
    }

    /**
     * Runs with a 360 by 760 dp screen, so the resources for that size are chosen.
     */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void detailLinkBackAndFinishBroadcastOnTallScreen() {
        ActivityController<PrimeActivity> controller = Robolectric.buildActivity(PrimeActivity.class).setup();
        PrimeActivity activity = controller.get();
        activity.findViewById(R.id.detail_text).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The link opens the detail screen in its prime mode and leaves this activity running.
        assertEquals(PrimeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("prime", next.getStringExtra("is_prime_detail"));

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());

        PrimeActivity other = Robolectric.buildActivity(PrimeActivity.class).setup().get();
        // A second instance is needed because the first is already finishing, so here the local
        // broadcast alone has to finish it.
        LocalBroadcastManager.getInstance(other).sendBroadcast(new Intent("receiver_finish"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());
        // Finishing on the broadcast starts no other screen.
        assertNull(shadowOf(other).getNextStartedActivity());
    }
}
