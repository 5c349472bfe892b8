/*
 * Responds to the pro-mode button and always stops video recording first. During a countdown it
 * resets pro mode, and when effectNames entry 12 is night_on it starts night mode. Otherwise, when
 * isNoIndicator is true and the indicator mode is 1, it hides the beauty, filter and sticker
 * buttons and opens the pro-mode panel.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.RelativeLayout;

import com.camera.function.main.indicator.IndicatorState;
import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * 专业模式（Pro Mode）按钮的点击事件监听器。
 * 负责显示专业模式面板。
 */
final class ProModeClickListener implements View.OnClickListener {
    final S20CameraMainActivity owner;

    ProModeClickListener(S20CameraMainActivity activity) {
        this.owner = activity;
    }

    public final void onClick(View v) {
        this.owner.stopVideoRecording();
        if (this.owner.isCountingDown()) {
            this.owner.resetProMode();
        } else if (this.owner.effectNames.get(12).equals("night_on")) {
            S20CameraMainActivity.startNightMode(this.owner);
        } else if (S20CameraMainActivity.isNoIndicator()) {
            // Color temperature mode is left on every no-indicator tap, even when the indicator
            // mode is not 1.
            this.owner.exitColorTemperatureMode();
            if (IndicatorState.getCurrentMode() == 1) {
                this.owner.beautyButton.setVisibility(4);
                this.owner.filterButton.setVisibility(8);
                this.owner.stickerButton.setVisibility(4);
                S20CameraMainActivity.showProModePanel(this.owner);
                RelativeLayout proModeLayout = (RelativeLayout) this.owner.findViewById(R.id.pro_mode);
                proModeLayout.setVisibility(0);
                float height = (float) this.owner.proModeScrollLayout.getHeight();
                // After a collapse by PreviewTouchListener, pendingPreviewShow is true, and the
                // panel is brought back by fading the left panel in over 400 ms instead of sliding
                // it.
                if (this.owner.pendingPreviewShow) {
                    ObjectAnimator fadeIn =
                            ObjectAnimator.ofFloat(this.owner.leftPanelLayout, "alpha", new float[]{0.0f, 1.0f});
                    fadeIn.setDuration(400);
                    fadeIn.start();
                    fadeIn.addListener(new AnimatorListenerAdapter() {
                        public final void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            ProModeClickListener.this.owner.cameraIcon.setVisibility(0);
                        }
                    });
                    return;
                }
                // Otherwise the panel slides up from its own height to 0 over 600 ms, and the
                // camera icon is removed from the layout (8 is View.GONE).
                ObjectAnimator slideUp =
                        ObjectAnimator.ofFloat(this.owner.proModeScrollLayout, "translationY", new float[]{height, 0.0f});
                slideUp.setDuration(600);
                slideUp.start();
                this.owner.cameraIcon.setVisibility(8);
            }
        }
    }
}
