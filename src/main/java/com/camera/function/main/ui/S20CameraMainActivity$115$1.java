package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * When the switch-camera animation ends, this restores the switch button's normal icon.
 */
final class S20CameraMainActivity$115$1 extends AnimatorListenerAdapter {
    final S20CameraMainActivity$115 parent;

    S20CameraMainActivity$115$1(S20CameraMainActivity$115 parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.parent.activity.switchCameraButton.setImageResource(R.drawable.selector_switch_camera);
    }
}
