package com.camera.function.main.ui;

/**
 * Refreshes the activity's uiController when run.
 */
final class S20CameraMainActivity$96$1 implements Runnable {
    final S20CameraMainActivity$96 this$1;

    S20CameraMainActivity$96$1(S20CameraMainActivity$96 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public final void run() {
        this$1.this$0.uiController.refresh();
    }
}
