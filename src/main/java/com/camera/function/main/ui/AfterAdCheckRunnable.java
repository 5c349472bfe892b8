package com.camera.function.main.ui;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * What follows the filter button's ad check (the interstitial itself is gone): switches the bottom
 * area to the filter list and close button, hiding the effect, sticker and beauty views.
 */
final class AfterAdCheckRunnable implements Runnable {
    final S20CameraMainActivity activity;

    AfterAdCheckRunnable(S20CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.hideMoreLayout();
        activity.effectScrollView.setVisibility(View.INVISIBLE);
        activity.effectPanel.setVisibility(View.INVISIBLE);
        activity.effectRecycler2.setVisibility(View.INVISIBLE);
        activity.filterRecycler.setVisibility(View.VISIBLE);
        activity.effectRecycler3.setVisibility(View.INVISIBLE);
        activity.bottomRecycler.setVisibility(View.INVISIBLE);
        S20CameraMainActivity s20CameraMainActivity = activity;
        s20CameraMainActivity.beautyLayout.setVisibility(View.INVISIBLE);
        activity.closeButton.setVisibility(View.VISIBLE);
        s20CameraMainActivity = activity;
        s20CameraMainActivity.findViewById(R.id.sticker_tab_divider).setVisibility(View.GONE);
        s20CameraMainActivity = activity;
        s20CameraMainActivity.findViewById(R.id.effect_top_divider).setVisibility(View.GONE);
        s20CameraMainActivity = activity;
        s20CameraMainActivity.findViewById(R.id.effect_bottom_divider).setVisibility(View.GONE);
        activity.alignFilterLayout();
        // filterLayout is shown only when beautyVisibleFlag is set; otherwise it keeps its
        // visibility.
        if (activity.beautyVisibleFlag) {
            activity.filterLayout.setVisibility(View.VISIBLE);
            activity.effectPanel2.setVisibility(View.INVISIBLE);
        } else {
            if (activity.firstLaunch) {
                activity.effectPanel2.setVisibility(View.INVISIBLE);
            }
        }
        // The favourites dialog appears only on the first filter open. The preference defaults to
        // true when missing.
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preference_first_open_filter", true)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getResources().getString(R.string.filter_favorite_title));
            builder.setMessage(activity.getResources().getString(R.string.filter_favorite_msg));
            builder.setPositiveButton(activity.getResources().getString(R.string.hdr_dialog_positive), null);
            AlertDialog dialog = builder.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                /**
                 * Runs once the dialog is shown. It recolours the button returned by a(-1) and replaces that
                 * button's click listener.
                 */
                final AlertDialog alertDialog = dialog;

                @Override
                public void onShow(DialogInterface dialog) {
                    Button button = this.alertDialog.getButton(-1);
                    button.setTextColor(-542411);
                    button.setOnClickListener(new View.OnClickListener() {
                        /**
                         * The dialog's button click only dismisses the dialog.
                         */

                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                }
            });
            // The back key can cancel the dialog, but a touch outside cannot.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            try {
                dialog.show();
            } catch (Exception e) {
            }
            // The flag is cleared even when show() throws, so the dialog is tried at most once.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("preference_first_open_filter", false).apply();
        }
    }
}
