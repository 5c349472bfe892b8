package com.camera.function.main.ui;

import android.view.View;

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
      // The button's other handler, clickSettings, shows the FULL_SETTING ad and opens settings.
      this.activity.clickSettings(view);
      this.activity.lastClickTime = System.currentTimeMillis();
    }
  }
}
