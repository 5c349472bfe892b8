/*
 * Shrinks its own window to one pixel in the top-left corner. It registers a local broadcast
 * receiver under "finish_onepixel_activity", and the receiver finishes the activity. The receiver
 * is registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
 * activity.
 */
package com.camera.function.main.daemon;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * A one-pixel window that keeps the app in the foreground while the screen is off. NotificationService
 * starts it on screen off; it finishes on the "finish_onepixel_activity" broadcast.
 */
public class CameraOnePixelActivity extends Activity {
    /**
     * Finishes whenever the action arrives, without reading the intent.
     */
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The gravity pins the origin to the top-left, so x and y of 0 put the window in that
        // corner.
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        // A 1 by 1 pixel window.
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        // LocalBroadcastManager delivers only intents sent within this process, so the finish
        // signal must come from the app itself.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("finish_onepixel_activity"));
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps the manager from holding onto a destroyed
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }
}
