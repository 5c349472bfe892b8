/*
 * Opens the gallery screen in edit mode from the home page, behind the shared 500 ms debounce.
 */
package com.camera.function.main.ui;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.R;

import com.image.singleselector.S20GalleryActivity;

class EditClickListener
  implements View.OnClickListener
{
  final CameraHomePageActivity activity;

  EditClickListener(CameraHomePageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    if (System.currentTimeMillis() - this.activity.lastClickTime > 500L)
    {
      // Both flags are written before the launch check, so they stay set even when no activity
      // resolves and nothing opens.
      PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("is_need_to_show_ad", true).apply();
      PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("from_homepage_edit", true).apply();
      Intent intent = new Intent(this.activity, S20GalleryActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      if (this.activity.getPackageManager().resolveActivity(intent, 0) != null)
      {
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
      }
      // The debounce time is refreshed whether or not the gallery started. There is no try here,
      // so an exception from startActivity skips this line and propagates.
      this.activity.lastClickTime = System.currentTimeMillis();
    }
  }
}
