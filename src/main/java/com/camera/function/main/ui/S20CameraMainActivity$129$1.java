package com.camera.function.main.ui;

/**
 * Deferred stop posted by the shutter release. It repeats the immediate stop steps, and the
 * controller is checked again because this runs later.
 */
final class S20CameraMainActivity$129$1 implements Runnable
{
    final S20CameraMainActivity$129 shutterListener;
    
    S20CameraMainActivity$129$1(final S20CameraMainActivity$129 shutterListener) {
        this.shutterListener = shutterListener;
    }
    
    @Override
    public final void run() {
        S20CameraMainActivity.access$35400();
        this.shutterListener.mainActivity.cancelCountdown();
        this.shutterListener.mainActivity.resetProgressBar();
        if (this.shutterListener.mainActivity.cameraController2 != null) {
            this.shutterListener.mainActivity.cameraController2.stopRecording();
            this.shutterListener.mainActivity.enableMoreButton();
        }
    }
}
