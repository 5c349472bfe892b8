package com.image.singleselector;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.image.singleselector.helper.ImageSelectionLauncher;

final class S20ShowImageActivity$3
    implements android.view.View.OnClickListener
{

    final S20ShowImageActivity activity;

    S20ShowImageActivity$3(S20ShowImageActivity s20showimageactivity)
    {
        activity = s20showimageactivity;
    }

    /**
     * When the image came from the gallery, this sets the reload flag and simply closes with the
     * exit animation. Otherwise it clears the flag, relaunches the selector with selectorOptions
     * and closes with the enter animation.
     */
    public final void onClick(View view)
    {
        if(System.currentTimeMillis() - activity.lastClickTime > 500L)
        {
            if(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_select_image_from_gallery", false))
            {
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_reload_image_from_sdcard", true).apply();
                // The reload broadcast is sent only when a reload is pending or was requested. The
                // preference flag is set in either case.
                if(activity.reloadPending || activity.reloadRequested)
                {
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("reload_image_from_sdcard"));
                }
                activity.finish();
                activity.overridePendingTransition(0, AppResources.anim.activity_out);
            } else
            {
                // apply() updates the in-memory preferences at once, so the launched selector sees
                // false even before the write to disk finishes.
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_reload_image_from_sdcard", false).apply();
                ImageSelectionLauncher.launch(activity, activity.selectorOptions);
                activity.finish();
                activity.overridePendingTransition(AppResources.anim.activity_in, 0);
            }
            activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
