package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Returning true keeps touches from reaching this view's own click handling, so taps on it do
 * nothing.
 */
final class S20CameraMainActivity$13 implements View.OnTouchListener
{
    final S20CameraMainActivity mainActivity;
    
    S20CameraMainActivity$13(final S20CameraMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    
    // Consumes every touch event
    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        return true;
    }
}
