package com.camera.function.main.ui;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Acts only when pendingPreviewShow is set. Both panels slide up by the scroll layout's height and
 * fade in over 200 ms. Clearing the flag stops a repeat tap from moving them again.
 */
final class S20CameraMainActivity$92 implements View.OnClickListener {
    final S20CameraMainActivity activity;

    S20CameraMainActivity$92(S20CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        float height = activity.proModeScrollLayout.getHeight();
        if (activity.pendingPreviewShow) {
            ViewPropertyAnimator scrollAnim = activity.proModeScrollLayout.animate();
            float translationY = -height;
            scrollAnim.translationYBy(translationY).alpha(1.0F).setDuration(200L).start();

            activity.leftPanelLayout.animate().translationYBy(translationY).alpha(1.0F).setDuration(200L).start();

            activity.cameraIcon.setVisibility(8);
            activity.pendingPreviewShow = false;
        }
    }
}
