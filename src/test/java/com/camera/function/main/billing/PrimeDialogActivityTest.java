/*
 * Robolectric tests for the dialog activity that offers the paid tier. A check row toggles a
 * stored "don't show again" flag and swaps its icon, "later" only closes the dialog, and "go vip"
 * sends a local broadcast asking for the prime screen and then closes. Each test builds a fresh
 * activity and reads state from the default shared preferences of that activity.
 */
package com.camera.function.main.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.galaxy.s10.camera.s10camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrimeDialogActivityTest {

    @Test
    public void dontShowAgainToggles() {
        PrimeDialogActivity activity = Robolectric.buildActivity(PrimeDialogActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        ImageView icon = activity.findViewById(R.id.check_icon);

        // Each click flips the flag, so the second click brings it back to false.
        activity.findViewById(R.id.check).performClick();
        assertTrue(prefs.getBoolean("is_not_need_show_prime_dialog", false));
        // The shadow drawable records the resource it was created from, which tells the checked
        // icon from the unchecked one.
        assertEquals(R.drawable.ic_prime_dialog_check, shadowOf(icon.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.check).performClick();
        // The fallback here is true, so the assertion passes only if false was actually stored,
        // not just if the key is absent.
        assertFalse(prefs.getBoolean("is_not_need_show_prime_dialog", true));
        assertEquals(R.drawable.ic_prime_dialog_uncheck, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Toggling the flag must not close the dialog.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void laterClosesAndTheFontsLoad() {
        PrimeDialogActivity activity = Robolectric.buildActivity(PrimeDialogActivity.class).setup().get();
        TextView later = activity.findViewById(R.id.later);
        // The legacy typeface shadow keeps the asset path it was created from as the family name,
        // so this checks which font file the button got.
        assertEquals("google_font/Roboto-Regular.ttf",
                ((ShadowLegacyTypeface) Shadow.extract(later.getTypeface())).getFontDescription().getFamilyName());
        activity.findViewById(R.id.later).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void goVipAsksForThePrimeScreenAndCloses() {
        PrimeDialogActivity activity = Robolectric.buildActivity(PrimeDialogActivity.class).setup().get();
        final List<String> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter("show_prime_view"));

        activity.findViewById(R.id.go_vip).performClick();
        // LocalBroadcastManager delivers on the main looper, so the receiver sees nothing until
        // the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one "show_prime_view" broadcast is expected for the one click.
        assertEquals(1, received.size());
        assertTrue(activity.isFinishing());
    }
}
