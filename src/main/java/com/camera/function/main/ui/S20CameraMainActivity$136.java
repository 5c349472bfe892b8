package com.camera.function.main.ui;

/**
 * Forwards the floating button tap to the activity with no checks of its own.
 */
final class S20CameraMainActivity$136 implements FloatingCameraButton.OnFloatingClickListener
{
    final S20CameraMainActivity mainActivity;
    
    S20CameraMainActivity$136(final S20CameraMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    
    @Override
    public final void onFloatingButtonClick() {
        this.mainActivity.handleFloatingButtonClick();
    }
}
