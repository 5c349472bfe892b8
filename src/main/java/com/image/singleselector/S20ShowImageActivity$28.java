package com.image.singleselector;

import android.view.View;

final class S20ShowImageActivity$28
    implements android.view.View.OnClickListener
{

    final S20ShowImageActivity activity;

    S20ShowImageActivity$28(S20ShowImageActivity s20showimageactivity)
    {
        activity = s20showimageactivity;
    }

    /**
     * Calls closeBanner first, then removes the banner view from layout (8 is View.GONE).
     */
    public final void onClick(View view)
    {
        activity.closeBanner();
        activity.bannerView.setVisibility(8);
    }
}
