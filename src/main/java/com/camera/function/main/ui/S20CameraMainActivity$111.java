package com.camera.function.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.util.ActivityHelper;

final class S20CameraMainActivity$111 implements View.OnClickListener {
    final S20CameraMainActivity activity;

    S20CameraMainActivity$111(S20CameraMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the filter panel unless the activity check reports finishing.
     */
    @Override
    public void onClick(View view) {
        if (!ActivityHelper.isActivityFinishing(S20CameraApplication.appContext)) {
            // When controls are hidden, or a filter save is pending, the tap only collapses the
            // filter panel.
            if (this.activity.controlsHidden) {
                this.activity.collapseFilterPanel();
                return;
            }
            if (this.activity.isPrimaryButtonSelected()) {
                this.activity.resetMoreMenu();
            }
            this.activity.hideMoreLayout();
            if (this.activity.filterSavePending) {
                this.activity.collapseFilterPanel();
                return;
            }
            if (this.activity.random.nextInt(Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this.activity).getString("fb_show_interval_times", "1")).intValue()) == 0 && !PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("is_prime_month", false)) {
                S20CameraMainActivity s20CameraMainActivity = this.activity;
            }
            // Posting with a zero delay runs the panel switch after the current click has been
            // handled.
            this.activity.getWindow().getDecorView().postDelayed(new S20CameraMainActivity$111$1(this), 0);
        }
    }
}
