package com.camera.function.main.ui;

import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * Posted with a 50 ms delay, so it runs before the 100 ms task. It updates the mode views, then
 * fades the mask view out over 100 ms.
 */
final class S20CameraMainActivity$96$2$2 implements Runnable {
    final S20CameraMainActivity$96$2 this$2;

    S20CameraMainActivity$96$2$2(S20CameraMainActivity$96$2 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public final void run() {
        CameraState cameraState = this$2.this$1.this$0.uiController;
        this$2.this$1.this$0.updateModeViews();
        this$2.this$1.this$0.findViewById(R.id.mask_view).animate().alpha(0.0F).setDuration(100L).start();
    }
}
