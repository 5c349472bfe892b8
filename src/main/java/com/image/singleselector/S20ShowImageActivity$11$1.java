package com.image.singleselector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.preference.PreferenceManager;
import android.view.View;

import com.ralrilin.common.util.AppPackageUtils;

final class  S20ShowImageActivity$11$1 extends AnimatorListenerAdapter {
    final S20ShowImageActivity$11 this$1;

    S20ShowImageActivity$11$1(S20ShowImageActivity$11 listener) {
        this$1 = listener;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // Runs only once the slide-down has finished, so the panel is hidden only after it is off
        // screen.
        this$1.owner.detailLayout.setVisibility(8);
        // The banner returns only when neither ad preference is set and the package is not the
        // OneHw camera. The S10 camera uses alternateAdView, and a banner the user closed stays
        // hidden.
        if(!PreferenceManager.getDefaultSharedPreferences(this$1.owner).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this$1.owner).getBoolean("is_prime_month", false) && !AppPackageUtils.isOneHwCamera(this$1.owner.getPackageName())) {
            if(AppPackageUtils.isS10Camera(this$1.owner.getPackageName())) {
                if(!this$1.owner.adClosed && this$1.owner.alternateAdView != null) {
                    this$1.owner.alternateAdView.setVisibility(View.VISIBLE);
                }
            } else if(!this$1.owner.adClosed && this$1.owner.adView != null) {
                this$1.owner.adView.setVisibility(View.VISIBLE);
            }

        }
    }
}
