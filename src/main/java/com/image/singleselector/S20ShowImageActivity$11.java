package com.image.singleselector;

import android.animation.ObjectAnimator;
import android.view.View;

final class S20ShowImageActivity$11 implements View.OnClickListener {
    final S20ShowImageActivity owner;

    S20ShowImageActivity$11(S20ShowImageActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View view) {
        if(System.currentTimeMillis() - owner.lastClickTime <= 500L) {
        } else {
            // Slides the detail panel down by its own height. The end listener then hides it and
            // restores the banner.
            ObjectAnimator animator = ObjectAnimator.ofFloat(owner.detailLayout, "translationY", new float[]{0.0F, (float)owner.detailLayout.getHeight()});
            animator.setDuration(350L);
            animator.start();
            animator.addListener(new S20ShowImageActivity$11$1(this));
            owner.lastClickTime = System.currentTimeMillis();
        }
    }
}
