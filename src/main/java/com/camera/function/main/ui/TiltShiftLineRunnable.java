/*
 * Holds the camera screen and, when run, refreshes the effect panel and resets the more menu, but
 * only while the linear tilt shift is still chosen.
 */
package com.camera.function.main.ui;

/**
 * Two seconds after the linear tilt shift is chosen in the more menu, the menu shows the new state
 * and closes, as it does at once for the radial tilt shift; nothing happens if the tilt shift has
 * changed meanwhile.
 */
final class TiltShiftLineRunnable implements Runnable {
    final S20CameraMainActivity activity;

    TiltShiftLineRunnable(S20CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Calling equals on the constant also returns false, without throwing, if slot 7 holds
        // null.
        if ("tilt_line_shift".equals(activity.effectNames.get(7))) {
            activity.effectPanel.refresh();
            activity.resetMoreMenu();
        }
    }
}
