package com.image.singleselector;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.image.singleselector.helper.ImageSelectionLauncher;

/**
 * Close handler whose branch is chosen by the is_select_image_from_gallery preference: either
 * finish, or relaunch the selector with the current selection.
 */
final class S20ShowImageActivity$31 implements View.OnClickListener {
    final S20ShowImageActivity this$0;

    S20ShowImageActivity$31(S20ShowImageActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public final void onClick(View view) {
        // Clicks within 500 ms of the last handled click are ignored; every button on this
        // activity shares lastClickTime.
        if(System.currentTimeMillis() - this.this$0.lastClickTime > 500) {
            if(PreferenceManager.getDefaultSharedPreferences(this.this$0).getBoolean("is_select_image_from_gallery", false)) {
                // apply() writes to disk asynchronously, but readers of the same preferences see
                // the new value at once.
                PreferenceManager.getDefaultSharedPreferences(this.this$0).edit().putBoolean("is_reload_image_from_sdcard", true).apply();
                // The reload broadcast goes out only when a reload was requested or the shown item
                // is a favorite.
                if((this.this$0.reloadRequested) || (this.this$0.isFavorite)) {
                    LocalBroadcastManager.getInstance(this.this$0).a(new Intent("reload_image_from_sdcard"));
                }

                this.this$0.finish();
                this.this$0.overridePendingTransition(0, AppResources.AnimIds.activity_out);
            }
            else {
                PreferenceManager.getDefaultSharedPreferences(this.this$0).edit().putBoolean("is_reload_image_from_sdcard", false).apply();
                // The selector is launched before finish(), and this branch plays the enter
                // animation instead of the exit one.
                ImageSelectionLauncher.launch(this.this$0, this.this$0.selectedImages);
                this.this$0.finish();
                this.this$0.overridePendingTransition(AppResources.AnimIds.activity_in, 0);
            }

            this.this$0.lastClickTime = System.currentTimeMillis();
        }
    }
}
