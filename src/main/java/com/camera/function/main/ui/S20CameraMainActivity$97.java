package com.camera.function.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.indicator.IndicatorView;
import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * Handles the indicator's mode and ratio choices. Both handlers do nothing unless
 * IndicatorState.enabled is set, so callbacks that arrive while the indicator is disabled are
 * dropped.
 */
final class S20CameraMainActivity$97 implements IndicatorView.OnModeChangeListener {
    final S20CameraMainActivity activity;

    S20CameraMainActivity$97(S20CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onModeChanged(int mode) {
        if (IndicatorState.enabled) {
            switch (mode) {
                // Modes 0 and 1 hide the bottom controls with INVISIBLE rather than GONE, so the
                // controls keep their layout space.
                case 0:
                    if (activity.ratioButton != null) {
                        activity.ratioButton.setVisibility(View.GONE);
                    }

                    if (activity.bottomControls != null) {
                        activity.bottomControls.setVisibility(View.INVISIBLE);
                    }

                    if (activity.hdrActive) {
                        S20CameraMainActivity.resetHdrState(activity);
                    }
                    break;
                case 1:
                    // Mode 1 differs from mode 0 only in resetting the colour temperature button
                    // first.
                    activity.resetColorTemperatureButton();
                    if (activity.ratioButton != null) {
                        activity.ratioButton.setVisibility(View.GONE);
                    }

                    if (activity.bottomControls != null) {
                        activity.bottomControls.setVisibility(View.INVISIBLE);
                    }

                    if (activity.hdrActive) {
                        S20CameraMainActivity.resetHdrState(activity);
                    }
                    break;
                case 2:
                    // Modes 2 to 5 share this block. Open controls are hidden and 1x is marked as
                    // the selected zoom on both the rear and front rows. The other zoom buttons
                    // lose their backgrounds, because resource id 0 clears a background.
                    if (activity.isControlsVisible()) {
                        activity.hideControls();
                    }

                    activity.resetColorTemperatureButton();
                    if (activity.ratioButton != null) {
                        activity.ratioButton.setVisibility(View.GONE);
                    }

                    activity.rearZoom1xView.setImageResource(R.drawable.ic_rear_camera_faous_1x_select);
                    activity.rearZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
                    activity.rearZoom2xView.setImageResource(R.drawable.ic_rear_camera_faous_2x);
                    activity.rearZoom2xView.setBackgroundResource(0);
                    activity.rearZoom3xView.setImageResource(R.drawable.ic_rear_camera_faous_3x);
                    activity.rearZoom3xView.setBackgroundResource(0);
                    activity.frontZoom1xView.setImageResource(R.drawable.ic_front_camera_faous_1x_select);
                    activity.frontZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
                    activity.frontZoom2xView.setImageResource(R.drawable.ic_front_camera_faous_2x);
                    activity.frontZoom2xView.setBackgroundResource(0);
                    // The bottom controls come back only when they are not hidden and the LED
                    // button is not selected. When bottomControls is null this step is skipped.
                    if (activity.bottomControls != null && !activity.controlsHidden && !activity.ledButton.isSelected()) {
                        activity.bottomControls.setVisibility(View.VISIBLE);
                    }

                    // Mode 2 always uses the square zoom background, whatever video size is saved.
                    if (activity.rearZoomLayout != null) {
                        activity.rearZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_square_bg);
                    }

                    if (activity.frontZoomLayout != null) {
                        activity.frontZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_square_bg);
                    }

                    if (activity.hdrActive) {
                        S20CameraMainActivity.resetHdrState(activity);
                    }
                    break;
                case 3:
                    if (activity.isControlsVisible()) {
                        activity.hideControls();
                    }

                    // Mode 3 is the only mode that shows the ratio button.
                    if (activity.ratioButton != null) {
                        activity.ratioButton.setVisibility(View.VISIBLE);
                    }

                    activity.rearZoom1xView.setImageResource(R.drawable.ic_rear_camera_faous_1x_select);
                    activity.rearZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
                    activity.rearZoom2xView.setImageResource(R.drawable.ic_rear_camera_faous_2x);
                    activity.rearZoom2xView.setBackgroundResource(0);
                    activity.rearZoom3xView.setImageResource(R.drawable.ic_rear_camera_faous_3x);
                    activity.rearZoom3xView.setBackgroundResource(0);
                    activity.frontZoom1xView.setImageResource(R.drawable.ic_front_camera_faous_1x_select);
                    activity.frontZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
                    activity.frontZoom2xView.setImageResource(R.drawable.ic_front_camera_faous_2x);
                    activity.frontZoom2xView.setBackgroundResource(0);
                    if (activity.bottomControls != null && !activity.controlsHidden && !activity.ledButton.isSelected()) {
                        activity.bottomControls.setVisibility(View.VISIBLE);
                    }

                    // Mode 3 always uses the non-square zoom background.
                    if (activity.rearZoomLayout != null) {
                        activity.rearZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_bg);
                    }

                    if (activity.frontZoomLayout != null) {
                        activity.frontZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_bg);
                    }

                    if (activity.hdrActive) {
                        S20CameraMainActivity.resetHdrState(activity);
                    }

                    // Modes 3 and 4 resume a recording that was still pending when the mode
                    // changed.
                    if (activity.recordPending) {
                        S20CameraMainActivity.resumeRecording(activity);
                    }
                    break;
                case 4:
                    if (activity.isControlsVisible()) {
                        activity.hideControls();
                    }

                    if (activity.ratioButton != null) {
                        activity.ratioButton.setVisibility(View.GONE);
                    }

                    activity.rearZoom1xView.setImageResource(R.drawable.ic_rear_camera_faous_1x_select);
                    activity.rearZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
                    activity.rearZoom2xView.setImageResource(R.drawable.ic_rear_camera_faous_2x);
                    activity.rearZoom2xView.setBackgroundResource(0);
                    activity.rearZoom3xView.setImageResource(R.drawable.ic_rear_camera_faous_3x);
                    activity.rearZoom3xView.setBackgroundResource(0);
                    activity.frontZoom1xView.setImageResource(R.drawable.ic_front_camera_faous_1x_select);
                    activity.frontZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
                    activity.frontZoom2xView.setImageResource(R.drawable.ic_front_camera_faous_2x);
                    activity.frontZoom2xView.setBackgroundResource(0);
                    if (activity.bottomControls != null && !activity.controlsHidden && !activity.ledButton.isSelected()) {
                        activity.bottomControls.setVisibility(View.VISIBLE);
                    }

                    // The square background is chosen when either the front or the rear saved
                    // video size is "video_size_1_1". The defaults are "video_size_hd" for front
                    // and "video_size_fhd" for rear, so with nothing stored the non-square
                    // background is used.
                    if (!PreferenceManager.getDefaultSharedPreferences(activity).getString("front_camera_video_size", "video_size_hd").equals("video_size_1_1") && !PreferenceManager.getDefaultSharedPreferences(activity).getString("rear_camera_video_size", "video_size_fhd").equals("video_size_1_1")) {
                        if (activity.rearZoomLayout != null) {
                            activity.rearZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_bg);
                        }

                        if (activity.frontZoomLayout != null) {
                            activity.frontZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_bg);
                        }
                    } else {
                        if (activity.rearZoomLayout != null) {
                            activity.rearZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_square_bg);
                        }

                        if (activity.frontZoomLayout != null) {
                            activity.frontZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_square_bg);
                        }
                    }

                    if (!activity.hdrActive) {
                        S20CameraMainActivity.resetHdrState(activity);
                    }

                    // Switching to mode 4 or 5 closes an open collage. Its indicator is hidden,
                    // the view is reset and the controller's collage mode is set back to 0.
                    if (activity.collageVisible) {
                        activity.collageIndicator.setVisibility(View.GONE);
                        S20CameraMainActivity.resetCollageView(activity);
                        activity.cameraController2.setCollageMode(0);
                    }

                    if (activity.recordPending) {
                        S20CameraMainActivity.resumeRecording(activity);
                    }
                    break;
                case 5:
                    if (activity.isControlsVisible()) {
                        activity.hideControls();
                    }

                    if (activity.ratioButton != null) {
                        activity.ratioButton.setVisibility(View.GONE);
                    }

                    activity.rearZoom1xView.setImageResource(R.drawable.ic_rear_camera_faous_1x_select);
                    activity.rearZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
                    activity.rearZoom2xView.setImageResource(R.drawable.ic_rear_camera_faous_2x);
                    activity.rearZoom2xView.setBackgroundResource(0);
                    activity.rearZoom3xView.setImageResource(R.drawable.ic_rear_camera_faous_3x);
                    activity.rearZoom3xView.setBackgroundResource(0);
                    activity.frontZoom1xView.setImageResource(R.drawable.ic_front_camera_faous_1x_select);
                    activity.frontZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
                    activity.frontZoom2xView.setImageResource(R.drawable.ic_front_camera_faous_2x);
                    activity.frontZoom2xView.setBackgroundResource(0);
                    if (activity.bottomControls != null && !activity.controlsHidden && !activity.ledButton.isSelected()) {
                        activity.bottomControls.setVisibility(View.VISIBLE);
                    }

                    if (!PreferenceManager.getDefaultSharedPreferences(activity).getString("front_camera_video_size", "video_size_hd").equals("video_size_1_1") && !PreferenceManager.getDefaultSharedPreferences(activity).getString("rear_camera_video_size", "video_size_fhd").equals("video_size_1_1")) {
                        if (activity.rearZoomLayout != null) {
                            activity.rearZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_bg);
                        }

                        if (activity.frontZoomLayout != null) {
                            activity.frontZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_bg);
                        }
                    } else {
                        if (activity.rearZoomLayout != null) {
                            activity.rearZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_square_bg);
                        }

                        if (activity.frontZoomLayout != null) {
                            activity.frontZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_square_bg);
                        }
                    }

                    if (!activity.hdrActive) {
                        S20CameraMainActivity.resetHdrState(activity);
                    }

                    if (activity.collageVisible) {
                        activity.collageIndicator.setVisibility(View.GONE);
                        S20CameraMainActivity.resetCollageView(activity);
                        activity.cameraController2.setCollageMode(0);
                    }

                    // The GL renderer is released before the preview is stopped and restarted. HDR
                    // state is reset only after the restart.
                    if (activity.isSetupB) {
                        if (activity.isSetupB) {
                            activity.glRender.release();
                            activity.enableMoreButton();
                        }

                        S20CameraMainActivity.stopPreview(activity);
                        S20CameraMainActivity.restartPreview(activity);
                        S20CameraMainActivity.resetHdrState(activity);
                    }
                    break;
                default:
                    break;
            }

            // The follow-up goes through the handler even with a 0 ms delay. It therefore runs
            // after this callback returns and after any messages already queued, and it receives
            // the raw mode value, including values outside 0 to 5.
            activity.handler.postDelayed(new S20CameraMainActivity$97$1(this, mode), 0L);
        }
    }

    @Override
    public final void onRatioSelected(int ratio) {
        if (IndicatorState.enabled) {
            switch (ratio) {
                case 0:
                    if (activity.hdrActive) {
                        S20CameraMainActivity.resetHdrState(activity);
                    }

                    S20CameraMainActivity.applyRatio(activity, "4x3");
                    S20CameraApplication.fullFrameEnabled = false;
                    S20CameraApplication.wideFrameEnabled = false;
                    S20CameraMainActivity.applyStandardMode(activity);
                    break;
                case 1:
                    if (activity.hdrActive) {
                        S20CameraMainActivity.resetHdrState(activity);
                    }

                    S20CameraMainActivity.applyRatio(activity, "4x3");
                    S20CameraApplication.fullFrameEnabled = false;
                    S20CameraApplication.wideFrameEnabled = false;
                    S20CameraMainActivity.applyWideMode(activity);
                    break;
                case 2:
                    if (activity.hdrActive) {
                        S20CameraMainActivity.resetHdrState(activity);
                    }

                    // Only the 1x1 choice also sets the aspect ratio on cameraController2
                    // directly, and it does so before applyRatio.
                    activity.cameraController2.setAspectRatio("1x1");
                    S20CameraMainActivity.applyRatio(activity, "1x1");
                    S20CameraApplication.fullFrameEnabled = false;
                    S20CameraApplication.wideFrameEnabled = false;
                    S20CameraMainActivity.applySquareMode(activity);
                    break;
                case 3:
                    if (activity.hdrActive) {
                        S20CameraMainActivity.resetHdrState(activity);
                    }

                    S20CameraMainActivity.applyRatio(activity, "4x3");
                    S20CameraApplication.fullFrameEnabled = false;
                    S20CameraApplication.wideFrameEnabled = false;
                    S20CameraMainActivity.applyFullMode(activity);
                    break;
                case 4:
                    if (!activity.hdrActive) {
                        S20CameraMainActivity.resetHdrState(activity);
                    }

                    // The ratio name is whatever currentRatioName reports, so the existing ratio
                    // is kept.
                    S20CameraMainActivity.applyRatio(activity, S20CameraMainActivity.currentRatioName(activity));
                    S20CameraApplication.fullFrameEnabled = true;
                    S20CameraApplication.wideFrameEnabled = false;
                    S20CameraMainActivity.applyFullFrameMode(activity);
                    break;
                case 5:
                    if (!activity.hdrActive) {
                        S20CameraMainActivity.resetHdrState(activity);
                    }

                    S20CameraMainActivity.applyRatio(activity, S20CameraMainActivity.currentRatioName(activity));
                    // Both static flags are written before the apply call runs.
                    S20CameraApplication.wideFrameEnabled = true;
                    S20CameraApplication.fullFrameEnabled = false;
                    S20CameraMainActivity.applyWideFrameMode(activity);
                    break;
                default:
                    break;
            }
        }
    }
}
