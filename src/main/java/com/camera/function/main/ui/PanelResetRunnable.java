package com.camera.function.main.ui;

/**
 * Runs once the panels told to close by resetPanels have closed: the camera controls they covered
 * are shown again.
 */
final class PanelResetRunnable implements Runnable {
    final S20CameraMainActivity activity;

    PanelResetRunnable(S20CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showControls();
    }
}
