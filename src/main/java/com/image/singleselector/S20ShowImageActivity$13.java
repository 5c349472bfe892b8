package com.image.singleselector;

import android.animation.ObjectAnimator;
import android.preference.PreferenceManager;
import android.view.View;

import com.ralrilin.common.util.AppPackageUtils;

final class S20ShowImageActivity$13 implements View.OnClickListener {
    final S20ShowImageActivity owner;

    S20ShowImageActivity$13(S20ShowImageActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View view) {
        if(System.currentTimeMillis() - owner.lastClickTime <= 500L) {
        } else {
            // Hides the banner under exactly the conditions in which $11$1 shows it again, so the
            // two stay in step.
            if(!PreferenceManager.getDefaultSharedPreferences(owner).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(owner).getBoolean("is_prime_month", false) && !AppPackageUtils.isOneHwCamera(owner.getPackageName())) {
                if(AppPackageUtils.isS10Camera(owner.getPackageName())) {
                    if(!owner.adClosed && owner.alternateAdView != null) {
                        owner.alternateAdView.setVisibility(View.GONE);
                    }
                } else if(!owner.adClosed && owner.adView != null) {
                    owner.adView.setVisibility(View.GONE);
                }
            }

            // Made visible before its height is read. If it has never been laid out, getHeight()
            // gives 0 and the panel appears without sliding.
            owner.detailLayout.setVisibility(View.VISIBLE);
            float height = owner.detailLayout.getHeight();
            ObjectAnimator animator = ObjectAnimator.ofFloat(owner.detailLayout, "translationY", new float[]{height, 0.0F});
            animator.setDuration(350L);
            animator.start();
            owner.lastClickTime = System.currentTimeMillis();
        }
    }
}
