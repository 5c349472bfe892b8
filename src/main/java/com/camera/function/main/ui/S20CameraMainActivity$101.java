package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch with no action, so views underneath never get them.
 */
final class S20CameraMainActivity$101 implements View.OnTouchListener {
    final S20CameraMainActivity activity;

    S20CameraMainActivity$101(S20CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
