/*
 * Switches between the front and rear cameras when the switch button is tapped, unless
 * AppStateUtils.isFastClick flags a quick repeat. In setup B with indicator mode 4, the tap ends
 * the capture instead. Otherwise the button flips on its X axis, and setFocusState is called with
 * 0 right away without waiting for the animation.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.util.AppStateUtils;
import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * 切换摄像头按钮的点击事件监听器。
 * 负责触发前/后置摄像头的切换，并播放切换动画。
 */
final class SwitchCameraClickListener implements View.OnClickListener {
    final S20CameraMainActivity owner;

    SwitchCameraClickListener(S20CameraMainActivity activity) {
        this.owner = activity;
    }

    public final void onClick(View v) {
        this.owner.cancelEffectTimer();
        this.owner.hideTimerText();
        if (!AppStateUtils.isFastClick(R.id.switch_camera)) {
            if (this.owner.isSetupB && IndicatorState.getCurrentMode() == 4) {
                this.owner.finishCapture();
                return;
            }
            // A fixed icon is shown during the 300 ms flip, which steps rotationX through 180,
            // 120, 60 and 0; the selector drawable returns when the animation ends.
            this.owner.switchCameraButton.setImageResource(R.drawable.switch_camera_icon);
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.owner.switchCameraButton, "rotationX", 180.0f, 120.0f, 60.0f, 0.0f);
            animator.setDuration(300);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    owner.switchCameraButton.setImageResource(R.drawable.selector_switch_camera);
                }
            });
            S20CameraMainActivity.setFocusState(this.owner, 0);
        }
    }
}
