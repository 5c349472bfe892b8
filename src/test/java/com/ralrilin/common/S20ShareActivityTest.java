/*
 * Checks the share screen shown after a capture, run under Robolectric with the picture's path in
 * "extra_output" and "enter_from_camera" set. setUp makes a fresh temporary JPEG path and listens
 * on the local broadcast manager for the three actions the screen sends to other screens. It
 * records their names in order, so a test can assert exactly which were sent. Each test taps one
 * control and then reads what followed: the next started activity, the broadcasts, the latest
 * toast, or whether the screen is finishing. Preferences written before open decide the
 * notification and prime cases.
 */
package com.ralrilin.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;

import com.camera.function.main.ui.MediaRows;
import com.camera.function.main.ui.ShareApps;
import com.camera.function.main.ui.Toasts;
import com.ralrilin.common.imageanim.S20PicViewActivity;
import com.ss.galaxy.s10.camera.s10camera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class S20ShareActivityTest {

    private File photo;
    private final List<String> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // createTempFile makes an empty file, so the path exists even though it holds no picture.
        photo = File.createTempFile("IMG_", ".jpg");
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"receiver_finish", "start_main_activity", "show_prime_view"}) {
            filter.addAction(action);
        }
        // The receiver is registered on the application's instance and stays registered for the
        // whole test, so it sees every local broadcast the screen sends.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);
    }

    private S20ShareActivity open(String path) {
        // Every test opens the screen with the camera-entry flag set.
        Intent intent = new Intent().putExtra("extra_output", path).putExtra("enter_from_camera", true);
        return Robolectric.buildActivity(S20ShareActivity.class, intent).setup().get();
    }

    /** A tap on the preview opens the viewer with the picture, the preview's place on screen and its scale type. */
    @Test
    public void previewOpensTheViewer() {
        S20ShareActivity activity = open(photo.getPath());
        ImageView preview = activity.findViewById(R.id.profile_image);
        preview.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(S20PicViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(photo.getPath(), view.getStringExtra("image_file"));
        // The expected rect is computed the same way, from the preview's global visible rect after
        // setup has laid it out.
        Rect bounds = new Rect();
        preview.getGlobalVisibleRect(bounds);
        assertEquals(bounds, view.getParcelableExtra("rect"));
        assertEquals(ImageView.ScaleType.CENTER_CROP, view.getSerializableExtra("scaleType"));
    }

    /** Make again closes the review screens and, with notifications on, asks for the camera. */
    @Test
    public void makeAgainClosesTheReviewAndStartsTheCamera() {
        // commit writes synchronously, so the value is in place when the screen is created and
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("notification", true).commit();
        S20ShareActivity activity = open(photo.getPath());
        activity.findViewById(R.id.make_again).performClick();
        // LocalBroadcastManager delivers through a handler on the main looper, so nothing reaches
        // the list until the looper runs. The list order also shows that "receiver_finish" went
        // out before "start_main_activity".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("receiver_finish", "start_main_activity"), broadcasts);
        assertTrue(activity.isFinishing());
    }

    /** Remove ad offers prime to a user without it. */
    @Test
    public void removeAdOffersPrime() {
        S20ShareActivity activity = open(photo.getPath());
        // No prime preference is written in this test, so the prime entry shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.prime).getVisibility());
        activity.findViewById(R.id.remove_ad).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("show_prime_view"), broadcasts);
    }

    /** A prime user is thanked instead, and the prime entry is hidden. */
    @Test
    public void primeUserIsThanked() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("is_prime_month", true).commit();
        S20ShareActivity activity = open(photo.getPath());
        assertEquals(View.GONE, activity.findViewById(R.id.prime).getVisibility());
        activity.findViewById(R.id.remove_ad).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Toasts.latestText is the text of the latest toast. A prime user must get no broadcast at
        // all.
        assertEquals("You are prime user, thanks", Toasts.latestText());
        assertTrue(broadcasts.isEmpty());
    }

    /** An installed app gets the picture as its media-store content URI, sent to that app alone. */
    @Test
    public void shareToAnInstalledApp() throws Exception {
        ShareApps.install("com.whatsapp");
        MediaRows.install(new Object[]{12, photo.getPath()});
        S20ShareActivity activity = open(photo.getPath());
        // The installed flag is set in the background, so this loop checks it every 50 ms, for at
        // most 100 rounds or about 5 s, before tapping.
        for (int i = 0; i < 100 && !activity.whatsappInstalled; i++) {
            Thread.sleep(50);
        }
        activity.findViewById(R.id.whatsapp).performClick();
        // The started activity is a chooser. The ACTION_SEND it wraps is addressed to the
        // installed package alone.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(Uri.parse("content://media/external/images/media/12"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** An app that is not installed gets a toast. */
    @Test
    public void shareToAnAppNotInstalledSaysSo() {
        S20ShareActivity activity = open(photo.getPath());
        // No package is installed for this button in this test, so the tap only shows a toast and
        // starts nothing.
        activity.findViewById(R.id.instagram).performClick();
        assertEquals("You have not installed this app", Toasts.latestText());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** More opens the full chooser; without the file it says Error! instead. */
    @Test
    public void moreSharesThroughTheChooser() {
        S20ShareActivity activity = open(photo.getPath());
        activity.findViewById(R.id.more_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        // A null package leaves every app that takes images open to choose in the chooser.
        assertNull(send.getPackage());

        // A second screen is opened on a path in the same folder that was never created. Its More
        // tap only shows "Error!", starts nothing, and leaves the screen open.
        S20ShareActivity missing = open(new File(photo.getParent(), "gone.jpg").getPath());
        missing.findViewById(R.id.more_share).performClick();
        assertEquals("Error!", Toasts.latestText());
        assertNull(shadowOf(missing).getNextStartedActivity());
        assertFalse(missing.isFinishing());
    }
}
