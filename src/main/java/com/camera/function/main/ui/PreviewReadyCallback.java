/*
 * Moves from the renderer thread onto the UI thread and fades R.id.top_bar up to full opacity over
 * 200 ms.
 */
package com.camera.function.main.ui;

import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * Run by the renderer when the preview's first frame is drawn: the top bar, faded out by
 * prepareCameraUi until then, fades in on the UI thread.
 */
final class PreviewReadyCallback implements Runnable {
    final S20CameraMainActivity activity;

    PreviewReadyCallback(S20CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Views may only be changed on the UI thread, and this run is called on the renderer's
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.findViewById(R.id.top_bar).animate().alpha(1.0F).setDuration(200L).start();
            }
        });
    }
}
