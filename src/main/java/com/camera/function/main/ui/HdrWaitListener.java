/*
 * Animation listener that, when the animation ends, hides the content view and shows the HDR wait
 * layout with its loading animation running. Each view is skipped if it is null.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class HdrWaitListener extends AnimatorListenerAdapter {
    final S20CameraMainActivity activity;

    public HdrWaitListener(S20CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (activity.contentView != null) {
            activity.contentView.setVisibility(View.INVISIBLE);
        }
        if (activity.hdrWaitLayout != null) {
            activity.hdrWaitLayout.setVisibility(View.VISIBLE);
        }
        if (activity.hdrLoadingView != null) {
            activity.hdrLoadingView.start();
        }
    }
}
