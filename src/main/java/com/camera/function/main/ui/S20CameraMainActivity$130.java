package com.camera.function.main.ui;

import com.camera.function.main.ui.module.TakePhotoButton;
import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * Swaps the shutter artwork on press and release. Both methods must stay paired: each pressed
 * drawable has a released one behind the same branch conditions.
 */
final class S20CameraMainActivity$130 implements TakePhotoButton.PressStateListener
{
    final S20CameraMainActivity mainActivity;
    
    S20CameraMainActivity$130(final S20CameraMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    
    @Override
    public final void onShutterPressed() {
        // With hdrActive the record artwork is used, and isSetupB picks the end variant. Otherwise
        // the photo artwork is used.
        if (this.mainActivity.hdrActive) {
            if (this.mainActivity.isSetupB) {
                // Ratios above 1.8 take the _s8 drawables.
                if (S20CameraMainActivity.screenAspectRatio > 1.8) {
                    this.mainActivity.shutterButton.setImageResource(R.drawable.ic_record_end_pressed_s8);
                }
                else {
                    this.mainActivity.shutterButton.setImageResource(R.drawable.ic_record_end_pressed);
                }
            }
            else if (S20CameraMainActivity.screenAspectRatio > 1.8) {
                this.mainActivity.shutterButton.setImageResource(R.drawable.ic_record_pressed_s8);
            }
            else {
                this.mainActivity.shutterButton.setImageResource(R.drawable.ic_record_pressed);
            }
        }
        else if (S20CameraMainActivity.screenAspectRatio > 1.8) {
            this.mainActivity.shutterButton.setImageResource(R.drawable.ic_take_photo_pressed_s8);
        }
        else {
            this.mainActivity.shutterButton.setImageResource(R.drawable.ic_take_photo_pressed);
        }
    }
    
    @Override
    public final void onShutterReleased() {
        if (this.mainActivity.hdrActive) {
            if (this.mainActivity.isSetupB) {
                if (S20CameraMainActivity.screenAspectRatio > 1.8) {
                    this.mainActivity.shutterButton.setImageResource(R.drawable.ic_record_end_s8);
                }
                else {
                    this.mainActivity.shutterButton.setImageResource(R.drawable.ic_record_end);
                }
            }
            else if (S20CameraMainActivity.screenAspectRatio > 1.8) {
                this.mainActivity.shutterButton.setImageResource(R.drawable.ic_record_s8);
            }
            else {
                this.mainActivity.shutterButton.setImageResource(R.drawable.ic_record);
            }
        }
        else if (S20CameraMainActivity.screenAspectRatio > 1.8) {
            this.mainActivity.shutterButton.setImageResource(R.drawable.ic_take_photo_s8);
        }
        else {
            this.mainActivity.shutterButton.setImageResource(R.drawable.ic_take_photo);
        }
    }
}
