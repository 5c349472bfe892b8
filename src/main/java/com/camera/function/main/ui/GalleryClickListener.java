package com.camera.function.main.ui;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.R;

import com.image.singleselector.S20GalleryActivity;

class GalleryClickListener
  implements View.OnClickListener
{
  final CameraHomePageActivity activity;

  GalleryClickListener(CameraHomePageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // Same 500 ms debounce as the other buttons, using the activity's shared lastClickTime.
    if (System.currentTimeMillis() - this.activity.lastClickTime > 500L)
    {
      // Written before the launch attempt, so the flag is set even if the gallery activity does
      // not resolve.
      PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("is_need_to_show_ad", true).apply();
      Intent intent = new Intent(this.activity, S20GalleryActivity.class);
      intent.setFlags(268435456);
      if (this.activity.getPackageManager().resolveActivity(intent, 0) != null)
      {
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
      }
      this.activity.lastClickTime = System.currentTimeMillis();
    }
  }
}
