/*
 * Positions a control view and the spacer and footer views around it, once an animation has ended
 * and the views have real heights. The item slot is 4/3 of itemSize. The control is placed within
 * the slot below topOffset when there is room, otherwise at the top of the container. The spacer
 * fills the gap above the control, and the footer fills the rest of the screen below it.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.RelativeLayout;

import com.camera.function.main.util.ScreenUtil;

final class LayoutAdjustListener extends AnimatorListenerAdapter {
    final S20CameraMainActivity activity;
    final View controlView;
    final View labelView;
    final int containerHeight;
    final int itemSize;
    final int topOffset;
    final RelativeLayout.LayoutParams controlParams;
    final RelativeLayout.LayoutParams spacerParams;
    final View headerView;
    final RelativeLayout.LayoutParams footerParams;

    LayoutAdjustListener(S20CameraMainActivity activity, View controlView, View labelView, int containerHeight, int itemSize, int topOffset,
                         RelativeLayout.LayoutParams controlParams, RelativeLayout.LayoutParams spacerParams, View headerView,
                         RelativeLayout.LayoutParams footerParams) {
        this.activity = activity;
        this.controlView = controlView;
        this.labelView = labelView;
        this.containerHeight = containerHeight;
        this.itemSize = itemSize;
        this.topOffset = topOffset;
        this.controlParams = controlParams;
        this.spacerParams = spacerParams;
        this.headerView = headerView;
        this.footerParams = footerParams;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // The measured space the bubble needs: the control's height plus half the label's height.
        // This is only valid after layout, which is why it is read in onAnimationEnd.
        int bubbleHeight = controlView.getHeight() + (labelView.getHeight() / 2);
        // Integer maths throughout. For example, itemSize 90 gives a 120 px slot and a 15 px
        // inset. With containerHeight 1000 and topOffset 100, a bubbleHeight of 300 (600 < 780)
        // sets topMargin to 115, and a bubbleHeight of 400 sets it to 15.
        if ((bubbleHeight * 2) < (containerHeight - ((4 * itemSize) / 3)) - topOffset) {
            controlParams.topMargin = topOffset + ((((4 * itemSize) / 3) - itemSize) / 2);
            controlParams.height = itemSize;
        } else {
            controlParams.topMargin = (((4 * itemSize) / 3) - itemSize) / 2;
            controlParams.height = itemSize;
        }
        // The spacer runs from the header's bottom to the control's top (none when the control
        // starts above it), and the footer from the control's bottom to the screen bottom.
        spacerParams.topMargin = headerView.getHeight();
        spacerParams.height = Math.max(0, controlParams.topMargin - spacerParams.topMargin);
        // The footer starts right under the control, at 115 + 90 = 205 in the first example, and
        // reaches the bottom of the screen.
        footerParams.topMargin = controlParams.topMargin + itemSize;
        footerParams.height = ScreenUtil.getScreenHeight() - footerParams.topMargin;
    }
}
