package com.camera.function.main.ui;

import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * Shows the shutter, thumbnail, switch and bottom bar again, skipping any not yet created. The
 * indicator layout is fetched by id on each run.
 */
final class S20CameraMainActivity$138 implements Runnable
{
    final S20CameraMainActivity mainActivity;
    
    S20CameraMainActivity$138(final S20CameraMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    
    @Override
    public final void run() {
        if (this.mainActivity.shutterButton != null) {
            this.mainActivity.shutterButton.setVisibility(0);
        }
        if (this.mainActivity.thumbnailView != null) {
            this.mainActivity.thumbnailView.setVisibility(0);
        }
        if (this.mainActivity.switchCameraButton != null) {
            this.mainActivity.switchCameraButton.setVisibility(0);
        }
        if (this.mainActivity.bottomBar != null) {
            this.mainActivity.bottomBar.setVisibility(0);
        }
        this.mainActivity.findViewById(R.id.indicator_layout).setVisibility(0);
    }
}
