/*
 * Tracks how the device is held through an OrientationEventListener, rounding each reading to a
 * quarter turn, and reads the open camera's facing from CameraController. The listener reports
 * nothing until it is enabled, so getOrientation returns 0 until the first reading arrives.
 */
package com.camera.function.main.effect.render.presenter;

import android.content.Context;
import android.view.OrientationEventListener;

import com.camera.function.main.camera.CameraController;

/**
 * Tells the effect filters how the device is held and which camera they draw, so face effects
 * and stickers stay upright.
 */
public class CameraPresenter {
    public boolean enabled;
    public int mode;
    public final OrientationEventListener orientationListener;

    private int orientation;

    public CameraPresenter(Context context) {
        orientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int degrees) {
                // A device lying flat reports ORIENTATION_UNKNOWN and keeps the last quarter turn.
                // As examples, 225 gives 270, and 315 rounds to 360, which % 360 turns into 0.
                if (degrees != ORIENTATION_UNKNOWN) {
                    // Rounded to the nearest quarter turn: 44 gives 0, 46 gives 90, 350 gives 0.
                    orientation = (degrees + 45) / 90 * 90 % 360;
                }
            }
        };
    }

    /** How far the device is turned from upright: 0, 90, 180 or 270 degrees. */
    public int getOrientation() {
        return orientation;
    }

    /** The facing (Camera.CameraInfo) of the open camera. */
    public int getCamera() {
        return CameraController.openedFacing;
    }
}
