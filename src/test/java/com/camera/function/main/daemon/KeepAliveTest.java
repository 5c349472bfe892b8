/*
 * Robolectric tests for the parts that keep the app's process running. The first test covers a
 * periodic job registered with the JobScheduler. The second covers a service that posts a
 * notification and, while the screen is off, keeps a one-pixel activity open. The third covers
 * that activity's size and its closing on a local broadcast. Screen broadcasts are sent through
 * the application, so receivers registered there get them.
 */
package com.camera.function.main.daemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.camera.function.main.service.NotificationService;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {
    @Test
    public void scheduleRegistersAPeriodicJobForTheService() {
        Context context = RuntimeEnvironment.getApplication();
        AliveJobService.schedule(context);
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Each test starts with a fresh application, so the first pending job is the one just
        // scheduled.
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertEquals(AliveJobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());
    }

    @Test
    public void theNotificationServiceNotifiesAndKeepsTheOnePixelWindowWhileTheScreenIsOff() {
        Application app = RuntimeEnvironment.getApplication();
        // Only create is run, so the notification must be posted from onCreate.
        Robolectric.buildService(NotificationService.class).create();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());

        // Broadcast receivers run on the main looper, so it is idled before the started activity
        // is checked.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraOnePixelActivity.class.getName(), started.getComponent().getClassName());
        // The activity is built from the very intent the service started, and the screen-on
        // broadcast must then finish it.
        CameraOnePixelActivity pixel = Robolectric.buildActivity(CameraOnePixelActivity.class, started).create().get();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pixel.isFinishing());
    }

    @Test
    public void onePixelActivityIsOnePixelAndFinishesOnTheBroadcast() {
        CameraOnePixelActivity activity = Robolectric.buildActivity(CameraOnePixelActivity.class).create().get();
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // A width and height of 1 in the window attributes are in pixels, so the window is a
        // single pixel.
        assertEquals(1, params.width);
        assertEquals(1, params.height);
        assertFalse(activity.isFinishing());
        // Local broadcasts are delivered on the main looper, hence the idle before the check.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("finish_onepixel_activity"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
