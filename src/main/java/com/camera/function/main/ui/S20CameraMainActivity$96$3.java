package com.camera.function.main.ui;

import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.camera.function.main.indicator.IndicatorState;
import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * First phase of a mode switch, run through mainHandler once the blurred preview exists. It shows
 * the blurred mask, lays out controls for the current indicator mode, then schedules the second
 * phase.
 */
final class S20CameraMainActivity$96$3 implements Runnable {
    final S20CameraMainActivity$96 handler;
    final ImageView view;
    final Bitmap blurred;

    S20CameraMainActivity$96$3(S20CameraMainActivity$96 handler, ImageView view, Bitmap blurred) {
        this.handler = handler;
        this.view = view;
        this.blurred = blurred;
    }

    @Override
    public final void run() {
        this.view.setImageBitmap(blurred);
        handler.activity.findViewById(R.id.mask_view).setVisibility(View.VISIBLE);
        // The mode is read once, so the second phase gets the same value the controls were laid
        // out for, even if the mode changes during the delay.
        int currentMode = IndicatorState.currentMode();

        // While locked, the mask is still shown, but no controls change and no second phase is
        // scheduled.
        if (!IndicatorState.locked) {
            switch (currentMode) {
                case 0:
                    // ratioButton, bottomControls and the two zoom layouts are null-checked
                    // everywhere. The five zoom buttons are dereferenced directly in modes 2–5 and
                    // must exist by then.
                    if (handler.activity.ratioButton != null) {
                        handler.activity.ratioButton.setVisibility(View.GONE);
                    }

                    if (handler.activity.bottomControls != null) {
                        handler.activity.bottomControls.setVisibility(View.INVISIBLE);
                    }

                    if (handler.activity.hdrActive) {
                        S20CameraMainActivity.access$31200(handler.activity);
                    }
                    break;
                case 1:
                    // prepareModeChange runs only in modes 1 and 2.
                    handler.activity.prepareModeChange();
                    if (handler.activity.ratioButton != null) {
                        handler.activity.ratioButton.setVisibility(View.GONE);
                    }

                    if (handler.activity.bottomControls != null) {
                        handler.activity.bottomControls.setVisibility(View.INVISIBLE);
                    }

                    if (handler.activity.hdrActive) {
                        S20CameraMainActivity.access$31200(handler.activity);
                    }
                    break;
                case 2:
                    // Modes 2–5 hide the controls, but only when they are currently visible.
                    if (handler.activity.isControlsVisible()) {
                        handler.activity.hideControls();
                    }

                    handler.activity.prepareModeChange();
                    if (handler.activity.ratioButton != null) {
                        handler.activity.ratioButton.setVisibility(View.GONE);
                    }

                    // Resets zoom selection to 1x on both rear and front. setBackgroundResource(0)
                    // removes the highlight background from the other buttons.
                    handler.activity.rearZoom1xView.setImageResource(R.drawable.ic_rear_camera_faous_1x_select);
                    handler.activity.rearZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
                    handler.activity.rearZoom2xView.setImageResource(R.drawable.ic_rear_camera_faous_2x);
                    handler.activity.rearZoom2xView.setBackgroundResource(0);
                    handler.activity.rearZoom3xView.setImageResource(R.drawable.ic_rear_camera_faous_3x);
                    handler.activity.rearZoom3xView.setBackgroundResource(0);
                    handler.activity.frontZoom1xView.setImageResource(R.drawable.ic_front_camera_faous_1x_select);
                    handler.activity.frontZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
                    handler.activity.frontZoom2xView.setImageResource(R.drawable.ic_front_camera_faous_2x);
                    handler.activity.frontZoom2xView.setBackgroundResource(0);
                    // ledButton is read only when bottomControls is non-null and controlsHidden is
                    // false. The bottom controls come back only if the LED button is not selected.
                    // 0 is View.VISIBLE.
                    if (handler.activity.bottomControls != null && !handler.activity.controlsHidden && !handler.activity.ledButton.isSelected()) {
                        handler.activity.bottomControls.setVisibility(0);
                    }

                    if (handler.activity.rearZoomLayout != null) {
                        // Mode 2 always uses the square zoom background. Mode 3 always uses the
                        // regular one, and modes 4 and 5 choose by saved video size.
                        handler.activity.rearZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_square_bg);
                    }

                    if (handler.activity.frontZoomLayout != null) {
                        handler.activity.frontZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_square_bg);
                    }

                    if (handler.activity.hdrActive) {
                        S20CameraMainActivity.access$31200(handler.activity);
                    }
                    break;
                case 3:
                    if (handler.activity.isControlsVisible()) {
                        handler.activity.hideControls();
                    }

                    if (handler.activity.ratioButton != null) {
                        // Mode 3 is the only mode that shows the ratio button; every other mode
                        // hides it with GONE.
                        handler.activity.ratioButton.setVisibility(View.VISIBLE);
                    }

                    handler.activity.rearZoom1xView.setImageResource(R.drawable.ic_rear_camera_faous_1x_select);
                    handler.activity.rearZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
                    handler.activity.rearZoom2xView.setImageResource(R.drawable.ic_rear_camera_faous_2x);
                    handler.activity.rearZoom2xView.setBackgroundResource(0);
                    handler.activity.rearZoom3xView.setImageResource(R.drawable.ic_rear_camera_faous_3x);
                    handler.activity.rearZoom3xView.setBackgroundResource(0);
                    handler.activity.frontZoom1xView.setImageResource(R.drawable.ic_front_camera_faous_1x_select);
                    handler.activity.frontZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
                    handler.activity.frontZoom2xView.setImageResource(R.drawable.ic_front_camera_faous_2x);
                    handler.activity.frontZoom2xView.setBackgroundResource(0);
                    if (handler.activity.bottomControls != null && !handler.activity.controlsHidden && !handler.activity.ledButton.isSelected()) {
                        handler.activity.bottomControls.setVisibility(View.VISIBLE);
                    }

                    if (handler.activity.rearZoomLayout != null) {
                        handler.activity.rearZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_bg);
                    }

                    if (handler.activity.frontZoomLayout != null) {
                        handler.activity.frontZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_bg);
                    }

                    if (handler.activity.hdrActive) {
                        S20CameraMainActivity.access$31200(handler.activity);
                    }

                    // A pending recording is acted on only in modes 3 and 4.
                    if (handler.activity.recordPending) {
                        S20CameraMainActivity.access$31300(handler.activity);
                    }
                    break;
                case 4:
                    if (handler.activity.isControlsVisible()) {
                        handler.activity.hideControls();
                    }

                    if (handler.activity.ratioButton != null) {
                        handler.activity.ratioButton.setVisibility(View.GONE);
                    }

                    handler.activity.rearZoom1xView.setImageResource(R.drawable.ic_rear_camera_faous_1x_select);
                    handler.activity.rearZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
                    handler.activity.rearZoom2xView.setImageResource(R.drawable.ic_rear_camera_faous_2x);
                    handler.activity.rearZoom2xView.setBackgroundResource(0);
                    handler.activity.rearZoom3xView.setImageResource(R.drawable.ic_rear_camera_faous_3x);
                    handler.activity.rearZoom3xView.setBackgroundResource(0);
                    handler.activity.frontZoom1xView.setImageResource(R.drawable.ic_front_camera_faous_1x_select);
                    handler.activity.frontZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
                    handler.activity.frontZoom2xView.setImageResource(R.drawable.ic_front_camera_faous_2x);
                    handler.activity.frontZoom2xView.setBackgroundResource(0);
                    if (handler.activity.bottomControls != null && !handler.activity.controlsHidden && !handler.activity.ledButton.isSelected()) {
                        handler.activity.bottomControls.setVisibility(View.VISIBLE);
                    }

                    // The square background is used if either saved video size is
                    // "video_size_1_1". Unset keys fall back to "video_size_hd" for front and
                    // "video_size_fhd" for rear, which keep the regular background. Preferences
                    // are read on the main thread.
                    if (!PreferenceManager.getDefaultSharedPreferences(handler.activity).getString("front_camera_video_size", "video_size_hd").equals("video_size_1_1") && !PreferenceManager.getDefaultSharedPreferences(handler.activity).getString("rear_camera_video_size", "video_size_fhd").equals("video_size_1_1")) {
                        if (handler.activity.rearZoomLayout != null) {
                            handler.activity.rearZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_bg);
                        }

                        if (handler.activity.frontZoomLayout != null) {
                            handler.activity.frontZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_bg);
                        }
                    } else {
                        if (handler.activity.rearZoomLayout != null) {
                            handler.activity.rearZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_square_bg);
                        }

                        if (handler.activity.frontZoomLayout != null) {
                            handler.activity.frontZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_square_bg);
                        }
                    }

                    // Unlike modes 0–3, access$31200 runs here when hdrActive is false.
                    if (!handler.activity.hdrActive) {
                        S20CameraMainActivity.access$31200(handler.activity);
                    }

                    // Leaving collage hides its indicator and resets zoom to index 0.
                    // collageIndicator must be non-null whenever collageVisible is true.
                    if (handler.activity.collageVisible) {
                        handler.activity.collageIndicator.setVisibility(View.GONE);
                        S20CameraMainActivity.access$6300(handler.activity);
                        handler.activity.cameraController2.setZoomIndex(0);
                    }

                    if (handler.activity.recordPending) {
                        S20CameraMainActivity.access$31300(handler.activity);
                    }
                    break;
                case 5:
                    if (handler.activity.isControlsVisible()) {
                        handler.activity.hideControls();
                    }

                    if (handler.activity.ratioButton != null) {
                        handler.activity.ratioButton.setVisibility(View.GONE);
                    }

                    handler.activity.rearZoom1xView.setImageResource(R.drawable.ic_rear_camera_faous_1x_select);
                    handler.activity.rearZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
                    handler.activity.rearZoom2xView.setImageResource(R.drawable.ic_rear_camera_faous_2x);
                    handler.activity.rearZoom2xView.setBackgroundResource(0);
                    handler.activity.rearZoom3xView.setImageResource(R.drawable.ic_rear_camera_faous_3x);
                    handler.activity.rearZoom3xView.setBackgroundResource(0);
                    handler.activity.frontZoom1xView.setImageResource(R.drawable.ic_front_camera_faous_1x_select);
                    handler.activity.frontZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
                    handler.activity.frontZoom2xView.setImageResource(R.drawable.ic_front_camera_faous_2x);
                    handler.activity.frontZoom2xView.setBackgroundResource(0);
                    if (handler.activity.bottomControls != null && !handler.activity.controlsHidden && !handler.activity.ledButton.isSelected()) {
                        handler.activity.bottomControls.setVisibility(0);
                    }

                    if (!PreferenceManager.getDefaultSharedPreferences(handler.activity).getString("front_camera_video_size", "video_size_hd").equals("video_size_1_1") && !PreferenceManager.getDefaultSharedPreferences(handler.activity).getString("rear_camera_video_size", "video_size_fhd").equals("video_size_1_1")) {
                        if (handler.activity.rearZoomLayout != null) {
                            handler.activity.rearZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_bg);
                        }

                        if (handler.activity.frontZoomLayout != null) {
                            handler.activity.frontZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_bg);
                        }
                    } else {
                        if (handler.activity.rearZoomLayout != null) {
                            handler.activity.rearZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_square_bg);
                        }

                        if (handler.activity.frontZoomLayout != null) {
                            handler.activity.frontZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_square_bg);
                        }
                    }

                    if (!handler.activity.hdrActive) {
                        S20CameraMainActivity.access$31200(handler.activity);
                    }

                    if (handler.activity.collageVisible) {
                        handler.activity.collageIndicator.setVisibility(View.GONE);
                        S20CameraMainActivity.access$6300(handler.activity);
                        handler.activity.cameraController2.setZoomIndex(0);
                    }

                    if (handler.activity.isSetupB) {
                        if (handler.activity.isSetupB) {
                            handler.activity.glRender.clear();
                            handler.activity.enableMoreButton();
                        }

                        S20CameraMainActivity.access$6600(handler.activity);
                        S20CameraMainActivity.access$12400(handler.activity);
                        S20CameraMainActivity.access$31200(handler.activity);
                    }
            }

            // The delay re-reads the mode instead of using currentMode: 150 ms if it is now 1,
            // otherwise 100 ms. The second phase still receives currentMode.
            long delay = IndicatorState.currentMode() == 1 ? 150L : 100L;
            // Posted for any unlocked mode, including values outside 0–5, for which the second
            // phase does nothing.
            handler.activity.uiHandler.postDelayed(new S20CameraMainActivity$96$3$1(this, currentMode), delay);
        }

    }
}
