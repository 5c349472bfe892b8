/*
 * Handles taps on the camera preview and closes the pro-mode panel. onTap first lets open overlays
 * take the tap: a visible more menu, hidden controls or a selected more button. Otherwise it
 * either starts a capture, ends a capture inside a stored tap region, or sets a focus area at the
 * touch point and may trigger auto focus. After the focus path, onTap slides the pro-mode panel
 * down in the same way onCollapsePanel does and sets pendingPreviewShow, so the collapse runs once
 * until that flag is cleared.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;

import com.camera.function.main.camera.CameraController;
import com.camera.function.main.glessential.CameraPreview;
import com.camera.function.main.util.ClickGuard;

import java.util.ArrayList;

/**
 * 预览触摸事件监听器。
 * 处理用户在相机预览画面上的点击（对焦），并收起专业模式面板。
 */
final class PreviewTouchListener implements CameraPreview.TouchListener {
    final S20CameraMainActivity owner;

    PreviewTouchListener(S20CameraMainActivity activity) {
        this.owner = activity;
    }

    public final void onTap(MotionEvent motionEvent) {
        // A guarded current filter drops the tap before any state changes, including the timer
        // cancel.
        if (ClickGuard.isGuarded(this.owner.currentFilter)) {
            return;
        }
        this.owner.cancelEffectTimer();
        this.owner.hideTimerText();
        // 0 is View.VISIBLE; an open more menu takes the tap and nothing else happens.
        if (this.owner.moreMenuLayout != null && this.owner.moreMenuLayout.getVisibility() == 0) {
            this.owner.moreMenuLayout.setVisibility(8);
        } else if (this.owner.controlsHidden) {
            this.owner.collapseFilterPanel();
            // When effectNames entry 3 is touch_on, this tap only closes the panel and never
            // reaches the more-menu reset.
            if (this.owner.effectNames.get(3).equals("touch_on")) {
                return;
            }
            if (this.owner.moreButton.isSelected()) {
                this.owner.resetMoreMenu();
            }
        } else if (this.owner.moreButton.isSelected()) {
            this.owner.resetMoreMenu();
        } else if (this.owner.effectNames.get(3).equals("touch_on")) {
            this.owner.startCapture();
        } else {
            float tapX = motionEvent.getX();
            float tapY = motionEvent.getY();
            // tapRect is filled from four static floats in left, top, right, bottom order.
            owner.tapRect.set(
                    S20CameraMainActivity.previewAspectRatio,
                    S20CameraMainActivity.previewHeightRatio,
                    S20CameraMainActivity.gravityX,
                    S20CameraMainActivity.regionBottom);
            // Outside HDR, a tap inside ends the capture and zeros the four values; the zeroed
            // rectangle is empty, which RectF.contains rejects, so later taps fall through to
            // focusing. In HDR the tap is only swallowed.
            if (owner.tapRect.contains(tapX, tapY)) {
                if (!owner.hdrActive) {
                    owner.finishCapture();
                    S20CameraMainActivity.previewAspectRatio = 0.0f;
                    S20CameraMainActivity.previewHeightRatio = 0.0f;
                    S20CameraMainActivity.gravityX = 0.0f;
                    S20CameraMainActivity.regionBottom = 0.0f;
                }
                return;
            }
            CameraController cameraController = this.owner.cameraController2.cameraController;
            if (cameraController != null) {
                // Focus work runs while holding the controller's monitor and only when the
                // controller reports ready.
                synchronized (cameraController) {
                    if (cameraController.ready) {
                        try {
                            // Any running auto focus is cancelled before the new area is set.
                            owner.cameraController2.cancelAutoFocus();
                            com.camera.function.main.glessential.CameraController preview = owner.cameraController2;
                            if (preview.cameraController != null) {
                                preview.hasFocusArea = false;
                                float[] focusPoint = {motionEvent.getX(), motionEvent.getY()};
                                // The touch point is mapped into camera coordinates by inverting
                                // the camera-to-preview matrix, which is recalculated first.
                                preview.calculateCameraToPreviewMatrix();
                                preview.cameraToPreviewMatrix.invert(preview.previewToCameraMatrix);
                                preview.previewToCameraMatrix.mapPoints(focusPoint);
                                float cameraX = focusPoint[0];
                                float cameraY = focusPoint[1];
                                Rect rect = new Rect();
                                int i2 = (int) cameraX;
                                // Builds a 100 by 100 square centred on the mapped point.
                                rect.left = i2 - 50;
                                rect.right = i2 + 50;
                                i2 = (int) cameraY;
                                rect.top = i2 - 50;
                                rect.bottom = i2 + 50;
                                // Camera.Area coordinates run from -1000 to 1000, so a square
                                // crossing an edge is shifted back inside at full size. Example:
                                // cameraX 980 gives left 930 and right 1030; right becomes 1000
                                // and left becomes 900.
                                if (rect.left < -1000) {
                                    rect.left = -1000;
                                    rect.right = rect.left + 100;
                                } else if (rect.right > 1000) {
                                    rect.right = 1000;
                                    rect.left = rect.right - 100;
                                }
                                if (rect.top < -1000) {
                                    rect.top = -1000;
                                    rect.bottom = rect.top + 100;
                                } else if (rect.bottom > 1000) {
                                    rect.bottom = 1000;
                                    rect.top = rect.bottom - 100;
                                }
                                ArrayList<Camera.Area> arrayList = new ArrayList<>();
                                // 1000 is the highest weight Camera.Area allows, and this is the
                                // only area in the list.
                                arrayList.add(new Camera.Area(rect, 1000));
                                boolean focusSet = preview.cameraController.setFocusAreas(arrayList);
                                // focusX and focusY keep the screen touch point, not the camera
                                // coordinates, and are stored only when the controller accepted
                                // the areas.
                                if (focusSet) {
                                    preview.hasFocusArea = true;
                                    preview.focusX = (int) motionEvent.getX();
                                    preview.focusY = (int) motionEvent.getY();
                                }
                                // hasFocusArea was cleared above, so a rejected area leaves it
                                // false when the preview redraws.
                                preview.invalidatePreview();
                            }
                        } catch (RuntimeException e) {
                            e.getMessage();
                        }
                        // Auto focus is triggered only when focus is not locked, controls are
                        // shown, no countdown or capture is running and isNoIndicator is false;
                        // runtime errors from this step are ignored.
                        if (!owner.glRender.focusLocked) {
                            try {
                                if (!owner.controlsHidden && !owner.isCountingDown()
                                        && !owner.cameraController2.isCapturing
                                        && !S20CameraMainActivity.isNoIndicator()) {
                                    S20CameraMainActivity.triggerAutoFocus(owner);
                                }
                            } catch (RuntimeException e2) {
                            }
                        }
                    }
                }
            }
            // The pro-mode panel is collapsed only when all three views exist and
            // pendingPreviewShow is still false.
            if (!(this.owner.proModeScrollLayout == null
                    || this.owner.leftPanelLayout == null
                    || this.owner.cameraIcon == null
                    || this.owner.pendingPreviewShow)) {
                float height = (float) this.owner.proModeScrollLayout.getHeight();
                ObjectAnimator animator =
                        ObjectAnimator.ofFloat(this.owner.proModeScrollLayout, "translationY", new float[
                                        ] {0.0f, height});
                // The panel slides down by its own height over 300 ms, and the camera icon
                // reappears when the slide ends.
                animator.setDuration(300);
                animator.start();
                animator.addListener(new AnimatorListenerAdapter() {
                    public final void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        PreviewTouchListener.this.owner.cameraIcon.setVisibility(0);
                    }
                });
                // Every pro-mode sub-menu is reset and the hint views are hidden (4 is
                // View.INVISIBLE).
                this.owner.resetIsoMenu();
                this.owner.resetSceneMenu();
                this.owner.resetColorMenu();
                this.owner.resetWhiteBalanceMenu();
                this.owner.resetExposureMenu();
                this.owner.resetFocusMenu();
                this.owner.hintText.setVisibility(4);
                this.owner.hintView.setVisibility(4);
                // Setting the flag blocks a second collapse; ProModeClickListener reads it to
                // choose a fade-in over a slide-up.
                this.owner.pendingPreviewShow = true;
                // translationYBy moves the left panel relative to its current place, by the same
                // height, while fading it to full opacity in 100 ms.
                this.owner.leftPanelLayout.animate().translationYBy(height).alpha(1.0f).setDuration(100).start();
            }
        }
    }

    /**
     * Runs the same collapse as the end of onTap, with no focus or capture handling.
     */
    public final void onCollapsePanel() {
        if (!(this.owner.proModeScrollLayout == null
                || this.owner.leftPanelLayout == null
                || this.owner.cameraIcon == null
                || this.owner.pendingPreviewShow)) {
            float height = (float) this.owner.proModeScrollLayout.getHeight();
            ObjectAnimator animator =
                    ObjectAnimator.ofFloat(this.owner.proModeScrollLayout, "translationY", new float[]{0.0f, height});
            animator.setDuration(300);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                public final void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    PreviewTouchListener.this.owner.cameraIcon.setVisibility(0);
                }
            });
            this.owner.resetIsoMenu();
            this.owner.resetSceneMenu();
            this.owner.resetColorMenu();
            this.owner.resetWhiteBalanceMenu();
            this.owner.resetExposureMenu();
            this.owner.resetFocusMenu();
            this.owner.hintText.setVisibility(4);
            this.owner.hintView.setVisibility(4);
            this.owner.pendingPreviewShow = true;
            this.owner.leftPanelLayout.animate().translationYBy(height).alpha(1.0f).setDuration(100).start();
        }
    }
}
