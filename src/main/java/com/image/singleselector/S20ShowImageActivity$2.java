package com.image.singleselector;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

final class S20ShowImageActivity$2
    implements android.view.View.OnClickListener
{

    final S20ShowImageActivity activity;

    S20ShowImageActivity$2(S20ShowImageActivity s20showimageactivity)
    {
        activity = s20showimageactivity;
    }

    /**
     * Sends finish_activity before finishing. When the "notification" preference is true, it also
     * sends start_main_activity afterwards. overridePendingTransition follows finish() so that the
     * exit animation applies.
     */
    public final void onClick(View view)
    {
        if(System.currentTimeMillis() - activity.lastClickTime > 500L)
        {
            if(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("notification", false))
            {
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("finish_activity"));
                activity.finish();
                activity.overridePendingTransition(0, AppResources.anim.activity_out);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("start_main_activity"));
            } else
            {
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("finish_activity"));
                activity.finish();
                activity.overridePendingTransition(0, AppResources.anim.activity_out);
            }
            activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
