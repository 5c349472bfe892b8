package com.camera.function.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * Selects UHD video: highlights its icon, gives its label -256 and the others -1.
 */
final class S20CameraMainActivity$102 implements View.OnClickListener {
    final S20CameraMainActivity activity;

    S20CameraMainActivity$102(S20CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.moreMenuLayout.setVisibility(View.GONE);
        this.activity.videoSizeButton.setImageResource(R.drawable.ic_video_uhd);
        this.activity.uhdItemIcon.setImageResource(R.drawable.ic_video_item_uhd_sel);
        this.activity.fhdItemIcon.setImageResource(R.drawable.ic_video_item_fhd);
        this.activity.squareItemIcon.setImageResource(R.drawable.ic_video_item_1_1);
        this.activity.hdItemIcon.setImageResource(R.drawable.ic_video_item_hd);
        this.activity.vgaItemIcon.setImageResource(R.drawable.ic_video_item_vga);
        this.activity.uhdLabel.setTextColor(-256);
        this.activity.fhdLabel.setTextColor(-1);
        this.activity.hdLabel.setTextColor(-1);
        this.activity.squareLabel.setTextColor(-1);
        this.activity.vgaLabel.setTextColor(-1);
        // Only the rear-camera keys are written here, whatever camera is active.
        PreferenceManager.getDefaultSharedPreferences(S20CameraApplication.getAppContext()).edit().putBoolean("change_rear_video_size", true).apply();

		// apply() updates the in-memory preferences at once, so the call below already reads the
		// new size.
		PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("rear_camera_video_size", "video_size_uhd").apply();

        this.activity.indicatorPending = false;
        S20CameraMainActivity.access$29700(this.activity);
    }
}
