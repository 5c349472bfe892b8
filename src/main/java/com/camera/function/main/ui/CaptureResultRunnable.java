/*
 * Switches between the front and back camera while the live preview is hidden behind a blurred
 * still of the last frame. The current frame is read and processed first. The UI thread then shows
 * the still, queues the camera reopen on the GL thread, pauses the preview and enqueues
 * finishRunnable on the render queue. When finishRunnable runs, it rebuilds the exposure, flash
 * and pro-mode controls. It then waits five rendered frames and holds the still until at least
 * 1000 ms have passed since activity.captureStartTime. After that it restarts the preview, hides
 * the blur and re-applies colour-temperature, tilt and zoom-lens state.
 */
package com.camera.function.main.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.camera.function.main.camera.CameraController;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.indicator.IndicatorSettings;
import com.ss.galaxy.s10.camera.s10camera.R;

final class CaptureResultRunnable implements Runnable {
    final S20CameraMainActivity activity;
    /**
     * Only the values 0, 1 and 2 put the processed frame into the preview; any other mode leaves
     * the preview bitmap as it was, but the camera switch below still happens.
     */
    final int mode;

    CaptureResultRunnable(S20CameraMainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // The frame is read and processed here, before anything is posted to the UI thread, so the
        // still covering the preview comes from the camera being left, not the one being opened.
        activity.glRender.refreshFrame();
        
        Bitmap backgroundBitmap = activity.glRender.readFrameBitmap();
        
        Bitmap processedBitmap = activity.glRender.processBitmap(backgroundBitmap);
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // The blur view is made visible before the camera is touched and stays up until
                // one of the two restore paths at the end hides it again.
                activity.blurView.setVisibility(View.VISIBLE);
                if (mode == 0 || mode == 1) {
                    S20CameraMainActivity.setPreviewBitmap(activity, processedBitmap);
                } else if (mode == 2) {
                    S20CameraMainActivity.setPreviewBitmap(activity, processedBitmap);
                }
                GLRender renderer = activity.glRender;
                // This task and finishRunnable both go onto the same render queue, with
                // finishRunnable queued second.
                // The task opens the other camera.
                renderer.runOnGlThread(new Runnable() {
                    @Override
                    public final void run() {
                        // The direction is taken from the flag before releaseCamera runs. For
                        // example, if isFrontCamera is false, toFront becomes true and
                        // openCamera(1) is called; from the front camera, openCamera(0) is called.
                        boolean toFront = !renderer.isFrontCamera;
                        renderer.releaseCamera();
                        renderer.openCamera(toFront ? 1 : 0);
                    }
                });
                // The preview stays paused through the switch and is only resumed by
                // restartPreview in the restore paths, and only if cameraController2.controller is
                // non-null by then.
                activity.cameraController2.pausePreview();
                GLRender postRenderer = activity.glRender;
                // Queued on the render thread
                Runnable finishRunnable = new Runnable() {
                    @Override
                    public final void run() {
                        // finishRunnable itself only posts back to the UI thread, because every
                        // step that follows changes views or activity state.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                // Exposure and flash state is restored and the exposure control
                                // rebuilt for the newly opened camera before the pro-mode or flash
                                // buttons are refreshed from it.
                                S20CameraMainActivity.restoreExposureAndFlash(activity);
                                activity.setupExposureControl();
                                if (activity.isProModeVisible()) {
                                    activity.refreshCameraControls();
                                    activity.resetAllMenus();
                                    // The focus menu is hidden for the front camera and shown for
                                    // the back one, the same rule ControlsInitRunnable applies
                                    // when it first builds the controls.
                                    if (activity.glRender.isFrontCamera) {
                                        activity.focusLayout.setVisibility(View.GONE);
                                    } else {
                                        activity.focusLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                                // Flash buttons are only refreshed outside pro mode; inside pro
                                // mode, refreshCameraControls above handles the controls instead.
                                if (!activity.isProModeVisible()) {
                                    S20CameraMainActivity.updateFlashButtons(activity);
                                }
                                // The restore work waits for five frames from the new camera. The
                                // lines after this call run straight away, without waiting for
                                // those frames.
                                activity.glRender.runAfterFrames(5, new Runnable() {
                                    @Override
                                    public final void run() {
                                        // The still is kept on screen for at least one second in
                                        // total. For example, elapsed 300 ms posts the restore
                                        // with a 700 ms delay, while elapsed 1200 ms takes the
                                        // else branch and runs it without delay.
                                        long elapsed = System.currentTimeMillis() - activity.captureStartTime;
                                        if (elapsed < 1000L) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public final void run() {
                                                    activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                        @Override
                                                        public final void run() {
                                                            // The controller may be null, in which case only the
                                                            // restart is skipped and the rest of the restore
                                                            // still runs.
                                                            CameraController cameraController = activity.cameraController2.controller;
                                                            if (cameraController != null) {
                                                                cameraController.restartPreview();
                                                            }
                                                            // The UI is restored and the blur hidden only now,
                                                            // so the still covers the new camera's first frames
                                                            // until this point.
                                                            activity.uiController.restore();
                                                            activity.blurView.setVisibility(View.GONE);
                                                            if (!activity.isProModeVisible()) {
                                                                activity.onBeautyCameraChanged();
                                                            }
                                                            // Switching to the front camera with pro mode on
                                                            // leaves colour-temperature mode and sets
                                                            // colorTempPending. A later switch back to the rear
                                                            // camera sees the flag and enters the mode again.
                                                            // Front camera without pro mode clears the flag.
                                                            if (activity.glRender.isFrontCamera) {
                                                                if (S20CameraMainActivity.isProModeOn()) {
                                                                    activity.exitColorTemperatureMode();
                                                                    activity.colorTempPending = true;
                                                                } else {
                                                                    activity.colorTempPending = false;
                                                                }
                                                            } else if (activity.colorTempPending) {
                                                                activity.enterColorTemperatureMode();
                                                            }
                                                            // Tilt-shift is turned off now and on again 200 ms
                                                            // later. The delayed step re-checks
                                                            // cameraController2 for null, because the activity
                                                            // may have cleared it in between.
                                                            if (activity.isTiltShiftOn() && activity.cameraController2 != null) {
                                                                activity.cameraController2.setTiltShiftEnabled(false);
                                                                activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                                    @Override
                                                                    public final void run() {
                                                                        if (activity.cameraController2 != null) {
                                                                            activity.cameraController2.setTiltShiftEnabled(true);
                                                                        }
                                                                    }
                                                                }, 200L);
                                                            }
                                                            // Same off-then-on-after-200-ms sequence as
                                                            // tilt-shift, applied to the tilt-line effect.
                                                            if (activity.isTiltLineShift() && activity.cameraController2 != null) {
                                                                activity.cameraController2.setTiltLineEnabled(false);
                                                                activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                                    @Override
                                                                    public final void run() {
                                                                        if (activity.cameraController2 != null) {
                                                                            activity.cameraController2.setTiltLineEnabled(true);
                                                                        }
                                                                    }
                                                                }, 200L);
                                                            }
                                                            // Zoom-lens visibility is updated now and again in
                                                            // the 200 ms delayed task below.
                                                            activity.updateZoomLensVisibility();
                                                            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                                @Override
                                                                public final void run() {
                                                                    // Only in indicator mode 1: the pro_mode view is
                                                                    // made fully opaque, or, while pendingPreviewShow is
                                                                    // set, the camera icon is shown instead (if it
                                                                    // exists).
                                                                    if (IndicatorSettings.getMode() == 1) {
                                                                        if (!activity.pendingPreviewShow) {
                                                                            activity.findViewById(R.id.pro_mode).setAlpha(1.0F);
                                                                        } else if (activity.cameraIcon != null) {
                                                                            activity.cameraIcon.setVisibility(View.VISIBLE);
                                                                        }
                                                                    }
                                                                    activity.updateZoomLensVisibility();
                                                                }
                                                            }, 200L);
                                                        }
                                                    }, 1000L - elapsed);
                                                }
                                            });
                                            // Returning here keeps the delayed path and the
                                            // immediate path exclusive; exactly one restore
                                            // sequence runs per switch.
                                            return;
                                        } else {
                                            // Immediate restore for elapsed of 1000 ms or more. It
                                            // has the same steps as the delayed path, except that
                                            // it checks glRender for null before reading
                                            // isFrontCamera.
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public final void run() {
                                                    CameraController cameraController = activity.cameraController2.controller;
                                                    if (cameraController != null) {
                                                        cameraController.restartPreview();
                                                    }
                                                    activity.uiController.restore();
                                                    activity.blurView.setVisibility(View.GONE);
                                                    if (!activity.isProModeVisible()) {
                                                        activity.onBeautyCameraChanged();
                                                    }
                                                    if (activity.glRender != null) {
                                                        if (activity.glRender.isFrontCamera) {
                                                            if (S20CameraMainActivity.isProModeOn()) {
                                                                activity.exitColorTemperatureMode();
                                                                activity.colorTempPending = true;
                                                            } else {
                                                                activity.colorTempPending = false;
                                                            }
                                                        } else if (activity.colorTempPending) {
                                                            activity.enterColorTemperatureMode();
                                                        }
                                                    }
                                                    if (activity.isTiltShiftOn() && activity.cameraController2 != null) {
                                                        activity.cameraController2.setTiltShiftEnabled(false);
                                                        activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                            @Override
                                                            public final void run() {
                                                                if (activity.cameraController2 != null) {
                                                                    activity.cameraController2.setTiltShiftEnabled(true);
                                                                }
                                                            }
                                                        }, 200L);
                                                    }
                                                    if (activity.isTiltLineShift() && activity.cameraController2 != null) {
                                                        activity.cameraController2.setTiltLineEnabled(false);
                                                        activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                            @Override
                                                            public final void run() {
                                                                if (activity.cameraController2 != null) {
                                                                    activity.cameraController2.setTiltLineEnabled(true);
                                                                }
                                                            }
                                                        }, 200L);
                                                    }
                                                    activity.updateZoomLensVisibility();
                                                    activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                        @Override
                                                        public final void run() {
                                                            if (IndicatorSettings.getMode() == 1) {
                                                                if (!activity.pendingPreviewShow) {
                                                                    activity.findViewById(R.id.pro_mode).setAlpha(1.0F);
                                                                } else if (activity.cameraIcon != null) {
                                                                    activity.cameraIcon.setVisibility(View.VISIBLE);
                                                                }
                                                            }
                                                            activity.updateZoomLensVisibility();
                                                        }
                                                    }, 200L);
                                                }
                                            });
                                            return;
                                        }
                                    }
                                }, null);
                                // Video-size options, filter layout alignment, size ratio and size
                                // icons are refreshed while the five-frame wait is still pending,
                                // not after it.
                                S20CameraMainActivity.updateVideoSizeOptions(activity);
                                activity.alignFilterLayout();
                                S20CameraMainActivity.updateVideoSizeRatio(activity);
                                activity.updateVideoSizeIcons();
                            }
                        });
                    }
                };
                // finishRunnable is only enqueued here, after the camera-open task was handed to
                // runOnGlThread above.
                postRenderer.renderQueue.enqueue(finishRunnable);
            }
        });
    }
}
