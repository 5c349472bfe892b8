/*
 * Applies zoom from the take-photo button to the camera controller and shows the resulting ratio,
 * hiding the thumbnail and switch-camera button while zooming.
 */
package com.camera.function.main.ui;

import com.camera.function.main.camera.CameraController;
import com.camera.function.main.ui.module.TakePhotoButton;
import com.camera.function.main.util.ClickGuard;

/**
 * TakePhotoButton 的缩放监听器。
 * 负责处理变焦操作并更新UI。
 */
final class ZoomListener implements TakePhotoButton.OnZoomListener {
    final S20CameraMainActivity owner;

    ZoomListener(S20CameraMainActivity activity) {
        this.owner = activity;
    }

    public final void onZoom(float ratio) {
        CameraController cameraController = this.owner.cameraController2.cameraController;
        if (cameraController != null) {
            cameraController.setZoom(ratio);
            // The message shows the ratio read back from cameraController2, not the requested one.
            this.owner.showMessage("x " + ClickGuard.formatZoom(this.owner.cameraController2.getZoomRatio()));
        }
        // The views are hidden even when no camera controller exists.
        this.owner.thumbnailView.setVisibility(4);
        this.owner.switchCameraButton.setVisibility(4);
    }

    public final void onZoomEnd() {
        // The views are shown again only when controls are not hidden.
        if (!this.owner.controlsHidden) {
            this.owner.thumbnailView.setVisibility(0);
            this.owner.switchCameraButton.setVisibility(0);
        }
    }
}
