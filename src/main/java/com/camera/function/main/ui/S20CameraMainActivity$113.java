package com.camera.function.main.ui;

import android.view.View;

import com.ss.galaxy.s10.camera.s10camera.R;

final class S20CameraMainActivity$113 implements View.OnClickListener {
    final S20CameraMainActivity activity;

    S20CameraMainActivity$113(S20CameraMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Cycles the timer mode 0→1→2→3→0, with icons manual, 125ms, 500ms and 2s.
     */
    @Override
    public void onClick(View v) {
        if (this.activity.captureTimerMode == 2) {
            this.activity.captureTimerMode = 3;
            this.activity.autoCollageButton.setImageResource(R.drawable.ic_auto_collage_2s);
        } else if (this.activity.captureTimerMode == 3) {
            this.activity.captureTimerMode = 0;
            this.activity.autoCollageButton.setImageResource(R.drawable.ic_auto_collage_manual);
        } else if (this.activity.captureTimerMode == 0) {
            this.activity.captureTimerMode = 1;
            this.activity.autoCollageButton.setImageResource(R.drawable.ic_auto_collage_125ms);
        } else if (this.activity.captureTimerMode == 1) {
            this.activity.captureTimerMode = 2;
            this.activity.autoCollageButton.setImageResource(R.drawable.ic_auto_collage_500ms);
        }
        // The collage is re-prepared on every tap, even if a mode outside 0..3 was left unchanged.
        CollageController collageController = this.activity.collageController;
        collageController.prepare();
        collageController.collageView.setCollageFlag(collageController.flag);
    }
}
