/*
 * Turns gestures on the camera preview into actions on the owning S20CameraMainActivity: vertical
 * flings call setFocusState, and horizontal scrolls step the mode indicator. Flings first cancel
 * the effect timer and hide its text. They call setFocusState only when no camera switch is under
 * way and isSetupB is false. Scrolls run only while controls are shown, and
 * IndicatorState.getCurrentMode bounds them: forward moves need a mode below 5 and backward moves
 * need a mode above 0.
 */
package com.camera.function.main.ui;

import com.camera.function.main.glessential.CameraPreview;
import com.camera.function.main.indicator.IndicatorState;

/**
 * 预览区域手势回调的监听器，用于切换摄像头和模式指示器。
 */
final class CameraStateListener implements CameraPreview.StateListener {
    /**
     * Activity whose fields and static helpers every callback here reads and changes.
     */
    final S20CameraMainActivity owner;

    CameraStateListener(S20CameraMainActivity activity) {
        this.owner = activity;
    }

    /**
     * Passes 1 to setFocusState; onFlingDown passes 2, and SwitchCameraClickListener passes 0.
     */
    @Override
    public final void onFlingUp() {
        this.owner.cancelEffectTimer();
        this.owner.hideTimerText();
        if (!CameraPreview.switchingCamera && !this.owner.isSetupB) {
            S20CameraMainActivity.setFocusState(this.owner, 1);
        }
    }

    @Override
    public final void onFlingDown() {
        this.owner.cancelEffectTimer();
        this.owner.hideTimerText();
        if (!CameraPreview.switchingCamera && !this.owner.isSetupB) {
            S20CameraMainActivity.setFocusState(this.owner, 2);
        }
    }

    /**
     * The start and end of a scroll differ only in indicatorPending, which is false at start and
     * true at end, and in the flag given to the indicator move; the indicator state is refreshed
     * between the two steps.
     */
    @Override
    public final void onScrollNextStart() {
        if (IndicatorState.getCurrentMode() < 5 && !this.owner.controlsHidden) {
            this.owner.indicatorPending = false;
            S20CameraMainActivity.updateIndicatorState(this.owner);
            this.owner.indicatorView.moveForward(true);
        }
    }

    @Override
    public final void onScrollNextEnd() {
        if (IndicatorState.getCurrentMode() < 5 && !this.owner.controlsHidden) {
            this.owner.indicatorPending = true;
            S20CameraMainActivity.updateIndicatorState(this.owner);
            this.owner.indicatorView.moveForward(false);
        }
    }

    @Override
    public final void onScrollPreviousStart() {
        if (IndicatorState.getCurrentMode() > 0 && !this.owner.controlsHidden) {
            this.owner.indicatorPending = false;
            S20CameraMainActivity.updateIndicatorState(this.owner);
            this.owner.indicatorView.moveBackward(true);
        }
    }

    @Override
    public final void onScrollPreviousEnd() {
        if (IndicatorState.getCurrentMode() > 0 && !this.owner.controlsHidden) {
            this.owner.indicatorPending = true;
            S20CameraMainActivity.updateIndicatorState(this.owner);
            this.owner.indicatorView.moveBackward(false);
        }
    }
}
