package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

import com.ss.galaxy.s10.camera.s10camera.R;

final class S20CameraMainActivity$134 implements View.OnTouchListener
{
    final S20CameraMainActivity mainActivity;
    
    S20CameraMainActivity$134(final S20CameraMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    
    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Only action 0 (down) and 1 (up) do anything; move and cancel change nothing. Returning
        // true is needed to keep receiving events after the down.
        switch (motionEvent.getAction()) {
            case 0: {
                S20CameraMainActivity.access$33200(this.mainActivity);
                this.mainActivity.beautyLevelBar.setImageResource(R.drawable.ic_compare_pressed);
                break;
            }
            case 1: {
                S20CameraMainActivity.access$33300(this.mainActivity);
                this.mainActivity.beautyLevelBar.setImageResource(R.drawable.ic_compare);
                break;
            }
        }
        return true;
    }
}
