package com.image.singleselector;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.ralrilin.common.util.PackageChecks;

final class S20ShowImageActivity$26
    implements android.view.View.OnClickListener
{

    final S20ShowImageActivity activity;

    S20ShowImageActivity$26(S20ShowImageActivity s20showimageactivity)
    {
        activity = s20showimageactivity;
    }

    /**
     * Debounced through the shared lastClickTime. The same show_prime_view broadcast is sent
     * whatever isPrimePackage returns.
     */
    public final void onClick(View view)
    {
        if(System.currentTimeMillis() - activity.lastClickTime > 500L)
        {
            if(PackageChecks.isPrimePackage(activity.getPackageName()))
            {
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("show_prime_view"));
            } else
            {
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("show_prime_view"));
            }
            activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
