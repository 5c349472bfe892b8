/*
 * Animation listener that hides the activity's content view as INVISIBLE once the animation ends,
 * so the view keeps its layout space. If contentView is null, nothing is hidden.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ContentViewHideListener extends AnimatorListenerAdapter {
    final S20CameraMainActivity activity;

    public ContentViewHideListener(S20CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (activity.contentView != null) {
            activity.contentView.setVisibility(View.INVISIBLE);
        }
    }
}
