package com.camera.function.main.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.R;

class CameraClickListener
  implements View.OnClickListener
{
  final CameraHomePageActivity activity;

  CameraClickListener(CameraHomePageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // Debounced against the shared 500 ms window.
    if (System.currentTimeMillis() - this.activity.lastClickTime > 500L)
    {
      try {
        Intent intent = new Intent(this.activity, S20CameraMainActivity.class);
        intent.setFlags(268435456);
        if (this.activity.getPackageManager().resolveActivity(intent, 0) != null)
        {
          this.activity.startActivity(intent);
          this.activity.overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
        }
      }catch (Exception e){
      }
      // Outside the try, so the timestamp is updated even when the launch throws or does not
      // resolve.
      this.activity.lastClickTime = System.currentTimeMillis();
    }
  }
}
