/*
 * Drives the camera screen's contact with the system under Robolectric: permission prompts on
 * restart, scheduled jobs and the notification service, orientation tracking, the one-pixel
 * window, location tags, the local broadcasts it listens for, the return from the rate button,
 * low-memory messages and front flash brightness. setUp clears the broadcast manager's single
 * instance and registers a rear and a front camera. open() builds the screen, idles 1 s and drains
 * what launch started, so started() and the service checks see only what a test's own steps
 * trigger. Private fields are read and set through ReflectionHelpers.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.blankj.utilcode.util.PermissionUtils;
import com.camera.function.main.billing.PrimeActivity;
import com.camera.function.main.billing.PrimeDialogActivity;
import com.camera.function.main.daemon.AliveJobService;
import com.camera.function.main.daemon.CameraOnePixelActivity;
import com.camera.function.main.feedback.S20CameraFeedBackMoreActivity;
import com.camera.function.main.service.NotificationJobService;
import com.camera.function.main.service.NotificationService;
import com.camera.function.main.util.LocationHelper;
import com.ralrilin.common.ads.AdCloseCounter;
import com.ss.galaxy.s10.camera.s10camera.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/** The camera screen's permissions, keep-alive jobs, location tags, broadcasts, rate return, memory and brightness. */
@RunWith(RobolectricTestRunner.class)
public class CameraScreenSystemTest {
    /**
     * Granted together in the restart test, so the second resume finds all three and asks for
     * nothing.
     */
    private static final String[] CAMERA_PERMISSIONS = {"android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // the camera screens of earlier tests stay registered with the broadcast manager's single instance
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        Camera.CameraInfo rear = new Camera.CameraInfo();
        rear.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, rear);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Front camera at id 1, which the front-camera preference in the flash test relies on.
        ShadowCamera.addCameraInfo(1, front);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private ActivityController<S20CameraMainActivity> open() {
        ActivityController<S20CameraMainActivity> controller = Robolectric.buildActivity(S20CameraMainActivity.class).setup();
        idle(1000);
        // Each call removes the intent it returns, so the condition alone empties the queue.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // only what the steps of a test start is looked at
        }
        return controller;
    }

    private void send(String action) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(action));
        // LocalBroadcastManager delivers through the main looper, so the short idle runs the
        // receiver before the caller asserts.
        idle(10);
    }

    private static String started(S20CameraMainActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Class names of the services behind every pending job, read from the shadow job scheduler.
     */
    private List<String> pendingJobs() {
        List<String> names = new ArrayList<>();
        for (JobInfo job : ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
            names.add(job.getService().getClassName());
        }
        return names;
    }

    @Test
    public void aRestartWithTheCameraPermissionMissingAsksAgain() {
        ActivityController<S20CameraMainActivity> controller = open();
        // With no permission granted, a full restart starts the permission activity. After the
        // grant, the same restart starts nothing.
        controller.pause().stop().restart().start().resume();
        assertEquals(PermissionUtils.PermissionActivity.class.getName(), started(controller.get()));

        shadowOf(app).grantPermissions(CAMERA_PERMISSIONS);
        controller.pause().stop().restart().start().resume();
        assertNull(started(controller.get()));
    }

    @Test
    public void theStartSchedulesTheKeepAliveJobsWhoseNotificationJobStartsTheNotification() {
        open();
        // Three more seconds of looper time pass before the jobs are read.
        idle(3000);
        List<String> jobs = pendingJobs();
        assertTrue(jobs.contains(AliveJobService.class.getName()));
        assertTrue(jobs.contains(NotificationJobService.class.getName()));

        // onStartJob is called directly with null params. With push on, it starts
        // NotificationService.
        Robolectric.buildService(NotificationJobService.class).create().get().onStartJob(null);
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void withNotificationPushOffOnlyTheKeepAliveJobIsScheduledAndTheNotificationStaysOff() {
        // Push turned off before the screen opens, so the notification job is neither scheduled
        // nor able to start the service.
        prefs.edit().putBoolean("preference_notification_push", false).apply();
        open();
        idle(3000);
        List<String> jobs = pendingJobs();
        assertTrue(jobs.contains(AliveJobService.class.getName()));
        assertFalse(jobs.contains(NotificationJobService.class.getName()));

        // a notification job scheduled earlier starts nothing now
        Robolectric.buildService(NotificationJobService.class).create().get().onStartJob(null);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aTurnOfMoreThan60DegreesTurnsTheIconsAndIsKept() {
        S20CameraMainActivity activity = open().get();
        // orientationListener is private, so the test calls its callback directly with chosen
        // angles.
        android.view.OrientationEventListener turns = ReflectionHelpers.getField(activity, "orientationListener");
        // A turn to 50 degrees stays within 60 of the start, so nothing is stored. A turn to 100
        // is kept as 90, and the flash icon turns to -90.
        turns.onOrientationChanged(50);
        assertFalse(prefs.contains("camera_orientation"));
        turns.onOrientationChanged(100);
        idle(300);
        assertEquals(90, prefs.getInt("camera_orientation", 0));
        assertEquals(-90f, activity.flashButton.getRotation(), 0.5f);
        // An unknown orientation leaves the stored 90 as it was.
        turns.onOrientationChanged(android.view.OrientationEventListener.ORIENTATION_UNKNOWN);
        assertEquals(90, prefs.getInt("camera_orientation", 0));
    }

    @Test
    public void focusFinishesTheOnePixelWindow() {
        ActivityController<S20CameraMainActivity> controller = open();
        CameraOnePixelActivity pixel = Robolectric.buildActivity(CameraOnePixelActivity.class).setup().get();
        // Focus on the camera screen must finish a one-pixel window built before it.
        controller.windowFocusChanged(true);
        idle(10);
        assertTrue(pixel.isFinishing());
    }

    @Test
    public void locationTagsTurnedOnAskForThePermissionAndFollowTheScreenWhileOn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The settings fragment is hosted in a plain activity, and its change listener is called
        // directly as if the switch were turned on.
        SettingsFragment fragment = new SettingsFragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Preference tags = fragment.findPreference("preference_location_tags");
        tags.getOnPreferenceChangeListener().onPreferenceChange(tags, true);
        Intent ask = shadowOf(host).getNextStartedActivity();
        assertEquals(PermissionUtils.PermissionActivity.class.getName(), ask.getComponent().getClassName());

        // With the location permissions granted and the preference on, the screen registers for
        // updates when it opens and removes them on pause.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        prefs.edit().putBoolean("preference_location_tags", true).apply();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ActivityController<S20CameraMainActivity> controller = open();
        assertFalse(shadowOf(manager).getLocationUpdateListeners().isEmpty());
        Location place = new Location(LocationManager.GPS_PROVIDER);
        place.setLatitude(48.85);
        place.setLongitude(2.35);
        shadowOf(manager).simulateLocation(place);
        idle(10);
        // LocationHelper.lastLocation is static and holds the last fix delivered to the listener.
        assertEquals(48.85, LocationHelper.lastLocation.getLatitude(), 1e-9);

        controller.pause();
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void primeViewOpensThePrimeScreenOnceWithinHalfASecond() {
        S20CameraMainActivity activity = open().get();
        send("show_prime_view");
        assertEquals(PrimeActivity.class.getName(), started(activity));
        send("show_prime_view");
        assertNull(started(activity));
        // Moving lastPrimeTime back 501 ms puts the third broadcast just past the 500 ms window,
        // so it starts the prime screen again.
        activity.lastPrimeTime -= 501;
        send("show_prime_view");
        assertEquals(PrimeActivity.class.getName(), started(activity));
    }

    @Test
    public void aClosedAdBringsTheUpsellOnTheFirstAndEveryTenthCloseUnlessPrimeOrDeclined() {
        S20CameraMainActivity activity = open().get();
        // The static counter is reset so that close 1 is the first one counted. Over 20 closes,
        // the upsell appears at closes 1, 10 and 20.
        AdCloseCounter.count = 0;
        List<Integer> shownAt = new ArrayList<>();
        for (int close = 1; close <= 20; close++) {
            activity.lastPrimeTime = 0; // closes more than half a second apart
            send("ad_close");
            if (PrimeDialogActivity.class.getName().equals(started(activity))) {
                shownAt.add(close);
            }
        }
        assertEquals(java.util.Arrays.asList(1, 10, 20), shownAt);
        assertTrue(prefs.getBoolean("is_the_app_had_show_ad", false));

        // Declining, and later a monthly prime, each keep the upsell away across ten more closes.
        // started() after a loop is null only if none of the ten closes started anything.
        prefs.edit().putBoolean("is_not_need_show_prime_dialog", true).apply();
        for (int close = 0; close < 10; close++) {
            activity.lastPrimeTime = 0;
            send("ad_close");
        }
        assertNull(started(activity));

        prefs.edit().putBoolean("is_not_need_show_prime_dialog", false).putBoolean("is_prime_month", true).apply();
        for (int close = 0; close < 10; close++) {
            activity.lastPrimeTime = 0;
            send("ad_close");
        }
        assertNull(started(activity));
    }

    @Test
    public void sleepModeRunsItsTimerWhileTheScreenIsUpAndAnIdleTickReleasesTheCamera() {
        prefs.edit().putBoolean("preference_sleep_mode", true).apply();
        ActivityController<S20CameraMainActivity> controller = open();
        S20CameraMainActivity activity = controller.get();
        // sleepTimer is private, so its presence is read by reflection through stop and start
        // broadcasts.
        assertNotNull(ReflectionHelpers.getField(activity, "sleepTimer"));
        send("stop_sleep_timer");
        assertNull(ReflectionHelpers.getField(activity, "sleepTimer"));
        send("start_sleep_timer");
        assertNotNull(ReflectionHelpers.getField(activity, "sleepTimer"));

        // a tick within the idle window leaves the camera, one after 85 s without interaction stops it
        activity.timeoutHandler.sendEmptyMessage(0x111);
        idle(10);
        assertNotNull(activity.cameraController2.cameraController.camera);
        // 86 000 ms back is one second beyond the 85 s window, so the next tick releases the
        // camera and shows the sleep tip.
        activity.lastInteractionTime -= 86000;
        activity.timeoutHandler.sendEmptyMessage(0x111);
        idle(10);
        assertNull(activity.cameraController2.cameraController.camera);
        assertEquals(View.VISIBLE, activity.sleepTipText.getVisibility());

        controller.pause();
        // Pausing the screen cancels the timer as well.
        assertNull(ReflectionHelpers.getField(activity, "sleepTimer"));
    }

    @Test
    public void startMainActivityAndSendEmailReachTheCameraScreensReceiver() {
        S20CameraMainActivity activity = open().get();
        send("start_main_activity");
        assertEquals(S20CameraMainActivity.class.getName(), started(activity));
        send("send_email");
        assertEquals(S20CameraFeedBackMoreActivity.class.getName(), started(activity));
    }

    @Test
    public void aReturnWithinTenSecondsOfTheRateButtonIsRecordedOnce() {
        ActivityController<S20CameraMainActivity> controller = open();
        long now = System.currentTimeMillis();
        // A rate click 20 s ago is too old: the resume clears the click flag without recording a
        // quick return.
        prefs.edit().putBoolean("is_click_btn_to_rate", true).putLong("click_btn_to_rate_time", now - 20000).apply();
        controller.pause().resume();
        assertFalse(prefs.getBoolean("click_btn_to_rate_back_time_less_10_s", false));
        assertFalse(prefs.getBoolean("is_click_btn_to_rate", true));

        // the rate question's button, and a quick return
        com.ralrilin.common.util.StartCounter.trigger(controller.get());
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The prompt's positive button marks a fresh rate click, so the next resume falls within
        // 10 s and records the quick return while clearing the click flag again.
        idle(10);
        controller.pause().resume();
        assertTrue(prefs.getBoolean("click_btn_to_rate_back_time_less_10_s", false));
        assertFalse(prefs.getBoolean("is_click_btn_to_rate", true));
    }

    @Test
    public void lowMemoryWhileTheScreenRunsTellsTheUserAndNotOnceItIsPaused() {
        ActivityController<S20CameraMainActivity> controller = open();
        // While the screen runs, a low-memory trim shows the not-enough-storage text as the latest
        // toast.
        controller.get().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertEquals(app.getString(R.string.not_enough_storage), Toasts.latestText());

        controller.pause();
        // After pause, the toast count is noted and must stay the same through a critical trim.
        int shown = org.robolectric.shadows.ShadowToast.shownToastCount();
        controller.get().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        assertEquals(shown, org.robolectric.shadows.ShadowToast.shownToastCount());
    }

    @Test
    public void theFrontScreenFlashLightsTheScreenForTheShotAndTheSystemBrightnessComesBack() {
        // System brightness of 51 out of 255 is what the window must return to: 51 / 255 is 0.2.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        prefs.edit().putString("preference_default_camera", "default_front_camera").apply();
        S20CameraMainActivity activity = open().get();
        S20CameraApplication.frontFlashOn = true;
        try {
            // finishCapture raises the window to full brightness and shows the white view, and
            // setting a thumbnail restores the system level and hides the view.
            activity.finishCapture();
            assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.white_screen_view).getVisibility());

            activity.setGalleryThumbnail(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
            assertEquals(51 / 255f, activity.getWindow().getAttributes().screenBrightness, 1e-6f);
            assertEquals(View.GONE, activity.findViewById(R.id.white_screen_view).getVisibility());
        } finally {
            // The flag is static, so it is reset here, and later tests do not start with the front
            // flash on.
            S20CameraApplication.frontFlashOn = false;
        }
    }
}
