/*
 * Holds the camera screen and, when run, resets the timer and progress ring before it stops the
 * recording.
 */
package com.camera.function.main.ui;

/**
 * The deferred stop of a recording released too early or too late: the same steps as the
 * immediate stop in stopVideoRecording, run when the short clip has reached its minimum length.
 */
final class StopRecordingRunnable implements Runnable {
    final S20CameraMainActivity activity;

    StopRecordingRunnable(S20CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.stopRecordTimer();
        activity.resetProgressBar();
        // When the controller is null, only the timer and ring are reset, and onRecordingStopped
        // is not called.
        if (activity.cameraController2 != null) {
            activity.cameraController2.stopRecording();
            activity.onRecordingStopped();
        }
    }
}
