/*
 * Keeps three static flags for the rate prompt and shows the prompt as a dialog on the given
 * activity. trigger itself checks neither disabled nor pending, so any gating on them is left to
 * the caller.
 */
package com.ralrilin.common.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * Counts starts of the share screen. trigger asks once for a rating: pending while the question
 * shows, disabled once the user has gone to rate.
 */
public final class StartCounter {

    public static int count;
    public static boolean disabled;
    public static boolean pending;

    private StartCounter() {
    }

    public static void trigger(final Activity activity) {
        // This is set before the dialog appears, so a check of pending made while the dialog is up
        // sees true.
        pending = true;
        new AlertDialog.Builder(activity)
                .setMessage(R.string.rate_app_message)
                .setPositiveButton(R.string.rate_app_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This is set before leaving for the store, so the prompt counts as
                        // answered even if the store cannot open.
                        disabled = true;
                        // the camera screen tells on its return whether the user came back within 10 s
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_click_btn_to_rate", true)
                                .putLong("click_btn_to_rate_time", System.currentTimeMillis()).apply();
                        // Any failure to start the store, such as no app handling market links, is
                        // swallowed, and the flag and timestamp stay saved.
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (Exception e) {
                            // no store app
                        }
                    }
                })
                .setNegativeButton(R.string.rate_app_later, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // This runs on every close (either button, back or an outside touch), so
                        // pending never stays true once the dialog is gone.
                        pending = false;
                    }
                })
                .show();
    }
}
