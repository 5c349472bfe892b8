package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch, closing the more menu and its layout.
 */
final class S20CameraMainActivity$100 implements View.OnTouchListener {
    final S20CameraMainActivity activity;

    S20CameraMainActivity$100(S20CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.activity.moreButton.isSelected()) {
            this.activity.resetMoreMenu();
        }
        this.activity.hideMoreLayout();
        return true;
    }
}
