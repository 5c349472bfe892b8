/*
 * Handles a tap on the more-menu button. When the button is not selected, the tap hides the more
 * layout, animates the menu and refreshes uiController 100 ms later. When it is selected, the tap
 * resets the menu.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.camera.function.main.util.ClickGuard;

/**
 * “更多”功能菜单内部按钮的点击事件监听器。
 */
final class MoreMenuClickListener implements View.OnClickListener {
    final S20CameraMainActivity owner;

    MoreMenuClickListener(S20CameraMainActivity activity) {
        this.owner = activity;
    }

    public final void onClick(View v) {
        this.owner.cancelEffectTimer();
        this.owner.hideTimerText();
        // A guarded package name stops the tap, after the timer has already been cancelled.
        if (ClickGuard.isGuarded(AppUtils.getAppPackageName())) {
            return;
        }
        if (!this.owner.moreButton.isSelected()) {
            this.owner.hideMoreLayout();
            S20CameraMainActivity.animateMoreMenu(this.owner);
            this.owner.moreButton.postDelayed(new Runnable() {
                public final void run() {
                    // uiController is read when the delayed task runs, so it is null-checked at
                    // that point rather than when the task is posted.
                    if (MoreMenuClickListener.this.owner.uiController != null) {
                        MoreMenuClickListener.this.owner.uiController.refresh();
                    }
                }
            }, 100);
            return;
        }
        this.owner.resetMoreMenu();
    }
}
