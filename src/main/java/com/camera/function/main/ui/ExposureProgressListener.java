/*
 * Applies exposure-slider moves to the camera. The slider reports an EV value, which is matched
 * against each step (startIndex + i) × exposureStep for i from 0 to stepCount. On a match, the
 * step index is sent as the exposure compensation and the rounded EV is shown in both labels. A
 * clear-label task is then scheduled.
 */
package com.camera.function.main.ui;

import com.camera.function.main.ui.seekbar.BubbleSeekBar;

final class ExposureProgressListener implements BubbleSeekBar.ProgressListener {
    final S20CameraMainActivity activity;
    final int stepCount;
    final int startIndex;

    ExposureProgressListener(S20CameraMainActivity activity, int stepCount, int startIndex) {
        this.activity = activity;
        this.stepCount = stepCount;
        this.startIndex = startIndex;
    }

    @Override
    public final void onProgressChanged(float currentProgress) {
        for (int i = 0; i <= stepCount; i++) {
            try {
                if (activity.cameraController2 != null) {
                    // Check whether the progress matches the exposure step at this index
                    if (Math.abs(currentProgress - ((startIndex + i) * activity.cameraController2.exposureStep)) < 0.01f) {
                        // The controller receives the step index, not the EV. For example, with
                        // exposureStep 0.5 and startIndex -4, progress -1.0 matches i=2, and
                        // setExposureCompensation(-2) is called.
                        activity.cameraController2.controller.setExposureCompensation(startIndex + i);
                        String evString = String.valueOf(S20CameraMainActivity.roundToOneDecimal((startIndex + i) * activity.cameraController2.exposureStep));
                        // Zero is shown as "0" rather than "0.0", matching the "0" that
                        // ControlsInitRunnable writes into the exposure label.
                        if (evString.equals("0.0")) {
                            evString = "0";
                        }
                        if (activity.exposureLabel != null) {
                            activity.exposureLabel.setText(evString);
                        }
                        if (activity.hintText != null) {
                            activity.hintText.setText(evString);
                        }
                    }
                }
            } catch (Exception e) {
                // ignored
            }
        }
        // Runs after every progress change, whether or not a step matched.
        activity.scheduleHint(activity.new ClearLabelTask((byte) 0));
    }
}
