/*
 * Robolectric tests for S20CameraSettingsActivity, which hosts SettingsFragment in prefs_container
 * and passes its intent extras on as fragment arguments. It writes each preference's default value
 * and uses the fragment back stack for its back button. start() builds the activity from an intent
 * and runs 200 ms of posted work. click() finds a preference row by key and clicks it through the
 * ListView, so the fragment's own click handling runs. tearDown resets the static
 * S20Controller.billingProcessor that initBilling sets, so it does not carry into later tests.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.galaxy.s10.camera.s10camera.R;
import com.ss.galaxy.s10.camera.s10camera.mainfactory.S20Controller;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class S20CameraSettingsActivityTest {

    private static S20CameraSettingsActivity start(Intent intent) {
        S20CameraSettingsActivity activity = Robolectric.buildActivity(S20CameraSettingsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    /** Clicks the row of the preference with this key, as a user would. */
    private static void click(SettingsFragment fragment, String key) {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        // Assumes list positions match preference indexes on the screen, which holds only while
        // the screen has no nested categories.
        for (int i = 0; i < list.getCount(); i++) {
            if (fragment.getPreferenceScreen().getPreference(i).getKey().equals(key)) {
                // getView with a null convertView builds a fresh row, so the click works even for
                // a row that has not been laid out on screen.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        // Reached only when no row has the key; the key becomes the failure message.
        throw new AssertionError(key);
    }

    @After
    public void tearDown() {
        S20Controller.billingProcessor = null;
    }

    @Test
    public void showsThePreferencesAndTheBannerAndStoresThemUnderTheReadersKeys() {
        // Billing is set up from a plain activity before the settings screen opens; the banner
        // container is expected to hold one child.
        S20Controller.initBilling(Robolectric.buildActivity(Activity.class).get());
        S20CameraSettingsActivity activity = start(new Intent().putExtra("isCameraFacingFront", true));
        SettingsFragment fragment = (SettingsFragment) activity.getFragmentManager().findFragmentByTag("PREFERENCE_FRAGMENT");
        assertEquals(R.id.prefs_container, ((android.view.View) fragment.getView().getParent()).getId());
        assertTrue(fragment.getArguments().getBoolean("isCameraFacingFront"));
        // The intent has no collage extra, so the argument reads false.
        assertFalse(fragment.getArguments().getBoolean("isCollageMode"));
        assertEquals("Settings", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ln_banner)).getChildCount());

        // shown, each preference holds the default that its reader uses
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("default_rear_camera", prefs.getString("preference_default_camera", null));
        assertEquals("volume_take_pictures", prefs.getString("preference_volume", null));
        for (String key : new String[]{"preference_review_pictures", "preference_location_tags",
                "preference_photo_watermark", "preference_sleep_mode"}) {
            // The fallback passed is true, so reading false proves false was actually stored.
            assertFalse(key, prefs.getBoolean(key, true));
        }
        assertTrue(prefs.getBoolean("preference_notification_push", false));

        // Sleep mode starts at false, so one click turns it to true.
        click(fragment, "preference_sleep_mode");
        assertTrue(prefs.getBoolean("preference_sleep_mode", false));
        click(fragment, "preference_default_camera");
        // Running posted work lets the list preference's choice dialog appear before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 is the second choice, which is stored as the front camera value.
        shadowOf(dialog).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("default_front_camera", prefs.getString("preference_default_camera", null));
    }

    @Test
    public void backPopsADeeperScreenAndClosesFromTheList() {
        S20CameraSettingsActivity activity = start(new Intent());
        TextView title = activity.findViewById(R.id.title);
        // Pushes a plain fragment onto the back stack in place of the list, as a deeper settings
        // screen would.
        activity.getFragmentManager().beginTransaction()
                .replace(R.id.prefs_container, new Fragment()).addToBackStack(null).commit();
        activity.getFragmentManager().executePendingTransactions();
        // The title is changed so that the later "Settings" shows the back button restored it.
        title.setText("deeper");

        activity.findViewById(R.id.back).performClick();
        activity.getFragmentManager().executePendingTransactions();
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
        assertEquals("Settings", title.getText().toString());
        assertFalse(activity.isFinishing());

        // With the list showing, Back closes the activity instead of popping a fragment.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
