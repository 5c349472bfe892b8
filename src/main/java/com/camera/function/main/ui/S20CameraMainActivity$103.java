package com.camera.function.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * Selects FHD video: swaps the button icon, highlights the FHD item and label (-256), and resets
 * the others to -1.
 */
final class S20CameraMainActivity$103 implements View.OnClickListener {
    final S20CameraMainActivity activity;

    S20CameraMainActivity$103(S20CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.moreMenuLayout.setVisibility(View.GONE);
        this.activity.videoSizeButton.setImageResource(R.drawable.ic_video_fhd);
        this.activity.uhdItemIcon.setImageResource(R.drawable.ic_video_item_uhd);
        this.activity.fhdItemIcon.setImageResource(R.drawable.ic_video_item_fhd_sel);
        this.activity.squareItemIcon.setImageResource(R.drawable.ic_video_item_1_1);
        this.activity.hdItemIcon.setImageResource(R.drawable.ic_video_item_hd);
        this.activity.vgaItemIcon.setImageResource(R.drawable.ic_video_item_vga);
        this.activity.uhdLabel.setTextColor(-1);
        this.activity.fhdLabel.setTextColor(-256);
        this.activity.hdLabel.setTextColor(-1);
        this.activity.squareLabel.setTextColor(-1);
        this.activity.vgaLabel.setTextColor(-1);
        // The size is stored per camera, under front or rear keys, with a flag marking that it was
        // changed.
        if (this.activity.glRender.isFrontCamera) {
            PreferenceManager.getDefaultSharedPreferences(S20CameraApplication.getAppContext()).edit().putBoolean("change_front_video_size", true).apply();
			PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("front_camera_video_size", "video_size_fhd").apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(S20CameraApplication.getAppContext()).edit().putBoolean("change_rear_video_size", true).apply();
			PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("rear_camera_video_size", "video_size_fhd").apply();
        }
        // Both preference writes land in memory before the call below reads them.
        this.activity.indicatorPending = false;
        S20CameraMainActivity.access$29700(this.activity);
    }
}
