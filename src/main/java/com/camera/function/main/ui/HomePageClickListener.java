/*
 * Opens CameraHomePageActivity in a new task from the camera screen, at most once per 500 ms.
 */
package com.camera.function.main.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.R;

/**
 * 首页按钮的点击事件监听器。
 * 用于从相机界面启动 CameraHomePageActivity。
 */
final class HomePageClickListener implements View.OnClickListener {
    final S20CameraMainActivity owner;

    HomePageClickListener(S20CameraMainActivity activity) {
        this.owner = activity;
    }

    public final void onClick(View v) {
        // Example: with lastPrimeTime at 1000 ms, a tap at 1400 ms is ignored and one at 1600 ms
        // passes; the gap must exceed 500, so a gap of exactly 500 is ignored.
        if (System.currentTimeMillis() - this.owner.lastPrimeTime > 500) {
            try {
                Intent intent = new Intent(this.owner, CameraHomePageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The activity starts only when the intent resolves, and any exception is caught
                // so the tap does nothing further.
                if (this.owner.getPackageManager().resolveActivity(intent, 0) != null) {
                    this.owner.startActivity(intent);
                    this.owner.overridePendingTransition(R.anim.btn_checkbox_to_checked_icon_null_animation, 0);
                }
            } catch (Exception e) {
            }
            // The timestamp is renewed after every attempt, whether or not the activity launched.
            this.owner.lastPrimeTime = System.currentTimeMillis();
        }
    }
}
