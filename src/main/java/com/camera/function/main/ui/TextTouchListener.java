/*
 * Gives a text view a pressed look while a finger is down or moving on it, and restores the normal
 * look on release.
 */
package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * 权限对话框内文本按钮的触摸反馈监听器。
 * 根据触摸状态改变背景和文字颜色。
 */
final class TextTouchListener implements View.OnTouchListener {
    final S20CameraMainActivity owner;
    final TextView textView;

    TextTouchListener(S20CameraMainActivity activity, TextView view) {
        this.owner = activity;
        this.textView = view;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // 0 is ACTION_DOWN and 2 is ACTION_MOVE, and both show white text on the pressed
            // background; 1 is ACTION_UP. Any other action leaves the look unchanged.
            case 0:
            case 2:
                this.textView.setTextColor(-1);
                this.textView.setBackgroundResource(R.drawable.permission_btn_pressed_bg);
                break;
            case 1:
                this.textView.setTextColor(-4374626);
                this.textView.setBackgroundResource(R.drawable.permission_btn_normal_bg);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
