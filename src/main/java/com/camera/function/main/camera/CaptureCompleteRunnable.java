/*
 * Delayed task posted by savePicture; it calls completeCapture so the preview resumes before the
 * save finishes.
 */
package com.camera.function.main.camera;

/**
 * Ends a capture shortly after its shutter feedback.
 */
public class CaptureCompleteRunnable implements Runnable {
    private final CameraController controller;

    public CaptureCompleteRunnable(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.completeCapture();
    }
}
