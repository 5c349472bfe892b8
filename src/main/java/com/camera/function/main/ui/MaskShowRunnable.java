/*
 * Freezes the preview behind a mask. The first run reads and processes the current GL frame into
 * capturedBitmap, processedBitmap and previewBitmap, sends message 2 to the background handler,
 * and sets indicatorPending. Later runs skip that work while the flag stays set. Every run then
 * shows the mask on the UI thread at full opacity.
 */
package com.camera.function.main.ui;

import android.os.Message;
import android.view.View;

final class MaskShowRunnable implements Runnable {
    final S20CameraMainActivity activity;

    MaskShowRunnable(S20CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // indicatorPending is set only after the message is sent, and nothing here clears it, so
        // the frame grab and message happen once until other code resets the flag.
        if (!activity.indicatorPending) {
            activity.glRender.refreshFrame();
            activity.capturedBitmap = activity.glRender.readFrameBitmap();
            activity.processedBitmap = activity.glRender.processBitmap(activity.capturedBitmap);
            activity.previewBitmap = activity.processedBitmap;
            Message message = Message.obtain();
            message.what = 2;
            activity.backgroundHandler.sendMessage(message);
            activity.indicatorPending = true;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // While a capture is in progress, noise reduction is turned off and
                // noiseReductionPending is set.
                if (activity.isCapturing) {
                    activity.noiseReductionPending = true;
                    activity.disableNoiseReduction();
                }
                activity.maskLayout.setAlpha(1.0F);
                activity.maskLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
