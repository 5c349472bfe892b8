/*
 * Reports whether a front/rear camera switch is still running by reading CameraPreview's static
 * switchingCamera flag, so buttons can refuse input until it ends.
 */
package com.camera.function.main.util;

import android.content.Context;

import com.camera.function.main.glessential.CameraPreview;

/**
 * Camera state that the camera screen's buttons check.
 */
public class CameraUtils {
    /** A switch between the front and rear cameras is still running. */
    public static boolean isCameraBusy(Context context) {
        return CameraPreview.switchingCamera;
    }
}
