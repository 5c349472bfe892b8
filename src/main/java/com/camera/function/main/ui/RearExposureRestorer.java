/*
 * Reads the controller's parameters and acts only while longPressActive is still set. It then adds
 * a step to the current exposure compensation while holding the controller's lock, and moves
 * exposureSeekBar to the step. Unlike FrontExposureRestorer, it counts from the current
 * compensation, not from the minimum exposure.
 */
package com.camera.function.main.ui;

import com.camera.function.main.camera.CameraController;
import com.ralrilin.common.toast.ToastUtil;
import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * Runs an exposure step while a long press is held; position 0 is treated as a step of 4, any
 * other position is used as its own step.
 */
final class RearExposureRestorer implements Runnable {
    final S20CameraMainActivity cameraActivity;
    final int seekPosition;

    RearExposureRestorer(S20CameraMainActivity cameraActivity, int seekPosition) {
        this.cameraActivity = cameraActivity;
        this.seekPosition = seekPosition;
    }

    @Override
    public void run() {
        if (cameraActivity.cameraController2 != null) {
            CameraController cameraController = cameraActivity.cameraController2.cameraController;
            CameraController.CameraParameters parameters = null;
            // parameters stays null when the controller is null, so the check below also keeps the
            // synchronized block off a null lock.
            if (cameraController != null) {
                parameters = cameraController.getParameters();
            }
            // A run that happens after longPressActive is cleared changes nothing, not even the
            // bar.
            if (parameters != null && cameraActivity.longPressActive) {
                int step;
                if (seekPosition == 0) {
                    step = 4;
                    synchronized (cameraController) {
                        // isReady is checked inside the lock, so other code that locks the
                        // controller cannot change the state between the check and the set.
                        if (cameraController.isReady) {
                            try {
                                // The step is added to the current compensation. For example, step
                                // 2 with a current value of -4 sets -2.
                                cameraController.setExposureCompensation(step + parameters.exposureCompensation);
                            } catch (RuntimeException e) {
                                // A failed adjustment only shows a toast, and a toast failure is
                                // ignored.
                                try {
                                    ToastUtil.makeText(cameraActivity, cameraActivity.getResources().getString(R.string.failed_to_adjust_exposure_compensation)).show();
                                } catch (Exception localException) {
                                }
                            }
                        }
                    }
                    // The bar moves to 4 even when the camera was not ready or the set failed. The
                    // return stops the general branch below from also running.
                    cameraActivity.exposureSeekBar.setProgress(4);
                    return;
                }
                step = seekPosition;
                synchronized (cameraController) {
                    if (cameraController.isReady) {
                        try {
                            // Any other position is both the step and the bar value: position 3
                            // with a current compensation of 1 sets 4.
                            cameraController.setExposureCompensation(step + parameters.exposureCompensation);
                        } catch (RuntimeException e) {
                            try {
                                ToastUtil.makeText(cameraActivity, cameraActivity.getResources().getString(R.string.failed_to_adjust_exposure_compensation)).show();
                            } catch (Exception localException) {
                            }
                        }
                    }
                }
                cameraActivity.exposureSeekBar.setProgress(seekPosition);
            }
        }
    }
}
