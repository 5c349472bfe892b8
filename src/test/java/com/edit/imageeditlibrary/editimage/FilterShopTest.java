/*
 * Checks the two ways the filter shop ends after a filter is tapped. The mode is read from the
 * "mix_open_filter_store" preference at click time, since the second test sets it after the
 * activity is already up. Without the flag the choice goes back to the caller as a result. With it
 * the choice is kept in a static field, the home page is told to finish by local broadcast, and
 * the flag is cleared.
 */
package com.edit.imageeditlibrary.editimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import com.camera.function.main.filter.helper.FilterNameResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilterShopTest {

    private static ListView open(FilterShop.S20FilterShopActivity shop) {
        return (ListView) shop.findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.filter_shop_list);
    }

    @Test
    public void fromTheCameraTheChosenFilterGoesBackAsResult() {
        FilterShop.S20FilterShopActivity shop = Robolectric.setupActivity(FilterShop.S20FilterShopActivity.class);
        ListView list = open(shop);
        // The list shows two fewer entries than FilterNameResolver.LIST_SIZE, starting with
        // "Oslo".
        assertEquals(FilterNameResolver.LIST_SIZE - 2, list.getAdapter().getCount());
        assertEquals("Oslo", list.getAdapter().getItem(0));
        list.performItemClick(null, 1, 1);
        ShadowActivity shadow = shadowOf(shop);
        // Result code 1 with the tapped name under "apply_filter", and then the shop finishes.
        assertEquals(1, shadow.getResultCode());
        assertEquals(list.getAdapter().getItem(1), shadow.getResultIntent().getStringExtra("apply_filter"));
        assertTrue(shop.isFinishing());
    }

    @Test
    public void fromTheHomePageTheChoiceIsKeptAndTheHomePageOpensTheCamera() {
        FilterShop.S20FilterShopActivity shop = Robolectric.setupActivity(FilterShop.S20FilterShopActivity.class);
        PreferenceManager.getDefaultSharedPreferences(shop).edit().putBoolean("mix_open_filter_store", true).apply();
        final List<String> actions = new ArrayList<>();
        LocalBroadcastManager.getInstance(shop).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        }, new IntentFilter("mix_finish_homepage_activity"));
        open(shop).performItemClick(null, 0, 0);
        // Local broadcasts are delivered through the main looper, so it must run before the
        // receiver has recorded anything.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Oslo", FilterShop.S20FilterShopActivity.selectedFilterName);
        assertEquals("[mix_finish_homepage_activity]", actions.toString());
        // Reading with a default of true proves the flag was written as false, not merely removed.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(shop).getBoolean("mix_open_filter_store", true));
        assertTrue(shop.isFinishing());
    }
}
