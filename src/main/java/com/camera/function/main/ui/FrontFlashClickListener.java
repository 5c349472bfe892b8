/*
 * Cycles the front camera flash button from front_flash_off to front_flash_on to front_led_on and
 * back to off. Each step updates the icon, the saved preference_front_flash string and the static
 * S20CameraApplication.frontFlashOn flag. Taps are ignored when AppStateUtils.isFastClick reports
 * a quick repeat or while a countdown is running.
 */
package com.camera.function.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.util.AppStateUtils;
import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * 前置摄像头LED灯按钮的点击事件监听器。
 * 处理闪光灯、LED灯和关闭状态之间的切换。
 */
final class FrontFlashClickListener implements View.OnClickListener {
    final S20CameraMainActivity owner;

    FrontFlashClickListener(S20CameraMainActivity activity) {
        this.owner = activity;
    }

    public final void onClick(View v) {
        this.owner.cancelEffectTimer();
        this.owner.hideTimerText();
        if (!AppStateUtils.isFastClick(S20CameraApplication.frontFlashClickId)) {
            if (!this.owner.isCountingDown()) {
                // An open filter panel is collapsed before the state changes.
                if (this.owner.controlsHidden) {
                    this.owner.collapseFilterPanel();
                }
                // frontFlashOn is true only in the front_flash_on state; a state string matching
                // none of the three leaves everything unchanged.
                if (this.owner.frontFlashState.equals("front_flash_off")) {
                    S20CameraApplication.frontFlashOn = true;
                    this.owner.frontFlashState = "front_flash_on";
                    this.owner.ledButton.setImageResource(R.drawable.ic_flash_on);
                    PreferenceManager.getDefaultSharedPreferences(this.owner)
                            .edit()
                            .putString("preference_front_flash", "front_flash_on")
                            .apply();
                } else if (this.owner.frontFlashState.equals("front_flash_on")) {
                    S20CameraApplication.frontFlashOn = false;
                    // Leaving the flash state calls turnOffFrontFlash before the LED state is set.
                    S20CameraMainActivity.turnOffFrontFlash(this.owner);
                    this.owner.frontFlashState = "front_led_on";
                    this.owner.ledButton.setImageResource(R.drawable.ic_led_on);
                    PreferenceManager.getDefaultSharedPreferences(this.owner)
                            .edit()
                            .putString("preference_front_flash", "front_led_on")
                            .apply();
                } else if (this.owner.frontFlashState.equals("front_led_on")) {
                    S20CameraApplication.frontFlashOn = false;
                    // Leaving the LED state hides the exposure controls.
                    this.owner.hideExposureControls();
                    this.owner.frontFlashState = "front_flash_off";
                    this.owner.ledButton.setImageResource(R.drawable.ic_flash_off);
                    PreferenceManager.getDefaultSharedPreferences(this.owner)
                            .edit()
                            .putString("preference_front_flash", "front_flash_off")
                            .apply();
                }
            }
        }
    }
}
