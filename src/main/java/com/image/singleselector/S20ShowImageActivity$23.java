package com.image.singleselector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class S20ShowImageActivity$23 extends AnimatorListenerAdapter
{

    final S20ShowImageActivity activity;

    S20ShowImageActivity$23(S20ShowImageActivity s20showimageactivity)
    {
        activity = s20showimageactivity;
    }

    /**
     * 8 is View.GONE. The view is hidden only once the animation has finished, so the fade stays
     * visible while it runs.
     */
    public final void onAnimationEnd(Animator animator)
    {
        super.onAnimationEnd(animator);
        activity.fadeOutView.setVisibility(8);
    }
}
