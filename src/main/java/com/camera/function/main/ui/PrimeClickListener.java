/*
 * Opens PrimeActivity from the home page, guarded by the shared 500 ms debounce.
 */
package com.camera.function.main.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.R;

import com.camera.function.main.billing.PrimeActivity;

class PrimeClickListener
  implements View.OnClickListener
{
  final CameraHomePageActivity activity;

  PrimeClickListener(CameraHomePageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    if (System.currentTimeMillis() - this.activity.lastClickTime > 500L)
    {
      try
      {
        Intent intent = new Intent(this.activity, PrimeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (this.activity.getPackageManager().resolveActivity(intent, 0) != null)
        {
          this.activity.startActivity(intent);
          this.activity.overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
        }
      }
      catch (Exception e)
      {
      }
      // Sits outside the try, so even a launch that throws or does not resolve starts a new 500 ms
      // window for every button that shares the field.
      this.activity.lastClickTime = System.currentTimeMillis();
    }
  }
}
