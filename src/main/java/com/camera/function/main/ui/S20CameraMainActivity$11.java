package com.camera.function.main.ui;

import com.camera.function.main.camera.CameraController;

/**
 * Applies the chosen flash mode only if the mode is supported and a controller exists.
 */
final class S20CameraMainActivity$11 implements Runnable {
	final S20CameraMainActivity val$activity;

	S20CameraMainActivity$11(S20CameraMainActivity activity) {
		this.val$activity = activity;
	}

	@Override
	public void run() {
		if (val$activity.cameraController2 != null && val$activity.cameraController2.isFlashModeSupported(val$activity.flashMode)) {
			CameraController cameraController = val$activity.cameraController2.cameraController;
			if (cameraController != null) {
				cameraController.setFlashMode(val$activity.flashMode);
			}
		}
	}
}
