/*
 * Toggles the more-menu layout. When the layout is visible, a tap hides it. Otherwise the tap
 * resets a selected more menu, collapses an open filter panel, shows the layout and refreshes the
 * menu.
 */
package com.camera.function.main.ui;

import android.view.View;

/**
 * “更多”按钮的点击事件监听器。
 * 控制“更多”功能菜单的显示和隐藏。
 */
final class MoreButtonClickListener implements View.OnClickListener {
    final S20CameraMainActivity owner;

    MoreButtonClickListener(S20CameraMainActivity activity) {
        this.owner = activity;
    }

    public final void onClick(View v) {
        // A null layout takes the open path; the show step is skipped but updateMoreMenu still
        // runs.
        if (this.owner.moreMenuLayout == null || this.owner.moreMenuLayout.getVisibility() != 0) {
            if (this.owner.isPrimaryButtonSelected()) {
                this.owner.resetMoreMenu();
            }
            if (this.owner.controlsHidden) {
                this.owner.collapseFilterPanel();
            }
            if (this.owner.moreMenuLayout != null) {
                this.owner.moreMenuLayout.setVisibility(0);
            }
            S20CameraMainActivity.updateMoreMenu(this.owner);
            return;
        }
        // 8 is View.GONE, so the hidden menu takes no layout space.
        this.owner.moreMenuLayout.setVisibility(8);
    }
}
