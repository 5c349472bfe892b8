/*
 * Handles taps on the flash button by picking the next flash mode, applying it to the camera
 * controller, updating the button icon and keeping owner.flashMode in step. Nothing happens unless
 * ActivityHelper.isBlankName returns false for the current filter. HDR and food mode only toggle
 * between flash_off and flash_torch, while other modes cycle through what the camera supports.
 * Food mode saves its torch choice as a boolean preference, the normal cycle saves the mode string
 * under preference_flash, and the HDR toggle saves nothing.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.camera.CameraController;
import com.camera.function.main.util.ActivityHelper;
import com.ss.galaxy.s10.camera.s10camera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪光灯开关按钮的点击事件监听器。
 * 处理不同模式下的闪光灯模式切换。
 */
final class FlashToggleClickListener implements View.OnClickListener {
    final S20CameraMainActivity owner;

    FlashToggleClickListener(S20CameraMainActivity activity) {
        this.owner = activity;
    }

    public final void onClick(View v) {
        // The effect timer is cancelled and its text hidden on every tap, even when the filter
        // check below stops the rest.
        this.owner.cancelEffectTimer();
        this.owner.hideTimerText();
        if (!ActivityHelper.isBlankName(this.owner.currentFilter)) {
            CameraController cameraController = this.owner.cameraController2.cameraController;
            if (this.owner.hdrActive) {
                if (this.owner.flashMode.equals("flash_off")) {
                    this.owner.flashMode = "flash_torch";
                    cameraController.setFlashMode("flash_torch");
                    this.owner.flashButton.setImageResource(R.drawable.ic_flash_on);
                    return;
                }
                // Any mode other than flash_off, including auto or on, switches to flash_off here.
                this.owner.flashMode = "flash_off";
                cameraController.setFlashMode("flash_off");
                this.owner.flashButton.setImageResource(R.drawable.ic_flash_off);
            } else if (this.owner.foodModeActive) {
                SharedPreferences defaultSharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(this.owner);
                SharedPreferences.Editor edit = defaultSharedPreferences.edit();
                if (this.owner.flashMode.equals("flash_off")) {
                    this.owner.flashMode = "flash_torch";
                    cameraController.setFlashMode("flash_torch");
                    this.owner.flashButton.setImageResource(R.drawable.ic_food_flash_torch);
                    edit.putBoolean("preference_open_torch_in_food", true);
                } else {
                    this.owner.flashMode = "flash_off";
                    cameraController.setFlashMode("flash_off");
                    this.owner.flashButton.setImageResource(R.drawable.ic_food_flash_off);
                    edit.putBoolean("preference_open_torch_in_food", false);
                }
                edit.apply();
            } else {
                // Normal cycle: off, auto, on, torch, then back to off, passing over the modes the
                // camera lacks. A current mode not in the list gives index -1, so the next mode is
                // flash_off.
                List<String> supportedFlashModes = new ArrayList<>();
                supportedFlashModes.add("flash_off");
                supportedFlashModes.add("flash_auto");
                supportedFlashModes.add("flash_on");
                supportedFlashModes.add("flash_torch");
                // Walks from the end so removals do not shift entries not yet checked; stopping at
                // k > 0 keeps flash_off in the list whatever the camera reports.
                for (int k = supportedFlashModes.size() - 1; k > 0; k--) {
                    if (!this.owner.cameraController2.supportsFlashMode(supportedFlashModes.get(k))) {
                        supportedFlashModes.remove(k);
                    }
                }
                int currentIndex = supportedFlashModes.indexOf(this.owner.flashMode);
                int nextIndex = 0;
                // Example: a camera with only off and torch leaves [flash_off, flash_torch]; from
                // flash_torch, index 1 is the last, so nextIndex wraps to 0 and flash_off comes
                // next.
                if (currentIndex != supportedFlashModes.size() - 1) {
                    nextIndex = currentIndex + 1;
                }
                String nextMode = supportedFlashModes.get(nextIndex);
                // flash_off was never filtered, so it is checked here; if it is unsupported, the
                // mode and icon stay as they were.
                if (this.owner.cameraController2.supportsFlashMode(nextMode)) {
                    cameraController.setFlashMode(nextMode);
                    this.owner.flashButton.setImageResource(S20CameraMainActivity.flashIconMap().get(nextMode));
                    this.owner.flashMode = nextMode;
                }
                // Saves owner.flashMode, which is still the old mode when the support check above
                // failed.
                PreferenceManager.getDefaultSharedPreferences(this.owner)
                        .edit()
                        .putString("preference_flash", this.owner.flashMode)
                        .apply();
            }
        }
    }
}
