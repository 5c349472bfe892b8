package com.camera.function.main.ui;

import android.view.View;

import androidx.room.R;

final class S20CameraMainActivity$137 implements View.OnClickListener
{
    final S20CameraMainActivity mainActivity;
    
    S20CameraMainActivity$137(final S20CameraMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    
    @Override
    public final void onClick(final View view) {
        // The button's selected state is the lock flag: an unselected click locks, a selected
        // click unlocks.
        if (!this.mainActivity.exposureLockButton.isSelected()) {
            this.mainActivity.exposureLockButton.setImageResource(R.id.text);
            this.mainActivity.exposureLockButton.setSelected(true);
            // Both branches hide the same three views. Only the unlocked-controls path first
            // cancels a pending controls hide.
            if (!this.mainActivity.glRender.controlsLocked) {
                if (this.mainActivity.isControlsHidePending()) {
                    this.mainActivity.cancelControlsHide();
                }
                this.mainActivity.exposureSeekBar.setVisibility(4);
                this.mainActivity.brightnessIconLow.setVisibility(4);
                this.mainActivity.bottomImageView.setVisibility(4);
            }
            else {
                this.mainActivity.exposureSeekBar.setVisibility(4);
                this.mainActivity.brightnessIconLow.setVisibility(4);
                this.mainActivity.bottomImageView.setVisibility(4);
            }
            this.mainActivity.cameraController2.lockExposure();
            this.mainActivity.showMessage(this.mainActivity.getResources().getString(com.ss.galaxy.s10.camera.s10camera.R.string.exposure_lock));
        }
        else {
            this.mainActivity.unlockExposure();
        }
    }
}
