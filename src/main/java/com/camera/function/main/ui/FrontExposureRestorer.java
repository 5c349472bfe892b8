/*
 * Posted with a seek value. run reaches the camera through cameraController2's controller, sets
 * the compensation relative to the minimum exposure while holding the controller's lock, and moves
 * exposureSeekBar to match. It then marks the LED button on and shows the exposure buttons.
 */
package com.camera.function.main.ui;

import com.camera.function.main.camera.CameraController;
import com.ralrilin.common.toast.ToastUtil;
import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * Applies an exposure seek position to the camera and shows the exposure controls. Nothing happens
 * if the preview or its controller is null. Null parameters skip the exposure change, but the
 * controls are still shown.
 */
final class FrontExposureRestorer implements Runnable {
    final int seekValue;
    final S20CameraMainActivity activity;

    FrontExposureRestorer(S20CameraMainActivity activity, int seekValue) {
        this.activity = activity;
        this.seekValue = seekValue;
    }

    @Override
    public final void run() {
        if (activity.cameraController2 != null) {
            CameraController controller = activity.cameraController2.cameraController;
            if (controller != null) {
                CameraController.CameraParameters params = controller.getCameraParameters();
                if (params != null) {
                    // A seek value of 0 is treated as 6, so the camera gets minExposure + 6 and
                    // the bar moves to 6. Any other value v sets minExposure + v; with minExposure
                    // -12 and v 3, that is -9.
                    if (seekValue == 0) {
                        // Holds the controller's lock, so the opened check and the set are not
                        // split by other code locking it.
                        synchronized (controller) {
                            if (controller.cameraOpened) {
                                try {
                                    controller.setExposureCompensation(params.minExposure + 6);
                                } catch (RuntimeException e) {
                                    try {
                                        ToastUtil.makeText(activity, activity.getResources().getString(R.string.failed_to_adjust_exposure_compensation)).show();
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                        // The bar moves even when the camera was closed or the set failed.
                        activity.exposureSeekBar.setProgress(6);
                    } else {
                        // The same locked check as above, with the seek value used unchanged.
                        synchronized (controller) {
                            if (controller.cameraOpened) {
                                try {
                                    controller.setExposureCompensation(params.minExposure + seekValue);
                                } catch (RuntimeException e) {
                                    try {
                                        ToastUtil.makeText(activity, activity.getResources().getString(R.string.failed_to_adjust_exposure_compensation)).show();
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                        activity.exposureSeekBar.setProgress(seekValue);
                    }
                }
                // These lines run whenever the controller exists, even when params was null and no
                // exposure was set.
                activity.ledButton.setSelected(true);
                activity.ledButton.setImageResource(R.drawable.ic_led_on);
                // 0 is View.VISIBLE and 4 is View.INVISIBLE. The lock button is hidden but keeps
                // its space, while the seek bar and the minus and plus buttons show.
                activity.exposureSeekBar.setVisibility(0);
                activity.exposureLockButton.setVisibility(4);
                activity.exposureLessButton.setVisibility(0);
                activity.exposurePlusButton.setVisibility(0);
            }
        }
    }
}
