/*
 * Groups the dialog button listeners. The microphone and location OK listeners inherit the camera
 * one, and the location cancel listener inherits the microphone one, so those pairs behave
 * identically. Only CameraNegativeListener needs the activity it closes, which it takes in its
 * constructor.
 */
package com.camera.function.main.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The buttons of the dialogs shown when a permission was denied for good: OK opens the app's
 * settings page, where it can still be granted; cancel closes the dialog, and for the camera,
 * which the screen cannot work without, the screen too.
 */
public class PermissionHelper {
    public static class CameraPositiveListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Context context = ((Dialog) dialog).getContext();
            // The package: URI names this app, so the system settings screen opens on its own
            // details page.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            // NEW_TASK lets the start work when the dialog's context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static class MicrophonePositiveListener extends CameraPositiveListener {
    }

    public static class LocationPositiveListener extends CameraPositiveListener {
    }

    public static class MicrophoneNegativeListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    public static class LocationNegativeListener extends MicrophoneNegativeListener {
    }

    public static class CameraNegativeListener implements DialogInterface.OnClickListener {
        private final Activity activity;

        public CameraNegativeListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Dismissing before finishing closes the dialog window ahead of its activity.
            dialog.dismiss();
            activity.finish();
        }
    }
}
