/*
 * On creation the service registers a receiver for screen off and screen on, and creates a
 * low-importance channel on API 26 and above. It then posts one notification whose tap opens the
 * main camera screen. The receiver is registered in onCreate and unregistered in onDestroy, so it
 * lives exactly as long as the service. start may be called repeatedly; onCreate runs once per
 * service instance. START_STICKY asks the system to recreate the service if its process is killed.
 */
package com.camera.function.main.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.camera.function.main.daemon.CameraOnePixelActivity;
import com.camera.function.main.ui.S20CameraMainActivity;
import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * Shows the notification that opens the camera, and keeps the process alive: on screen off it
 * starts the one-pixel activity, on screen on it sends "finish_onepixel_activity".
 */
public class NotificationService extends Service {
    private static final String CHANNEL_ID = "camera";
    private static final int NOTIFICATION_ID = 1;

    /**
     * Any action other than screen off is treated as screen on, since the filter registers only
     * those two.
     */
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                // NEW_TASK is required because the activity is started from the service's context,
                // not from an activity.
                startActivity(new Intent(context, CameraOnePixelActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                // The broadcast is sent through LocalBroadcastManager, so only receivers in this
                // process registered for this action see it.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("finish_onepixel_activity"));
            }
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, NotificationService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; on older versions the builder's channel id
        // goes unused.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // FLAG_IMMUTABLE keeps the intent from being altered by whoever fires it; UPDATE_CURRENT
        // reuses an existing pending intent with request code 0.
        PendingIntent openCamera = PendingIntent.getActivity(this, 0, new Intent(this, S20CameraMainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_take_photo)
                .setContentTitle(getString(R.string.app_name))
                .setContentIntent(openCamera)
                .build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
