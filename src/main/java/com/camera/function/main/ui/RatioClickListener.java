/*
 * Switches the screen ratio between 4:3 and full screen, but only while the indicator mode is 3;
 * any other mode ignores the tap.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.indicator.IndicatorState;
import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * 屏幕比例按钮的点击事件监听器。
 * 负责手动切换 4:3 和全屏模式。
 */
final class RatioClickListener implements View.OnClickListener {
    final S20CameraMainActivity owner;

    RatioClickListener(S20CameraMainActivity activity) {
        this.owner = activity;
    }

    public final void onClick(View v) {
        if (IndicatorState.getCurrentMode() == 3) {
            // A selected more menu is reset before the ratio changes.
            if (this.owner.isPrimaryButtonSelected()) {
                this.owner.resetMoreMenu();
            }
            // On first launch the remove-effect button is clicked in code, so its listener runs
            // synchronously before the ratio changes.
            if (this.owner.firstLaunch && this.owner.removeEffectButton != null) {
                this.owner.removeEffectButton.performClick();
            }
            // Toggles the static isFullScreenRatio flag. Switching to true shows ic_ratio_fs and
            // switching to false shows ic_ratio_4x3. Both paths clear indicatorPending and refresh
            // the indicator.
            if (!S20CameraMainActivity.isFullScreenRatio) {
                this.owner.ratioButton.setImageResource(R.drawable.ic_ratio_fs);
                // isFullScreenRatio is static, so the choice is shared by every instance of the
                // activity class.
                S20CameraMainActivity.isFullScreenRatio = true;
                this.owner.indicatorPending = false;
                S20CameraMainActivity.updateIndicatorState(this.owner);
                return;
            }
            this.owner.ratioButton.setImageResource(R.drawable.ic_ratio_4x3);
            S20CameraMainActivity.isFullScreenRatio = false;
            this.owner.indicatorPending = false;
            S20CameraMainActivity.updateIndicatorState(this.owner);
        }
    }
}
