/*
 * Stores the notification preferences, calls setAlarmNotification, and checks the alarm it
 * schedules: 9:30 local time, repeating daily, first due within one day. The test then fires the
 * alarm through the shadow AlarmManager and idles the main looper so the notification gets posted.
 * Finally it reads that notification's title, text and tap intent.
 */
package com.ss.galaxy.s10.camera.s10camera.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.camera.function.main.privacy.S20CameraPrivacyActivity;
import com.ss.galaxy.s10.camera.s10camera.utility.SharedPreferencesApp;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** The config's daily notification: set for HOUR:MINUTE, shows TITLE and CONTENT, opens the app. */
@RunWith(RobolectricTestRunner.class)
public class AlarmNotiTest {

    @Test
    public void dailyAlarmPostsTheConfigNotificationThatOpensTheApp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferencesApp.setString(activity, "HOUR", "9");
        SharedPreferencesApp.setString(activity, "MINUTE", "30");
        SharedPreferencesApp.setString(activity, "TITLE", "Hello");
        SharedPreferencesApp.setString(activity, "CONTENT", "Take a photo");
        AlarmNoti.setAlarmNotification(activity);

        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // The first trigger must be the next 9:30, which is tomorrow if today's has passed. So the
        // wait is more than zero and at most one day.
        long untilAlarm = alarm.triggerAtTime - System.currentTimeMillis();
        assertEquals(true, untilAlarm > 0 && untilAlarm <= AlarmManager.INTERVAL_DAY);

        // Firing the alarm only delivers its intent, and idling then lets the receiver post the
        // notification.
        shadowOf(alarmManager).fireAlarm(alarm);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Take a photo", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The tap target is read from the PendingIntent's saved intent, and it must open
        // S20CameraPrivacyActivity.
        assertEquals(S20CameraPrivacyActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
