package com.camera.function.main.ui;

import android.view.View;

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
      // The button's other handler, clickCamera, shows the FULL_CAMERA ad and opens the camera.
      this.activity.clickCamera(view);
      this.activity.lastClickTime = System.currentTimeMillis();
    }
  }
}
