/*
 * Starts a capture from the take-photo button, skipping quick repeats that
 * AppStateUtils.isFastClick reports for R.id.tpb.
 */
package com.camera.function.main.ui;

import com.camera.function.main.ui.module.TakePhotoButton;
import com.camera.function.main.util.AppStateUtils;
import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * TakePhotoButton 的核心拍照动作监听器。
 */
final class TakePhotoListener implements TakePhotoButton.OnTakePhotoListener {
    final S20CameraMainActivity owner;

    TakePhotoListener(S20CameraMainActivity activity) {
        this.owner = activity;
    }

    public final void onTakePhoto() {
        // The effect timer is cancelled even for a repeat tap that takes no photo.
        this.owner.cancelEffectTimer();
        this.owner.hideTimerText();
        if (!AppStateUtils.isFastClick(R.id.tpb)) {
            this.owner.startCapture();
        }
    }
}
