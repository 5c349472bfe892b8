/*
 * Schedules a repeating wake-up alarm through AlarmManager and, when it fires, builds the
 * notification from stored preferences in NotiReceiver. Scheduling and display share only the
 * receiver intent, the channel id and the notification id. The title and content are read when the
 * alarm fires, so a change to them shows on the next alarm without rescheduling.
 */
package com.ss.galaxy.s10.camera.s10camera.notification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.ss.galaxy.s10.camera.s10camera.R;
import com.ss.galaxy.s10.camera.s10camera.utility.ConstantsApp;
import com.ss.galaxy.s10.camera.s10camera.utility.SharedPreferencesApp;

import java.util.Calendar;

/**
 * The daily notification of the app config: every day at the stored HOUR:MINUTE it shows the
 * stored TITLE and CONTENT, and a tap opens the app.
 */
public class AlarmNoti {
    static final String CHANNEL_ID = "daily";
    /**
     * The id is fixed, so each day's notification replaces the previous one if it is still shown.
     */
    static final int NOTIFICATION_ID = 1;

    /** Sets the daily alarm for the next HOUR:MINUTE, replacing one set before. */
    public static void setAlarmNotification(Activity activity) {
        Context context = activity.getApplicationContext();
        // HOUR and MINUTE must be stored as whole numbers in text; trim allows spaces around them.
        int hour = Integer.parseInt(SharedPreferencesApp.getString(context, "HOUR", "").trim());
        int minute = Integer.parseInt(SharedPreferencesApp.getString(context, "MINUTE", "").trim());

        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        // A time that has already passed today, or that equals now, moves to tomorrow. For
        // example, at 20:30 a stored 08:00 first fires the next day at 08:00.
        if (time.getTimeInMillis() <= System.currentTimeMillis()) {
            time.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Request code 0 and the same receiver intent give an equal PendingIntent on every call,
        // so AlarmManager replaces the earlier alarm instead of adding one.
        PendingIntent alarm = PendingIntent.getBroadcast(context, 0, new Intent(context, NotiReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP goes by the wall clock and wakes the device, and the daily interval repeats
        // from the first time.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarm);
    }

    /** Shows the notification when the alarm fires. */
    public static class NotiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist from Android 8 on. Creating one again with the same id keeps the
            // existing channel, so this is done on every alarm.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        ConstantsApp.APP_NAME, NotificationManager.IMPORTANCE_DEFAULT));
            }
            // Auto-cancel removes the notification once tapped, and the tap opens the app's
            // launcher activity.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(SharedPreferencesApp.getString(context, "TITLE", ""))
                    .setContentText(SharedPreferencesApp.getString(context, "CONTENT", ""))
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true);
            manager.notify(NOTIFICATION_ID, builder.build());
        }
    }
}
