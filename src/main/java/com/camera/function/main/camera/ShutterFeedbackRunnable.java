/*
 * Posted to the UI thread from the shutter callback when captures are not silent. It plays the
 * click sound, then forwards the shutter event to the controller's shutterCallback, if one is set.
 */
package com.camera.function.main.camera;

import android.media.MediaActionSound;

/**
 * Plays the shutter sound and tells the controller's shutter callback, which shows the flash
 * overlay, that a picture is being taken. Runs on the UI thread.
 */
public class ShutterFeedbackRunnable implements Runnable {
    /**
     * A single player shared by every instance. It is created on the first capture with sound and
     * kept for the life of the process.
     */
    private static MediaActionSound sound;

    private final CameraController controller;

    public ShutterFeedbackRunnable(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (sound == null) {
            sound = new MediaActionSound();
        }
        sound.play(MediaActionSound.SHUTTER_CLICK);
        if (controller.shutterCallback != null) {
            controller.shutterCallback.onShutter();
        }
    }
}
