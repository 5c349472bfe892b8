/*
 * Wraps the CameraController given at construction and forwards calls to it. mode is only stored
 * here, and reset sets it to 0 before resetting focus.
 */
package com.camera.function.main.engine;

import com.camera.function.main.camera.CameraController;

/**
 * Brings the device camera back in line with the camera screen's mode.
 */
public class CameraHelper {
    /** The capture mode the settings were applied for; 0 is the plain photo mode. */
    public int mode;

    private final CameraController device;

    public CameraHelper(CameraController device) {
        this.device = device;
    }

    /** Applies the stored pro-mode settings to the device again. */
    public void refresh() {
        device.updateParameters();
    }

    /** Back to the plain mode, focusing on the whole frame. */
    public void reset() {
        mode = 0;
        device.resetFocus();
    }
}
