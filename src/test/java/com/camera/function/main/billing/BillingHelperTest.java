/*
 * Robolectric tests of BillingHelper against a BillingClient with static test hooks.
 * setTestPurchase registers a product id and type to be treated as bought, and clearTestPurchases
 * resets them after each test. Every list handed to the listener is kept in reports, so the tests
 * count the reports and read their contents.
 */
package com.camera.function.main.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.g;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {

    private final List<List<g>> reports = new ArrayList<>();
    private final BillingHelper.PurchaseListener listener = new BillingHelper.PurchaseListener() {
        @Override
        public void onPurchasesUpdated(List<g> purchases) {
            reports.add(purchases);
        }
    };

    @After
    public void tearDown() {
        // The test purchases are static client state, so they are cleared to keep one test from
        // seeing another's purchase.
        BillingClient.clearTestPurchases();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, where the helper's callbacks are delivered, so
        // the assertions see them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nothingOwnedIsReportedAsAnEmptyListAndAnUnpaidBuyReportsNothing() {
        BillingHelper helper = new BillingHelper(Robolectric.buildActivity(Activity.class).get(), listener);
        idle();
        // Connecting reports the owned purchases once; with none owned, that report is one empty
        // list.
        assertEquals(1, reports.size());
        assertTrue(reports.get(0).isEmpty());

        helper.purchase("one_s_cam_monthly", "subs");
        idle();
        // A purchase with no test purchase set adds no report.
        assertEquals(1, reports.size());
    }

    @Test
    public void aBuyBeforeTheConnectionIsReadyWaitsForIt() {
        BillingClient.setTestPurchase("s10_camera_one_time_pay", "inapp");
        BillingHelper helper = new BillingHelper(Robolectric.buildActivity(Activity.class).get(), listener);
        // purchase is called before any idle, so the connection is not set up yet. The two reports
        // after idling are the start report and then the list with the bought id.
        helper.purchase("s10_camera_one_time_pay", "inapp");
        idle();
        assertEquals(2, reports.size());
        assertEquals("s10_camera_one_time_pay", reports.get(1).get(0).a());
    }

    @Test
    public void aReleasedHelperReportsNothing() {
        BillingClient.setTestPurchase("one_s_cam_monthly", "subs");
        BillingHelper helper = new BillingHelper(Robolectric.buildActivity(Activity.class).get(), listener);
        idle();
        helper.purchase("one_s_cam_monthly", "subs");
        // release before idling drops the waiting purchase, and later purchases report nothing
        // either.
        helper.release();
        idle();
        assertEquals(1, reports.size());
        helper.purchase("one_s_cam_monthly", "subs");
        idle();
        assertEquals(1, reports.size());
    }
}
