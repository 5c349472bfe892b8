package com.camera.function.main.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.util.BitmapBlur;
import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * Runs handleMessage on the looper passed in, so this work is off whatever thread uiHandler and
 * mainHandler use if that looper differs.
 */
final class S20CameraMainActivity$96 extends Handler {
    final S20CameraMainActivity activity;

    S20CameraMainActivity$96(S20CameraMainActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // ready is false only while refresh() runs. It becomes true right after the UI
                // runnable is posted, which may be before that runnable has run.
                IndicatorState.ready = false;
                activity.cameraController2.cameraHelper.refresh();
                activity.runOnUiThread(new S20CameraMainActivity$96$1(this));
                IndicatorState.ready = true;
                if (!IndicatorState.locked) {
                    activity.getWindow().getDecorView().postDelayed(new S20CameraMainActivity$96$2(this), 350L);
                }
                break;
            case 2:
                final ImageView view = activity.findViewById(R.id.iv_blur_mask);
                Matrix matrix = new Matrix();
                // Scaling to a quarter before blurring means, for example, a 1920x1440 preview
                // becomes 480x360, so the radius-20 blur touches 1/16 of the pixels. previewBitmap
                // must be non-null here.
                matrix.postScale(0.25F, 0.25F);
                Bitmap blurred = Bitmap.createBitmap(activity.previewBitmap, 0, 0, activity.previewBitmap.getWidth(), activity.previewBitmap.getHeight(), matrix, false);
                blurred = BitmapBlur.blur(blurred, 20);
                Runnable maskTask = new S20CameraMainActivity$96$3(this, view, blurred);
                activity.mainHandler.post(maskTask);
        }

    }
}
