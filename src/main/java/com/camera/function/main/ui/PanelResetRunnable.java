/*
 * When run, it passes control straight back to the screen's collapseFilterPanel.
 */
package com.camera.function.main.ui;

/**
 * Runs once the panels told to close by resetPanels have closed: the camera controls they covered
 * are shown again.
 */
final class PanelResetRunnable implements Runnable {
    final S20CameraMainActivity mainActivity;

    PanelResetRunnable(S20CameraMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void run() {
        mainActivity.collapseFilterPanel();
    }
}
