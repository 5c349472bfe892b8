/*
 * Opens the filter shop screen from the home page on every tap, because unlike the other listeners
 * it does not check lastClickTime.
 */
package com.camera.function.main.ui;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.R;

import com.edit.imageeditlibrary.editimage.FilterShop.S20FilterShopActivity;

class FilterStoreClickListener
  implements View.OnClickListener
{
  final CameraHomePageActivity activity;

  FilterStoreClickListener(CameraHomePageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    try
    {
      // The flag is written before the launch check and stays set if nothing opens. Any exception
      // in the block is swallowed, so a failed launch leaves the tap without visible effect.
      PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("mix_open_filter_store", true).apply();
      Intent intent = new Intent(this.activity, S20FilterShopActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      if (this.activity.getPackageManager().resolveActivity(intent, 0) != null)
      {
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
      }
      return;
    }
    catch (Exception e)
    {
    }
  }
}
