package com.camera.function.main.ui;

import com.camera.function.main.camera.CameraController;
import com.ralrilin.common.toast.ToastUtil;
import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * Runs an exposure step while a long press is held; position 0 is treated as a step of 4, any
 * other position is used as its own step.
 */
final class RearExposureRestorer implements Runnable {
	final S20CameraMainActivity val$activity;
	final int val$position;

	RearExposureRestorer(S20CameraMainActivity activity, int i) {
		this.val$activity = activity;
		this.val$position = i;
	}

	@Override
	public void run() {
		if (val$activity.cameraController2 != null) {
			CameraController cameraController = val$activity.cameraController2.cameraController;
			CameraController.CameraParameters parameters = null;
			// parameters stays null when the controller is null, so the check below also keeps the
			// synchronized block off a null lock.
			if (cameraController != null) {
				parameters = cameraController.getParameters();
			}
			if (parameters != null && val$activity.longPressActive) {
				int max;
				if (val$position == 0) {
					max = 4;
					synchronized (cameraController) {
						if (cameraController.isReady) {
							try {
								// The step is added to the current compensation. For example, step
								// 2 with a current value of -4 sets -2.
								cameraController.setExposureCompensation(max + parameters.exposureCompensation);
							} catch (RuntimeException e) {
								// A failed adjustment only shows a toast, and a toast failure is
								// ignored.
								try {
									ToastUtil.makeText(val$activity, val$activity.getResources().getString(R.string.failed_to_adjust_exposure_compensation)).show();
								} catch (Exception localException) {
								}
							}
						}
					}
					val$activity.exposureSeekBar.setProgress(4);
					return;
				}
				max = val$position;
				synchronized (cameraController) {
					if (cameraController.isReady) {
					    try {
						cameraController.setExposureCompensation(max + parameters.exposureCompensation);
					    } catch (RuntimeException e) {
						try {
						    ToastUtil.makeText(val$activity, val$activity.getResources().getString(R.string.failed_to_adjust_exposure_compensation)).show();
						} catch (Exception localException) {
						}
					    }
					}
				}
				val$activity.exposureSeekBar.setProgress(val$position);
			}
		}
	}
}
