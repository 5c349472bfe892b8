/*
 * Holds the open android.hardware.Camera and answers questions about it in the app's own terms.
 * getParameters turns the device's exposure compensation limits and current index into a
 * CameraParameters snapshot. The flash methods translate the app's flash names into the device's
 * names and set a mode only when the camera lists it. Every method checks for a null camera, so
 * callers can use them while no camera is open.
 */
package com.camera.function.main.camera;

import android.hardware.Camera;

import java.util.List;

/**
 * An open android.hardware.Camera, spoken to in the app's own names: the flash modes
 * "flash_off", "flash_auto", "flash_on" and "flash_torch", and the exposure facts.
 */
public class CameraDevice {
    /** The open camera, or null while none is open. */
    public Camera camera;

    /** The device's exposure compensation facts at one moment. */
    public static class CameraParameters {
        /**
         * Derived from the limits. It is false only when both limits are 0.
         */
        public boolean supportsExposureCompensation;
        public int minExposure;
        public int maxExposure;
        /** The current compensation index. */
        public int exposureCompensation;
        /** The lowest compensation index, where the exposure seek bar's progress 0 sits. */
        public int exposureIndex;
    }

    /** The exposure facts, or null while no camera is open. */
    public CameraParameters getParameters() {
        if (camera == null) {
            return null;
        }
        Camera.Parameters parameters = camera.getParameters();
        CameraParameters result = new CameraParameters();
        result.minExposure = parameters.getMinExposureCompensation();
        result.maxExposure = parameters.getMaxExposureCompensation();
        // Devices without compensation report 0 for both ends.
        result.supportsExposureCompensation = result.minExposure != 0 || result.maxExposure != 0;
        result.exposureCompensation = parameters.getExposureCompensation();
        // Copied from minExposure, so it is the index that progress 0 corresponds to.
        result.exposureIndex = result.minExposure;
        return result;
    }

    /** getParameters under the name the front exposure restore calls. */
    public CameraParameters getCameraParameters() {
        return getParameters();
    }

    /** The device's name for an app flash mode, or null for a name that is none. */
    static String deviceFlashMode(String mode) {
        // A switch on a String throws NullPointerException for null, so mode must not be null. Any
        // other unknown name maps to null.
        switch (mode) {
            case "flash_off":
                return Camera.Parameters.FLASH_MODE_OFF;
            case "flash_auto":
                return Camera.Parameters.FLASH_MODE_AUTO;
            case "flash_on":
                return Camera.Parameters.FLASH_MODE_ON;
            case "flash_torch":
                return Camera.Parameters.FLASH_MODE_TORCH;
            default:
                return null;
        }
    }

    /** The open camera lists the flash mode; a camera without a flash supports none. */
    public boolean supportsFlashMode(String mode) {
        if (camera == null) {
            return false;
        }
        String deviceMode = deviceFlashMode(mode);
        List<String> modes = camera.getParameters().getSupportedFlashModes();
        // False for an unknown app name or a camera reporting no flash modes. A null list means no
        // flash is available.
        return deviceMode != null && modes != null && modes.contains(deviceMode);
    }

    /** Sets the flash mode when the camera supports it, and leaves it as it is otherwise. */
    public void setFlashMode(String mode) {
        if (supportsFlashMode(mode)) {
            // Reached only when supportsFlashMode is true, so the camera is open and the mapped
            // name is not null.
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(deviceFlashMode(mode));
            camera.setParameters(parameters);
        }
    }
}
