package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Re-posts the focus menu task on any touch. Returning false lets the list still handle the event.
 */
final class S20CameraMainActivity$85 implements View.OnTouchListener {
    final S20CameraMainActivity activity;

    S20CameraMainActivity$85(S20CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        activity.postMenuTask(activity.new FocusMenuTask((byte) 0));
        return false;
    }
}
