package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Returning true consumes every touch on the attached view, so nothing further handles it.
 */
final class S20CameraMainActivity$99 implements View.OnTouchListener {
    final S20CameraMainActivity activity;

    S20CameraMainActivity$99(S20CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        return true;
    }
}
