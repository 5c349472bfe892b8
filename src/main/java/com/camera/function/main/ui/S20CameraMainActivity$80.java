package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Re-posts the color menu task on any touch. Returning false lets the list still handle the event.
 */
final class S20CameraMainActivity$80 implements View.OnTouchListener {
    final S20CameraMainActivity activity;

    S20CameraMainActivity$80(S20CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        activity.postMenuTask(activity.new ColorMenuTask((byte) 0));
        return false;
    }
}
