package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.camera.CameraController;
import com.camera.function.main.util.AppStateUtils;

final class S20CameraMainActivity$109 implements View.OnClickListener {
    final S20CameraMainActivity activity;

    S20CameraMainActivity$109(S20CameraMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Focus is reset whenever a controller exists. The idle tip and timer reset only under the
     * check below.
     */
    @Override
    public void onClick(View v) {
        if (this.activity.cameraController2 != null) {
            CameraController cameraController = this.activity.cameraController2.cameraController;
            if (cameraController != null) {
                cameraController.resetFocus();
            }
        }
        if (!AppStateUtils.isAppInBackground(this.activity.currentFilter)) {
            this.activity.sleepTipText.setVisibility(View.GONE);
            // Dropping the pending message 273 and restarting lastInteractionTime restarts the
            // idle countdown.
            this.activity.timeoutHandler.removeMessages(273);
            this.activity.lastInteractionTime = System.currentTimeMillis();
        }
    }
}
