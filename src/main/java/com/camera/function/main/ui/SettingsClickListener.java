package com.camera.function.main.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.R;

class SettingsClickListener
  implements View.OnClickListener
{
  final CameraHomePageActivity activity;

  SettingsClickListener(CameraHomePageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // Ignores taps within 500 ms of the last one. For example, taps at 1000 and 1300 ms mean the
    // second is dropped.
    if (System.currentTimeMillis() - this.activity.lastClickTime > 500L)
    {
      Intent intent = new Intent(this.activity, S20CameraSettingsActivity.class);
      intent.setFlags(268435456);
      if (this.activity.getPackageManager().resolveActivity(intent, 0) != null)
      {
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
      }
      // Stamped even when the settings activity did not resolve, so a failed tap still starts the
      // 500 ms window.
      this.activity.lastClickTime = System.currentTimeMillis();
    }
  }
}
