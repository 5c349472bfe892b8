/*
 * Reads collageVisible when it runs, not when it was posted, so the flash button matches whatever
 * collage state the screen has by then.
 */
package com.camera.function.main.ui;

import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * Sets the flash button once the camera has settled after a collage layout was chosen: while the
 * collage shows, flash stays unusable and the button unclickable; otherwise the stored flash mode
 * comes back.
 */
final class FlashIconResetTask implements Runnable {
    final S20CameraMainActivity activity;

    FlashIconResetTask(S20CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // On a screen without the flash button, neither branch runs.
        if (activity.flashButton == null) {
            return;
        }
        if (activity.collageVisible) {
            activity.flashButton.setImageResource(R.drawable.ic_flash_useless);
            activity.flashButton.setClickable(false);
        } else {
            activity.restoreFlashMode();
        }
    }
}
