package com.camera.function.main.ui;

import android.os.Message;
import android.widget.RelativeLayout;

import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * Second phase of a mode switch, run after a short delay. val$mode is the mode captured when the
 * delay was scheduled, not the mode now in effect. Values outside 0–5 match no case, so nothing
 * happens.
 */
final class S20CameraMainActivity$96$3$1 implements Runnable {
    final S20CameraMainActivity$96$3 parent;
    final int val$mode;

    S20CameraMainActivity$96$3$1(S20CameraMainActivity$96$3 runnable, int mode) {
        this.parent = runnable;
        this.val$mode = mode;
    }

    @Override
    public final void run() {
        switch (this.val$mode) {
            case 0:
                if (parent.handler.activity.isProModeVisible()) {
                    parent.handler.activity.resetProMode();
                }

                parent.handler.activity.showFirstOpenToast();
                if (!parent.handler.activity.photoModeFlag) {
                    S20CameraMainActivity.access$4100(parent.handler.activity, "4x3");
                }

                S20CameraMainActivity.access$12700(parent.handler.activity);
                parent.handler.activity.hideCollage();
                // Modes 0–3 clear both l and m, mode 4 sets only l, and mode 5 sets only m. At
                // most one of the two is true once this has run.
                S20CameraApplication.l = false;
                S20CameraApplication.m = false;
                break;
            case 1:
                parent.handler.activity.exitColorTemperatureMode();
                ((RelativeLayout) parent.handler.activity.findViewById(R.id.pro_mode)).animate().alpha(1.0F).setDuration(0L).start();
                parent.handler.activity.proModeScrollLayout.animate().alpha(1.0F).setDuration(0L).start();
                parent.handler.activity.leftPanelLayout.animate().alpha(1.0F).setDuration(0L).start();
                S20CameraMainActivity.access$31400(parent.handler.activity);
                if (!parent.handler.activity.gridVisible) {
                    S20CameraMainActivity.access$4100(parent.handler.activity, "4x3");
                }

                S20CameraMainActivity.access$12900(parent.handler.activity);
                parent.handler.activity.hideCollage();
                S20CameraApplication.l = false;
                S20CameraApplication.m = false;
                break;
            case 2:
                if (!parent.handler.activity.isTiltShiftOn() && !parent.handler.activity.isTiltLineShift()) {
                    parent.handler.activity.exitColorTemperatureMode();
                }

                if (parent.handler.activity.isProModeVisible()) {
                    parent.handler.activity.resetProMode();
                }

                // Both branches do the same work. They differ only in n, which ends up true
                // exactly when the controller already matches "1x1".
                if (!parent.handler.activity.cameraController2.matchesRatio("1x1")) {
                    S20CameraApplication.n = false;
                    if (!parent.handler.activity.levelVisible) {
                        S20CameraMainActivity.access$4100(parent.handler.activity, "1x1");
                    }

                    S20CameraMainActivity.access$13100(parent.handler.activity);
                    parent.handler.activity.hideCollage();
                } else {
                    S20CameraApplication.n = true;
                    if (!parent.handler.activity.levelVisible) {
                        S20CameraMainActivity.access$4100(parent.handler.activity, "1x1");
                    }

                    S20CameraMainActivity.access$13100(parent.handler.activity);
                    parent.handler.activity.hideCollage();
                }

                S20CameraApplication.l = false;
                S20CameraApplication.m = false;
                break;
            case 3:
                if (parent.handler.activity.isProModeVisible()) {
                    parent.handler.activity.resetProMode();
                }

                // When isSensorReady is set, the ratio is forced to "fs" whatever histogramVisible
                // says, and access$13300 is skipped.
                if (S20CameraMainActivity.isSensorReady) {
                    S20CameraMainActivity.access$4100(parent.handler.activity, "fs");
                    parent.handler.activity.hideCollage();
                    S20CameraApplication.l = false;
                    S20CameraApplication.m = false;
                } else {
                    if (!parent.handler.activity.histogramVisible) {
                        S20CameraMainActivity.access$4100(parent.handler.activity, "4x3");
                    }

                    S20CameraMainActivity.access$13300(parent.handler.activity);
                    parent.handler.activity.hideCollage();
                    S20CameraApplication.l = false;
                    S20CameraApplication.m = false;
                }
                break;
            case 4:
                // Message.obtain takes a message from the shared pool. Once it is sent the queue
                // owns it, so it must not be touched or reused afterwards.
                Message msg = Message.obtain();
                msg.what = 1;
                parent.handler.activity.backgroundHandler.sendMessage(msg);
                if (!parent.handler.activity.faceDetectOn) {
                    S20CameraMainActivity.access$31500(parent.handler.activity);
                }

                S20CameraMainActivity.access$13600(parent.handler.activity);
                S20CameraApplication.l = true;
                S20CameraApplication.m = false;
                break;
            case 5:
                // Reuses the local declared in case 4. That is legal because switch cases share
                // one scope, and case 4 itself is never run on this path.
                msg = Message.obtain();
                msg.what = 1;
                parent.handler.activity.backgroundHandler.sendMessage(msg);
                if (!parent.handler.activity.hyperlapseModeFlag) {
                    S20CameraMainActivity.access$31500(parent.handler.activity);
                }

                S20CameraMainActivity.access$13800(parent.handler.activity);
                S20CameraApplication.m = true;
                S20CameraApplication.l = false;
        }

    }
}
