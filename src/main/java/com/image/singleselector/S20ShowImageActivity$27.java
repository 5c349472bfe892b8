package com.image.singleselector;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.ralrilin.common.util.PackageChecks;

final class S20ShowImageActivity$27
    implements android.view.View.OnClickListener
{

    final S20ShowImageActivity activity;

    S20ShowImageActivity$27(S20ShowImageActivity s20showimageactivity)
    {
        activity = s20showimageactivity;
    }

    /**
     * Not debounced. Every click sends show_prime_view, whatever isPrimePackage returns, and
     * lastClickTime is neither read nor updated.
     */
    public final void onClick(View view)
    {
        if(PackageChecks.isPrimePackage(activity.getPackageName()))
        {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("show_prime_view"));
        } else
        {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("show_prime_view"));
        }
    }
}
