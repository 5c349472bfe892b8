/*
 * Lowers the calling thread to Android's background priority (10), then prepares the camera UI for
 * the activity on that same thread.
 */
package com.camera.function.main.ui;

import android.os.Process;

final class ThreadPriorityRunnable implements Runnable {
    final S20CameraMainActivity activity;

    ThreadPriorityRunnable(S20CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Process.setThreadPriority(10);
        S20CameraMainActivity.prepareCameraUi(activity);
    }
}
