package com.camera.function.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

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
      // Written before the gallery opens.
      PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("is_need_to_show_ad", true).apply();
      // The button's other handler, clickGallery, shows the FULL_GALLERY ad and opens the gallery.
      this.activity.clickGallery(view);
      this.activity.lastClickTime = System.currentTimeMillis();
    }
  }
}
